// Stand-in for Forge 47, written for this mod: which mods are loaded.
package net.minecraftforge.fml;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new LinkedHashSet<>();

    private ModList() { }

    public static ModList get() { return INSTANCE; }

    /** Stand-in extra: the host sets the loaded mod ids. */
    public static void setLoaded(Collection<String> modIds) {
        INSTANCE.loaded.clear();
        INSTANCE.loaded.addAll(modIds);
    }

    public boolean isLoaded(String modId) { return loaded.contains(modId); }
}
