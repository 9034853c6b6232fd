// Stand-in for Minecraft 1.20.1, written for this mod: a loot table as a list of pools.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

public class LootTable {
    private final List<LootPool> pools = new ArrayList<>();

    /** Forge: adds a pool; names must be unique. */
    public void addPool(LootPool pool) {
        for (LootPool p : pools) {
            if (p.getName() != null && p.getName().equals(pool.getName())) {
                throw new IllegalStateException("Attempted to add a duplicate pool to loot table: " + pool.getName());
            }
        }
        pools.add(pool);
    }

    /** Stand-in extra: the pools in order. */
    public List<LootPool> pools() { return List.copyOf(pools); }
}
