// Stand-in for Minecraft 1.20.1, written for this mod: something that stands for an item (Item implements it).
package net.minecraft.world.level;

/**
 * No asItem() here, unlike the game; Item.of does that work.
 */
public interface ItemLike {
}
