// Stand-in for Minecraft 1.20.1, written for this mod: the blocks the mod and the tests use.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block f_50016_ = new Block("air") {
        @Override public boolean hasCollision() { return false; }
    };
    public static final Block f_152480_ = new LightBlock("light");
    public static final Block f_50069_ = new Block("stone");
    public static final Block f_50087_ = new ChestBlock("chest");
    public static final Block f_50618_ = new BarrelBlock("barrel");

    private Blocks() {}
}
