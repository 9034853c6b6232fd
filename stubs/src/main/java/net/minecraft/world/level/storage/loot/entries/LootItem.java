// Stand-in for Minecraft 1.20.1, written for this mod: a loot entry giving one item.
package net.minecraft.world.level.storage.loot.entries;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public class LootItem extends LootPoolEntryContainer {
    LootItem(Item item, int weight) { super(item, weight); }

    /** lootTableItem */
    public static LootPoolEntryContainer.Builder m_79579_(ItemLike item) { return new Builder(Item.of(item)); }
}
