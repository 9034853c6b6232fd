// Stand-in for Forge 47, written for this mod: the tool actions the mod checks.
package net.minecraftforge.common;

public final class ToolActions {
    public static final ToolAction SHIELD_BLOCK = ToolAction.get("shield_block");

    private ToolActions() { }
}
