// Stand-in for Minecraft 1.20.1, written for this mod: a block type.
package net.minecraft.world.level.block;

import java.util.TreeMap;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String name;
    private BlockState defaultState;

    public Block(String name) { this.name = name; defaultState = new BlockState(this, new TreeMap<>()); }

    protected void registerDefaultState(BlockState state) { defaultState = state; }

    public BlockState m_49966_() { return defaultState; }
    public MutableComponent m_49954_() { return Component.m_237115_("block.minecraft." + name); }

    /** Whether placing it makes a block entity (chests and barrels). */
    public boolean hasBlockEntity() { return false; }
    /** Whether rays and boxes collide with it. */
    public boolean hasCollision() { return true; }

    @Override public String toString() { return name; }
}
