/*
 * Appends nine single-roll pools, one per treasure, to each loot table in the minecraft namespace
 * whose path starts with chests/. Each item is rolled on its own, so one chest can yield several
 * treasures. addChance builds every pool from one item entry and one empty entry, and names it
 * with a cizhang_ prefix.
 */
package cn.ixvemex.cizhang;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.EmptyLootItem;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraftforge.event.LootTableLoadEvent;

/** Adds one treasure pool per item to every vanilla chest loot table. */
public final class CizhangLoot {
    private CizhangLoot() {
    }

    public static void onLootTableLoad(LootTableLoadEvent event) {
        ResourceLocation tableId = event.getName();
        if (!"minecraft".equals(tableId.m_135827_()) || !tableId.m_135815_().startsWith("chests/")) {
            return;
        }

        // Each pool rolls once; the drop chance is itemWeight / (itemWeight + emptyWeight).
        addChance(event, "cursed_sapphire_60w", CizhangItems.CURSED_SAPPHIRE.get(), 1, 24);
        addChance(event, "cursed_sapphire_140w", CizhangItems.CURSED_SAPPHIRE_140W.get(), 1, 99);
        addChance(event, "bottled_ghost_fire", CizhangItems.BOTTLED_GHOST_FIRE.get(), 1, 9);
        addChance(event, "masquerade_mask", CizhangItems.MASQUERADE_MASK.get(), 3, 17);
        addChance(event, "golden_cup", CizhangItems.GOLDEN_CUP.get(), 1, 4);
        addChance(event, "red_coral", CizhangItems.RED_CORAL.get(), 1, 3);
        addChance(event, "golden_page", CizhangItems.GOLDEN_PAGE.get(), 3, 7);
        addChance(event, "silver_terpsichore_statue", CizhangItems.SILVER_STATUE.get(), 1, 1);
        addChance(event, "silver_nightingale_candelabra", CizhangItems.SILVER_CANDELABRA.get(), 3, 1);
    }

    private static void addChance(LootTableLoadEvent event, String poolName, Item item,
                                  int itemWeight, int emptyWeight) {
        // The empty entry is what makes a miss possible: with only the item entry, the single roll
        // would always drop the item.
        event.getTable().addPool(LootPool.m_79043_()
                .name("cizhang_" + poolName)
                .m_165133_(ConstantValue.m_165692_(1.0F))
                .m_79076_(LootItem.m_79579_(item).m_79707_(itemWeight))
                .m_79076_(EmptyLootItem.m_79533_().m_79707_(emptyWeight))
                .m_79082_());
    }
}
