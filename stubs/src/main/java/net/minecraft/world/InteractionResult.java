// Stand-in for Minecraft 1.20.1, written for this mod: outcome of a use.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, CONSUME_PARTIAL, PASS, FAIL;

    /** Whether the use took the click (a pass or fail leaves it to the other hand). */
    public boolean m_19077_() { return this == SUCCESS || this == CONSUME || this == CONSUME_PARTIAL; }
}
