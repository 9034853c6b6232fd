// Stand-in for GeckoLib 4, written for this mod: animation manager; its controller registrar keeps the controllers added.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

public class AnimatableManager {
    public static class ControllerRegistrar {
        public final List<Object> controllers = new ArrayList<>();
    }
}
