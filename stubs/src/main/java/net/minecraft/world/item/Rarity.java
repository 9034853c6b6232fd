// Stand-in for Minecraft 1.20.1, written for this mod: item rarities.
package net.minecraft.world.item;

public enum Rarity { COMMON, UNCOMMON, RARE, EPIC }
