// Stand-in for Minecraft 1.20.1, written for this mod: a number source for loot rolls.
package net.minecraft.world.level.storage.loot.providers.number;

public interface NumberProvider {
    /** Stand-in extra: the number (no loot context). */
    float value();
}
