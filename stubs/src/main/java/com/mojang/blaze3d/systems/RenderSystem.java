// Stand-in for Minecraft 1.20.1, written for this mod: render state; only records that blending was enabled.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public static boolean blend;

    public static void enableBlend() {
        // Only sets this flag, unlike Minecraft, which turns on OpenGL blending.
        blend = true;
    }
}
