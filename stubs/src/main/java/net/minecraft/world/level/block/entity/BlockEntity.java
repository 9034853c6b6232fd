// Stand-in for Minecraft 1.20.1, written for this mod: the block entity of a chest or barrel.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    private final BlockPos pos;
    private final BlockState state;

    public BlockEntity(BlockPos pos, BlockState state) { this.pos = pos; this.state = state; }

    public BlockPos m_58899_() { return pos; }
    public BlockState m_58900_() { return state; }
}
