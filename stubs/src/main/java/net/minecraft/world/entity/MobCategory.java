// Stand-in for Minecraft 1.20.1, written for this mod: entity categories.
package net.minecraft.world.entity;

/**
 * Fewer categories than Minecraft's enum.
 */
public enum MobCategory { MONSTER, CREATURE, AMBIENT, WATER_CREATURE, MISC }
