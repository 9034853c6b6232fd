// Stand-in for Minecraft 1.20.1, written for this mod: a loot entry giving nothing.
package net.minecraft.world.level.storage.loot.entries;

public class EmptyLootItem extends LootPoolEntryContainer {
    EmptyLootItem(int weight) { super(null, weight); }

    /** emptyItem */
    public static LootPoolEntryContainer.Builder m_79533_() { return new Builder(null); }
}
