/*
 * Adds one extra pool per treasure to every vanilla chest loot table as it loads. Each pool has
 * two weighted entries, the item or nothing, so the item's chance is itemWeight / (itemWeight +
 * emptyWeight). That chance is independent of the table's other pools.
 */
package cn.ixvemex.classics;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.EmptyLootItem;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraftforge.event.LootTableLoadEvent;

public final class ClassicsLoot {
    private ClassicsLoot() {
    }

    public static void onLootTableLoad(LootTableLoadEvent event) {
        ResourceLocation tableId = event.getName();
        // Only tables in the minecraft namespace whose path starts with chests/ qualify; other
        // tables are left unchanged.
        if (!"minecraft".equals(tableId.m_135827_()) || !tableId.m_135815_().startsWith("chests/")) {
            return;
        }

        // Worked chances: 1/(1+24) = 4%, 1/(1+99) = 1%, 3/(3+17) = 15% for the mask, 1/(1+1) = 50%
        // for the statue, and 3/(3+1) = 75% for the candlestick.
        addChance(event, "cursed_sapphire_60w", ClassicsItems.CURSED_SAPPHIRE.get(), 1, 24);
        addChance(event, "cursed_sapphire_140w", ClassicsItems.CURSED_SAPPHIRE_140W.get(), 1, 99);
        addChance(event, "bottled_wisp", ClassicsItems.BOTTLED_WISP.get(), 1, 9);
        addChance(event, "opera_mask", ClassicsItems.OPERA_MASK.get(), 3, 17);
        addChance(event, "gilded_chalice", ClassicsItems.GILDED_CHALICE.get(), 1, 4);
        addChance(event, "red_coral", ClassicsItems.RED_CORAL.get(), 1, 3);
        addChance(event, "golden_tattered_page", ClassicsItems.GOLDEN_TATTERED_PAGE.get(), 3, 7);
        addChance(event, "silver_statue_of_terpsichore", ClassicsItems.SILVER_STATUE_OF_TERPSICHORE.get(), 1, 1);
        addChance(event, "silver_nightingale_candlestick", ClassicsItems.SILVER_CANDLESTICK.get(), 3, 1);
    }

    /**
     * Pool names get the classics_ prefix so they stay distinct from the table's own pools.
     * ConstantValue 1.0 gives each pool a fixed single draw between the two entries.
     */
    private static void addChance(LootTableLoadEvent event, String poolName, Item item, int itemWeight, int emptyWeight) {
        event.getTable().addPool(LootPool.m_79043_()
                .name("classics_" + poolName)
                .m_165133_(ConstantValue.m_165692_(1.0F))
                .m_79076_(LootItem.m_79579_(item).m_79707_(itemWeight))
                .m_79076_(EmptyLootItem.m_79533_().m_79707_(emptyWeight))
                .m_79082_());
    }
}
