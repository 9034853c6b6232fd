// Stand-in for Minecraft 1.20.1, written for this mod: the invisible light block, with its light level property.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class LightBlock extends Block {
    public static final Property<Integer> f_153657_ = new IntegerProperty("level");

    public LightBlock(String name) {
        super(name);
        registerDefaultState(m_49966_().m_61124_(f_153657_, 15));
    }

    @Override public boolean hasCollision() { return false; }
}
