// Stand-in for Forge 47, written for this mod: Forge's own registered attributes.
package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.RegistryObject;

public final class ForgeMod {
    /** Reach to hit entities, default 3 blocks. */
    public static final RegistryObject<Attribute> ENTITY_REACH =
            RegistryObject.of(new ResourceLocation("forge", "entity_reach"), new Attribute("forge.entity_reach", 3.0));

    private ForgeMod() { }
}
