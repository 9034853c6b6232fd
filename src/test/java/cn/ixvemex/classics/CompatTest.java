/*
 * Checks the mod's optional hooks: loot pools added to a vanilla dungeon chest, EMC values sent to
 * ProjectE as inter-mod messages, and items worn in Curios slots. world() starts a fresh
 * ExampleHost with both flags on before each test and logs in one player, whom every test then
 * acts on. Helpers look up items by id, spawn mobs beside the player, deal a lethal hit and
 * collect tooltip lines. The last test restarts the host with both flags off and checks that every
 * hook falls silent.
 */
package cn.ixvemex.classics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import moze_intel.projecte.api.imc.CustomEMCRegistration;
import moze_intel.projecte.api.nss.NSSItem;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.fml.InterModComms;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.ExampleHost;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

class CompatTest {
    /**
     * Reassigned by world() before each test, and again by withoutCuriosAndProjecte after its
     * restart.
     */
    private ServerPlayer player;

    @BeforeEach
    void world() {
        // Both flags are true here. withoutCuriosAndProjecte restarts with both false and expects
        // the curio tooltip lines, the worn save and the ProjectE messages to be gone.
        ExampleHost.start(true, true);
        player = ExampleHost.login("Compat");
        // Every test starts with the same main-hand contents, so any held-item effect comes only
        // from what the test itself puts there.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
    }

