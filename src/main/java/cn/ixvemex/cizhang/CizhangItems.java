/*
 * Declares the mod's items and creative tab on two deferred registers under the cizhang namespace.
 * Fixed treasures are registered by field. One AppraisedSapphireItem is registered per
 * SapphireOutcomes.ALL entry under the outcome id and kept in an insertion-ordered map. That map
 * drives lookup by outcome id, the necklace list used by the Curios bridge, and the tail of the
 * creative tab, so all three follow the same outcome order. Every item gets the single-stack
 * properties from treasureProperties.
 */
package cn.ixvemex.cizhang;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Item and creative tab registrations. */
public final class CizhangItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "cizhang");
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, "cizhang");

    /**
     * The boolean argument is the only difference between the two cursed sapphire items.
     */
    public static final RegistryObject<Item> CURSED_SAPPHIRE = ITEMS.register("cursed_sapphire",
            () -> new CursedSapphireItem(treasureProperties(), false));
    public static final RegistryObject<Item> CURSED_SAPPHIRE_140W = ITEMS.register("cursed_sapphire_140w",
            () -> new CursedSapphireItem(treasureProperties(), true));

    public static final RegistryObject<Item> TEAPOT = registerTreasure("teapot");
    public static final RegistryObject<Item> RED_CORAL = registerTreasure("red_coral");
    public static final RegistryObject<Item> GOLDEN_PAGE = registerTreasure("golden_page");
    public static final RegistryObject<Item> GOLDEN_CUP = registerTreasure("golden_cup");
    public static final RegistryObject<Item> BOTTLED_GHOST_FIRE = ITEMS.register("bottled_ghost_fire",
            () -> new BottledGhostFireItem(treasureProperties()));
    public static final RegistryObject<Item> MASQUERADE_MASK = registerTreasure("masquerade_mask");
    public static final RegistryObject<Item> SILVER_STATUE = registerTreasure("silver_terpsichore_statue");
    public static final RegistryObject<Item> SILVER_CANDELABRA = ITEMS.register("silver_nightingale_candelabra",
            () -> new CandelabraItem(treasureProperties()));

    /**
     * Built during class initialisation after the fields above, so appraised sapphires are queued
     * after the fixed treasures, and each value resolves only once registration has run.
     */
    private static final Map<String, RegistryObject<Item>> APPRAISED_SAPPHIRES = registerAppraisedSapphires();

    /**
     * The id must come from SapphireOutcomes.ALL; for any other id the map returns null and the
     * call throws a NullPointerException.
     */
    public static Item appraisedSapphire(String outcomeId) {
        return APPRAISED_SAPPHIRES.get(outcomeId).get();
    }

    public static Map<String, RegistryObject<Item>> appraisedSapphires() {
        return APPRAISED_SAPPHIRES;
    }

    /**
     * Returns a new list on each call: the two cursed sapphires first, then every appraised
     * sapphire in outcome order. It resolves each entry, so it must be called after registration.
     */
    public static List<Item> sapphireNecklaces() {
        List<Item> necklaces = new ArrayList<>();
        necklaces.add(CURSED_SAPPHIRE.get());
        necklaces.add(CURSED_SAPPHIRE_140W.get());
        for (RegistryObject<Item> appraised : APPRAISED_SAPPHIRES.values()) {
            necklaces.add(appraised.get());
        }
        return necklaces;
    }

    /**
     * The display callback lists the ten fixed items by hand and then appends the appraised
     * sapphires, so a new fixed item must also be added here to show in the tab.
     */
    public static final RegistryObject<CreativeModeTab> TREASURE_TAB = TABS.register("cizhang_tab", () ->
            CreativeModeTab.builder()
                    .m_257737_(() -> new ItemStack(CURSED_SAPPHIRE.get()))
                    .m_257941_(Component.m_237115_("itemGroup.cizhang"))
                    .m_257501_((parameters, output) -> {
                        output.m_246326_(CURSED_SAPPHIRE.get());
                        output.m_246326_(CURSED_SAPPHIRE_140W.get());
                        output.m_246326_(TEAPOT.get());
                        output.m_246326_(RED_CORAL.get());
                        output.m_246326_(GOLDEN_PAGE.get());
                        output.m_246326_(GOLDEN_CUP.get());
                        output.m_246326_(BOTTLED_GHOST_FIRE.get());
                        output.m_246326_(MASQUERADE_MASK.get());
                        output.m_246326_(SILVER_STATUE.get());
                        output.m_246326_(SILVER_CANDELABRA.get());
                        for (RegistryObject<Item> appraised : APPRAISED_SAPPHIRES.values()) {
                            output.m_246326_(appraised.get());
                        }
                    })
                    .m_257652_());

    private CizhangItems() {
    }

    private static Map<String, RegistryObject<Item>> registerAppraisedSapphires() {
        Map<String, RegistryObject<Item>> map = new LinkedHashMap<>();
        // Outcome ids double as registry names, so they must be distinct, and the lambda captures
        // this iteration's outcome so each item gets its own.
        for (SapphireOutcomes.Outcome outcome : SapphireOutcomes.ALL) {
            map.put(outcome.id(), ITEMS.register(outcome.id(), () -> new AppraisedSapphireItem(treasureProperties(), outcome)));
        }
        return map;
    }

    private static RegistryObject<Item> registerTreasure(String id) {
        return ITEMS.register(id, () -> new Item(treasureProperties()));
    }

    private static Item.Properties treasureProperties() {
        // Builds new Properties on each call, so no two items share one builder instance, and each
        // gets the same m_41487_(1) setting.
        return new Item.Properties().m_41487_(1);
    }
}
