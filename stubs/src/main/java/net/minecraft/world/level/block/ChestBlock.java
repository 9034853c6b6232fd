// Stand-in for Minecraft 1.20.1, written for this mod: a chest (has a block entity).
package net.minecraft.world.level.block;

public class ChestBlock extends Block {
    public ChestBlock(String name) { super(name); }
    @Override public boolean hasBlockEntity() { return true; }
}
