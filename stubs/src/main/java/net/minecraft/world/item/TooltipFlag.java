// Stand-in for Minecraft 1.20.1, written for this mod: whether advanced tooltips are shown.
package net.minecraft.world.item;

public interface TooltipFlag {
    /** Stand-in extra: the normal (not advanced) flag. */
    TooltipFlag NORMAL = new TooltipFlag() { };
}
