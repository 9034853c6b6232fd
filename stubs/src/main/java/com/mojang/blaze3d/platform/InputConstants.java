// Stand-in for Minecraft 1.20.1, written for this mod: input constants (key types).
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYSYM, SCANCODE, MOUSE }
}
