// Stand-in for Minecraft 1.20.1, written for this mod: a constant number.
package net.minecraft.world.level.storage.loot.providers.number;

public record ConstantValue(float value) implements NumberProvider {
    /** exactly */
    public static ConstantValue m_165692_(float value) { return new ConstantValue(value); }
}
