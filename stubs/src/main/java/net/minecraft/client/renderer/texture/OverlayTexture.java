// Stand-in for Minecraft 1.20.1, written for this mod: overlay texture constants.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** No overlay: u 0, v 10 packed. */
    public static final int f_118083_ = 10 << 16;
}
