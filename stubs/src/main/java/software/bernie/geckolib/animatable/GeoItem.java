// Stand-in for GeckoLib 4, written for this mod: an animatable item.
package software.bernie.geckolib.animatable;

import java.util.ArrayList;
import java.util.List;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoItem extends GeoAnimatable {
    /** Every animatable registered for synced animation, in order. */
    List<GeoAnimatable> SYNCED = new ArrayList<>();

    static void registerSyncedAnimatable(GeoAnimatable animatable) {
        SYNCED.add(animatable);
    }
}
