// Stand-in for GeckoLib 4, written for this mod: a baked model, named by its geo resource.
package software.bernie.geckolib.cache.object;

import net.minecraft.resources.ResourceLocation;

public record BakedGeoModel(ResourceLocation id) {
}
