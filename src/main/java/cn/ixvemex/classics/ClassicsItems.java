/*
 * Declares the classics items and creative tab through Forge deferred registers, which only take
 * effect once attached to the mod event bus. Plain treasures share treasureProperties, while
 * special items build their own properties with different stack limits, durability and rarity. The
 * appraised sapphires are generated from SapphireOutcomes.ALL into a map ordered as inserted and
 * keyed by outcome id. That map feeds the creative tab, sapphireNecklaces for Curios, and lookups
 * by id. Static fields initialize top to bottom, so a field used by an initializer must be
 * declared above it.
 */
package cn.ixvemex.classics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ClassicsItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "classics");
    /**
     * Creative tab register for Registries.f_279569_ in the same namespace; TREASURE_TAB is its
     * entry.
     */
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, "classics");

    /**
     * Both cursed sapphires use CursedSapphireItem; the boolean argument separates the plain one
     * (false) from the 140w one (true).
     */
    public static final RegistryObject<Item> CURSED_SAPPHIRE = ITEMS.register("cursed_sapphire", () -> new CursedSapphireItem(treasureProperties(), false));
    public static final RegistryObject<Item> CURSED_SAPPHIRE_140W = ITEMS.register("cursed_sapphire_140w", () -> new CursedSapphireItem(treasureProperties(), true));

    /**
     * registerTreasure entries are plain Item instances built from treasureProperties, with no
     * class of their own.
     */
    public static final RegistryObject<Item> TEA_POT = registerTreasure("tea_pot");
    public static final RegistryObject<Item> RED_CORAL = registerTreasure("red_coral");
    public static final RegistryObject<Item> GOLDEN_TATTERED_PAGE = registerTreasure("golden_tattered_page");
    public static final RegistryObject<Item> GILDED_CHALICE = registerTreasure("gilded_chalice");
    /**
     * Keeps treasure properties but uses its own item class, as does SILVER_CANDLESTICK.
     */
    public static final RegistryObject<Item> BOTTLED_WISP = ITEMS.register("bottled_wisp", () -> new BottledWispItem(treasureProperties()));
    public static final RegistryObject<Item> OPERA_MASK = registerTreasure("opera_mask");
    public static final RegistryObject<Item> SILVER_STATUE_OF_TERPSICHORE = registerTreasure("silver_statue_of_terpsichore");
    /**
     * The registry id silver_nightingale_candlestick differs from the field name, so saved items
     * and loot refer to the longer id.
     */
    public static final RegistryObject<Item> SILVER_CANDLESTICK = ITEMS.register("silver_nightingale_candlestick", () -> new CandlestickItem(treasureProperties()));

    /**
     * Special items build their own properties: m_41487_ takes 1, 16 or 2, m_41503_ takes values
     * from 4 to 6000 on some of them, and m_41497_ sets a Rarity on some.
     */
    public static final RegistryObject<Item> CLASS_LETTER = ITEMS.register("class_letter", () -> new ClassLetterItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));
    public static final RegistryObject<Item> LOADED_SHOTGUN = ITEMS.register("loaded_shotgun", () -> new ClassicsSpecialItems.LoadedShotgunItem(new Item.Properties().m_41487_(1).m_41503_(300).m_41497_(Rarity.RARE)));
    public static final RegistryObject<Item> SEAL_OF_RESPITE = ITEMS.register("seal_of_respite", () -> new ClassicsSpecialItems.SealOfRespiteItem(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> BURNING_RESENTMENT = ITEMS.register("burning_resentment", () -> new ClassicsSpecialItems.BurningResentmentItem(new Item.Properties().m_41487_(1).m_41503_(500).m_41497_(Rarity.RARE)));
    public static final RegistryObject<Item> EYE_OF_LIES = ITEMS.register("eye_of_lies", () -> new ClassicsSpecialItems.EyeOfLiesItem(new Item.Properties().m_41487_(1).m_41503_(300)));
    public static final RegistryObject<Item> FORGOTTEN_FAITH = ITEMS.register("forgotten_faith", () -> new ClassicsSpecialItems.ForgottenFaithItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));
    /**
     * Variant items reuse the base class, with a variant string as the extra first argument.
     */
    public static final RegistryObject<Item> FORGOTTEN_FAITH_RED_TASSEL = ITEMS.register("forgotten_faith_red_tassel", () -> new ClassicsSpecialItems.ForgottenFaithItem("red_tassel", new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));
    public static final RegistryObject<Item> PROTECTORS_CANE = ITEMS.register("protectors_cane", () -> new ClassicsSpecialItems.ProtectorsCaneItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));
    public static final RegistryObject<Item> PROTECTORS_CANE_CHINESE_SWORD = ITEMS.register("protectors_cane_chinese_sword", () -> new ClassicsSpecialItems.ProtectorsCaneItem("chinese_sword", new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));
    public static final RegistryObject<Item> PROTECTORS_CANE_THOUSAND_BLADE = ITEMS.register("protectors_cane_thousand_blade", () -> new ClassicsSpecialItems.ProtectorsCaneItem("thousand_blade", new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));
    public static final RegistryObject<Item> PHONOGRAPH = ITEMS.register("phonograph", () -> new ClassicsSpecialItems.PhonographItem(new Item.Properties().m_41487_(1).m_41503_(1200)));
    public static final RegistryObject<Item> MINT_BOX = ITEMS.register("mint_box", () -> new ClassicsSpecialItems.MintBoxItem(new Item.Properties().m_41487_(1).m_41503_(6000).m_41497_(Rarity.UNCOMMON)));
    public static final RegistryObject<Item> PRAYER_BELL = ITEMS.register("prayer_bell", () -> new ClassicsSpecialItems.PrayerBellItem(new Item.Properties().m_41487_(1)));
    /**
     * THURIBLE uses plain Item with m_41487_(1) and no special class.
     */
    public static final RegistryObject<Item> THURIBLE = ITEMS.register("thurible", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> FIRST_AID_SYRINGE = ITEMS.register("first_aid_syringe", () -> new ClassicsSpecialItems.FirstAidSyringeItem(new Item.Properties().m_41487_(1).m_41503_(4)));
    public static final RegistryObject<Item> LANTERN = ITEMS.register("lantern", () -> new ClassicsSpecialItems.LanternItem(new Item.Properties().m_41487_(1).m_41503_(60)));
    public static final RegistryObject<Item> PRANCING_TAUNT = ITEMS.register("prancing_taunt", () -> new ClassicsSpecialItems.PrancingTauntItem(new Item.Properties().m_41487_(2)));

    /**
     * Must stay below ITEMS, because registerAppraisedSapphires calls ITEMS.register while the
     * class initializes.
     */
    private static final Map<String, RegistryObject<Item>> APPRAISED_SAPPHIRES = registerAppraisedSapphires();

    /**
     * Looks up the item registered for an outcome id. For an unknown id, Map.get returns null and
     * the chained .get() throws NullPointerException.
     */
    public static Item appraisedSapphire(String outcomeId) {
        return APPRAISED_SAPPHIRES.get(outcomeId).get();
    }

    /**
     * Returns the map object itself, not a copy, with entries in the order of
     * SapphireOutcomes.ALL.
     */
    public static Map<String, RegistryObject<Item>> appraisedSapphires() {
        return APPRAISED_SAPPHIRES;
    }

    /**
     * Builds a new list on each call: the two cursed sapphires first, then each appraised sapphire
     * in map order. Each RegistryObject is resolved, so call it only after item registration;
     * ClassicsCuriosCompat uses it to give all of them one curio.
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
     * Builder calls supply a cursed-sapphire ItemStack, a translatable Component for
     * itemGroup.classics, and a content lambda. The lambda runs when the tab contents are built,
     * so it reads APPRAISED_SAPPHIRES after the class has finished initializing.
     */
    public static final RegistryObject<CreativeModeTab> TREASURE_TAB = TABS.register("classics_tab", () -> CreativeModeTab.builder()
            .m_257737_(() -> new ItemStack(CURSED_SAPPHIRE.get()))
            .m_257941_(Component.m_237115_("itemGroup.classics"))
            .m_257501_((parameters, output) -> {
                // Display order is special items first, then the fixed treasures, then the
                // appraised sapphires.
                output.m_246326_(CLASS_LETTER.get());
                output.m_246326_(LOADED_SHOTGUN.get());
                output.m_246326_(SEAL_OF_RESPITE.get());
                output.m_246326_(BURNING_RESENTMENT.get());
                output.m_246326_(EYE_OF_LIES.get());
                output.m_246326_(FORGOTTEN_FAITH.get());
                output.m_246326_(FORGOTTEN_FAITH_RED_TASSEL.get());
                output.m_246326_(PROTECTORS_CANE.get());
                output.m_246326_(PROTECTORS_CANE_CHINESE_SWORD.get());
                output.m_246326_(PROTECTORS_CANE_THOUSAND_BLADE.get());
                output.m_246326_(PHONOGRAPH.get());
                output.m_246326_(MINT_BOX.get());
                output.m_246326_(PRAYER_BELL.get());
                output.m_246326_(THURIBLE.get());
                output.m_246326_(FIRST_AID_SYRINGE.get());
                output.m_246326_(LANTERN.get());
                output.m_246326_(PRANCING_TAUNT.get());
                // A new fixed item shows up in the tab only if it is added to this list by hand.
                output.m_246326_(CURSED_SAPPHIRE.get());
                output.m_246326_(CURSED_SAPPHIRE_140W.get());
                output.m_246326_(TEA_POT.get());
                output.m_246326_(RED_CORAL.get());
                output.m_246326_(GOLDEN_TATTERED_PAGE.get());
                output.m_246326_(GILDED_CHALICE.get());
                output.m_246326_(BOTTLED_WISP.get());
                output.m_246326_(OPERA_MASK.get());
                output.m_246326_(SILVER_STATUE_OF_TERPSICHORE.get());
                output.m_246326_(SILVER_CANDLESTICK.get());
                // Appraised sapphires follow the insertion order of the LinkedHashMap, which is
                // the order of SapphireOutcomes.ALL.
                for (RegistryObject<Item> appraised : APPRAISED_SAPPHIRES.values()) {
                    output.m_246326_(appraised.get());
                }
            })
            .m_257652_());

    /**
     * Registers one AppraisedSapphireItem per outcome, with the outcome id as both the registry
     * path and the map key. The supplier captures its own outcome, so each item is built with the
     * right one when the registry fires. If two outcomes shared an id, put would keep only the
     * later RegistryObject.
     */
    private static Map<String, RegistryObject<Item>> registerAppraisedSapphires() {
        Map<String, RegistryObject<Item>> map = new LinkedHashMap<>();
        for (SapphireOutcomes.Outcome outcome : SapphireOutcomes.ALL) {
            map.put(outcome.id(), ITEMS.register(outcome.id(), () -> new AppraisedSapphireItem(treasureProperties(), outcome)));
        }
        return map;
    }

    /**
     * Shorthand for treasures that need no item class of their own.
     */
    private static RegistryObject<Item> registerTreasure(String id) {
        return ITEMS.register(id, () -> new Item(treasureProperties()));
    }

    /**
     * Builds a new Properties on each call, so no two items share one mutable builder.
     */
    private static Item.Properties treasureProperties() {
        return new Item.Properties().m_41487_(1);
    }

    private ClassicsItems() {
    }
}
