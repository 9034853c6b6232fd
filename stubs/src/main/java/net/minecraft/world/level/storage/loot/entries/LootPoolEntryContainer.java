// Stand-in for Minecraft 1.20.1, written for this mod: a weighted loot entry (an item, or nothing when item is null).
package net.minecraft.world.level.storage.loot.entries;

import net.minecraft.world.item.Item;

public class LootPoolEntryContainer {
    private final Item item;
    private final int weight;

    LootPoolEntryContainer(Item item, int weight) {
        this.item = item;
        this.weight = weight;
    }

    /** Stand-in extra: the item, or null for an empty entry. */
    public Item item() { return item; }

    /** Stand-in extra: the weight. */
    public int weight() { return weight; }

    public static class Builder {
        private final Item item;
        private int weight = 1;

        Builder(Item item) { this.item = item; }

        /** setWeight */
        public Builder m_79707_(int weight) {
            this.weight = weight;
            return this;
        }

        public LootPoolEntryContainer build() {
            return item == null ? new EmptyLootItem(weight) : new LootItem(item, weight);
        }
    }
}
