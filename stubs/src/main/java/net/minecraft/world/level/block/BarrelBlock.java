// Stand-in for Minecraft 1.20.1, written for this mod: a barrel (has a block entity).
package net.minecraft.world.level.block;

public class BarrelBlock extends Block {
    public BarrelBlock(String name) { super(name); }
    @Override public boolean hasBlockEntity() { return true; }
}