    private static Item item(String id) {
        // Items are looked up by path under the classics namespace, so these tests need none of
        // the mod's item holder fields.
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation("classics", id));
    }

    private static ICuriosItemHandler curios(ServerPlayer p) {
        // orElseThrow fails the test at once if no Curios inventory resolves.
        // withoutCuriosAndProjecte still calls this after its restart, so the inventory must
        // resolve even with the flags off.
        return CuriosApi.getCuriosInventory(p).resolve().orElseThrow();
    }

    private Mob mob(MobCategory category, double dx) {
        // MONSTER gets a real Monster of zombie size. Any other category gets an anonymous Mob on
        // a pig-sized type with a null factory, which is enough to test that creatures are
        // skipped.
        Mob mob = category == MobCategory.MONSTER
                ? new Monster(new EntityType<>(Monster::new, category, 0.6F, 1.95F, "zombie"), ExampleHost.level)
                : new Mob(new EntityType<Mob>(null, category, 0.9F, 0.9F, "pig"), ExampleHost.level) { };
        // The mob stands dx blocks along x from the player at the same height. k09 uses dx 5 and
        // 12 to put one monster inside the aura and one outside it.
        mob.m_6034_(player.m_20185_() + dx, player.m_20186_(), player.m_20189_());
        // Without being added to the level, the mob would not be there when the aura scans the
        // world during ExampleHost.tick.
        ExampleHost.level.m_7967_(mob);
        return mob;
    }

    private static void kill(ServerPlayer p) {
        // A single hit of 1000 is meant to kill outright, so the player can only survive through
        // the candlestick's save.
        p.m_6469_(p.m_9236_().m_269111_().m_269264_(), 1000.0F);
    }

    private static List<String> tooltip(Item item) {
        List<Component> lines = new ArrayList<>();
        // Only the item's own lines are gathered here; no ItemTooltipEvent is posted, unlike
        // ItemsTest.tooltip. The curio lines checked in withoutCuriosAndProjecte therefore come
        // from the item itself.
        item.m_7373_(new ItemStack(item), ExampleHost.level, lines, TooltipFlag.NORMAL);
        return lines.stream().map(Component::getString).toList();
    }

    @Test
    void k25Loot() {
        LootTable chest = new LootTable();
        LootTable other = new LootTable();
        // Three load events go out: the vanilla dungeon chest should gain pools, while the zombie
        // entity table and a chest under the classics namespace should not.
        MinecraftForge.EVENT_BUS.post(new LootTableLoadEvent(new ResourceLocation("minecraft", "chests/simple_dungeon"), chest));
        MinecraftForge.EVENT_BUS.post(new LootTableLoadEvent(new ResourceLocation("minecraft", "entities/zombie"), other));
        MinecraftForge.EVENT_BUS.post(new LootTableLoadEvent(new ResourceLocation("classics", "chests/x"), other));
        // other receives two of the events, so an empty list proves that neither of them added a
        // pool.
        assertTrue(other.pools().isEmpty());
        // Filtering on the classics_ prefix separates the added pools from any that other
        // listeners might put in.
        List<LootPool> ours = chest.pools().stream().filter(p -> p.getName().startsWith("classics_")).toList();
        // The order is asserted too, because the weights below are matched to pools by index.
        assertEquals(List.of("classics_cursed_sapphire_60w", "classics_cursed_sapphire_140w", "classics_bottled_wisp",
                "classics_opera_mask", "classics_gilded_chalice", "classics_red_coral", "classics_golden_tattered_page",
                "classics_silver_statue_of_terpsichore", "classics_silver_nightingale_candlestick"),
                ours.stream().map(LootPool::getName).toList());
        // Each pair is {item weight, empty weight}, and every pool rolls once. The cursed
        // sapphire's pool gives it 1/(1+24) = 4% per chest, and the candlestick's gives 3/(3+1) =
        // 75%.
        int[][] weights = {{1, 24}, {1, 99}, {1, 9}, {3, 17}, {1, 4}, {1, 3}, {3, 7}, {1, 1}, {3, 1}};
        for (int i = 0; i < 9; i++) {
            LootPool pool = ours.get(i);
            assertEquals(1.0F, pool.getRolls().value());
            assertEquals(2, pool.entries().size());
            assertEquals(weights[i][0], pool.entries().get(0).weight(), pool.getName());
            assertEquals(weights[i][1], pool.entries().get(1).weight(), pool.getName());
            // The second entry has no item: it is the empty filler that makes the item roll a
            // chance instead of a certainty.
            assertNull(pool.entries().get(1).item());
        }
        // The 60w pool drops the plain unappraised cursed_sapphire; the outcome is only fixed
        // later, by appraisal.
        assertEquals(item("cursed_sapphire"), ours.get(0).entries().get(0).item());
        assertEquals(item("silver_nightingale_candlestick"), ours.get(8).entries().get(0).item());
    }

    @Test
    void k26ProjecteEmc() {
        Map<Item, Long> values = new HashMap<>();
        // Only messages sent by classics are kept, so entries queued by other senders in the same
        // host cannot change the counts.
        List<InterModComms.IMCMessage> sent = InterModComms.getMessages("projecte").stream()
                .filter(m -> m.senderModId().equals("classics")).toList();
        for (InterModComms.IMCMessage message : sent) {
            assertEquals("register_custom_emc", message.method());
            // The cast fails the test if a classics message to ProjectE carries any other payload.
            CustomEMCRegistration registration = (CustomEMCRegistration) message.messageSupplier().get();
            values.put((Item) ((NSSItem) registration.stack()).item(), registration.value());
        }
        assertEquals(36, sent.size());
        // The map having as many keys as there were messages proves that no item was registered
        // twice.
        assertEquals(36, values.size());
        assertEquals(600_000L, values.get(item("cursed_sapphire")));
        assertEquals(3_500L, values.get(item("prancing_taunt")));
        // The appraised stones are priced at 10,000 per w: 300w gives 3,000,000 and 30w gives
        // 300,000. The raw sapphire sits between them at 600,000.
        assertEquals(3_000_000L, values.get(item("appraised_cursed_sapphire_300w")));
        assertEquals(300_000L, values.get(item("appraised_cursed_sapphire_30w")));
        // class_letter is a classics item that gets no EMC value.
        assertFalse(values.containsKey(item("class_letter")));
    }

    @Test
    void k09WornSapphireAura() {
        // The appraised 90w stone must be registered as a curio as well, not only the raw stone
        // worn below.
        assertTrue(CuriosApi.getCurio(item("appraised_cursed_sapphire_90w")).isPresent());
        curios(player).setEquippedCurio("necklace", 0, new ItemStack(item("cursed_sapphire")));
        Mob monster = mob(MobCategory.MONSTER, 5);
        Mob far = mob(MobCategory.MONSTER, 12);
        Mob animal = mob(MobCategory.CREATURE, 3);
        // Twenty ticks is enough for one aura pulse; ItemsTest shows that nothing happens at tick
        // 19.
        ExampleHost.tick(20);
        MobEffectInstance slow = monster.m_21124_(MobEffects.f_19597_);
        assertNotNull(slow);
        // The near monster gets both effects with m_19564_ 1. The far monster at 12 blocks and the
        // creature at 3 get nothing, so the aura's reach lies between 5 and 12 and it skips
        // non-monsters.
        assertEquals(1, slow.m_19564_());
        assertEquals(1, monster.m_21124_(MobEffects.f_19599_).m_19564_());
        assertTrue(far.m_21220_().isEmpty());
        assertTrue(animal.m_21220_().isEmpty());
    }

    @Test
    void k10WornCandlestickSave() {
        curios(player).setEquippedCurio("hands", 0, new ItemStack(item("silver_nightingale_candlestick")));
        kill(player);
        // Being left at 1 health instead of dying shows the worn candlestick saved the player, and
        // the next assert shows it was used up.
        assertEquals(1.0F, player.m_21223_());
        assertTrue(curios(player).getEquippedCurio("hands", 0).m_41619_());
        // Exactly three effects are applied, which matches assertSaved in ItemsTest.
        assertEquals(3, player.m_21220_().size());
        assertEquals(1, player.m_21124_(MobEffects.f_19605_).m_19564_());
        assertEquals(6000, player.m_21124_(MobEffects.f_19607_).m_19557_());
        // With the only candlestick spent, the second lethal hit kills.
        kill(player);
        assertEquals(0.0F, player.m_21223_());
    }

    @Test
    void candlestickOrderHandThenWornThenInventory() {
        Item candlestick = item("silver_nightingale_candlestick");
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(candlestick));
        curios(player).setEquippedCurio("hands", 0, new ItemStack(candlestick));
        // One candlestick in each of three places: the off hand, the worn hands slot and inventory
        // slot 7.
        player.f_36093_.f_35974_.set(7, new ItemStack(candlestick));
        kill(player);
        // The first save takes the held one and leaves the worn one alone.
        assertTrue(player.m_21206_().m_41619_());
        assertFalse(curios(player).getEquippedCurio("hands", 0).m_41619_());
        kill(player);
        // The second save takes the worn one before the inventory.
        assertTrue(curios(player).getEquippedCurio("hands", 0).m_41619_());
        assertFalse(player.f_36093_.f_35974_.get(7).m_41619_());
        kill(player);
        assertTrue(player.f_36093_.f_35974_.get(7).m_41619_());
        // The third save empties slot 7 and still leaves the player at 1 health.
        assertEquals(1.0F, player.m_21223_());
    }

    @Test
    void k15WornEyeOfLies() {
        curios(player).setEquippedCurio("head", 0, new ItemStack(item("eye_of_lies")));
        ExampleHost.tick(10);
        MobEffectInstance effect = player.m_21124_(MobEffects.f_19611_);
        assertNotNull(effect);
        // The effect must report true from m_19571_ even when it comes from a worn item.
        assertTrue(effect.m_19571_());
        ExampleHost.tick(200);
        // After 200 more ticks the duration is still above 200, so being worn keeps refreshing the
        // effect.
        assertTrue(player.m_21124_(MobEffects.f_19611_).m_19557_() > 200);
        curios(player).setEquippedCurio("head", 0, ItemStack.f_41583_);
        // ItemsTest sets the refreshed duration to 220 ticks, so 230 ticks after removal is long
        // enough for it to run out.
        ExampleHost.tick(230);
        assertNull(player.m_21124_(MobEffects.f_19611_));
    }

    @Test
    void withoutCuriosAndProjecte() {
        String curioLine = "Can be worn in a hands slot.";
        // With both flags on, the candlestick's tooltip ends with the curio line.
        assertEquals(List.of("Saves you from death once while you carry it.", curioLine), tooltip(item("silver_nightingale_candlestick")));
        assertEquals("Can be worn as a necklace.", tooltip(item("cursed_sapphire")).get(1));
        ExampleHost.start(false, false);
        player = ExampleHost.login("Plain");
        assertEquals(List.of("Saves you from death once while you carry it."), tooltip(item("silver_nightingale_candlestick")));
        assertEquals(1, tooltip(item("cursed_sapphire")).size());

        // Equipping into a curio slot still works after the restart, but the two asserts that
        // follow show the worn candlestick no longer saves: health reaches 0 and the stack stays
        // in place.
        curios(player).setEquippedCurio("hands", 0, new ItemStack(item("silver_nightingale_candlestick")));
        kill(player);
        assertEquals(0.0F, player.m_21223_());
        assertFalse(curios(player).getEquippedCurio("hands", 0).m_41619_());

        int queued = InterModComms.getMessages("projecte").size();
        ProjecteCompat.registerEmcValues();
        // Calling the registration directly while ProjectE is off must queue no new message.
        assertEquals(queued, InterModComms.getMessages("projecte").size());
    }
}
