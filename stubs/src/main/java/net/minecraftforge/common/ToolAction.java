// Stand-in for Forge 47, written for this mod: an interned tool action name.
package net.minecraftforge.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ToolAction {
    private static final Map<String, ToolAction> ALL = new ConcurrentHashMap<>();
    private final String name;

    private ToolAction(String name) { this.name = name; }

    public static ToolAction get(String name) { return ALL.computeIfAbsent(name, ToolAction::new); }

    public String name() { return name; }

    @Override
    public String toString() { return "ToolAction[" + name + "]"; }
}
