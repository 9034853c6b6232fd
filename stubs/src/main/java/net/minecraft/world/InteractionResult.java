// Stand-in for Minecraft 1.20.1, written for this mod: outcome of a use.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, CONSUME_PARTIAL, PASS, FAIL
}
