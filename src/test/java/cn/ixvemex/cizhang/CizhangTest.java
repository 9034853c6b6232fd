/*
 * Checks the cizhang items end to end in a host world. Each test starts the host with both options
 * on and logs in a player with an empty main hand. It then works with items looked up in the Forge
 * item registry, mobs placed along the x axis, the player's Curios slots and right-clicks sent
 * through the client. The helpers share the player field, and rightClick needs the item in the
 * main hand because that is the hand it uses. Two tests restart the host with both options off
 * midway: tooltips then lose their wearable line and EMC registration queues nothing.
 */
package cn.ixvemex.cizhang;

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
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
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

class CizhangTest {
    private ServerPlayer player;

    /**
     * Every test starts from a new host start and a newly logged-in player whose main hand is
     * cleared, and the held-item asserts rely on that hand starting empty.
     */
    @BeforeEach
    void world() {
        ExampleHost.start(true, true);
        player = ExampleHost.login("Cizhang");
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
    }

    private static Item item(String id) {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation("cizhang", id));
    }

    /**
     * orElseThrow makes a test fail right here when the player has no Curios inventory, instead of
     * failing later on an empty Optional.
     */
    private ICuriosItemHandler curios() {
        return CuriosApi.getCuriosInventory(player).resolve().orElseThrow();
    }

    /**
     * Monsters get a zombie-sized type and other categories an anonymous Mob with a pig-sized type
     * and no factory. Either way the mob is placed dx blocks along x from the player, at the
     * player's height and z. Tests choose dx to sit inside or outside a range, for example 6 and
     * 12 for the sapphire aura, and use a negative dx for the other side.
     */
    private Mob mob(MobCategory category, double dx) {
        Mob mob = category == MobCategory.MONSTER
                ? new Monster(new EntityType<>(Monster::new, category, 0.6F, 1.95F, "zombie"), ExampleHost.level)
                : new Mob(new EntityType<Mob>(null, category, 0.9F, 0.9F, "pig"), ExampleHost.level) { };
        mob.m_6034_(player.m_20185_() + dx, player.m_20186_(), player.m_20189_());
        ExampleHost.level.m_7967_(mob);
        return mob;
    }

    /**
     * Replaces the main hand with a new one-item stack and uses it through the client's game mode,
     * as a right-click in the air would. Any tag on an earlier stack is lost, which is why the
     * legacy test uses the hand directly.
     */
    private void rightClick(Item item) {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91072_.m_233721_(mc.f_91074_, InteractionHand.MAIN_HAND);
    }

    /**
     * 1000 damage is far above the player's health, so the player survives only when a death save
     * fires, and the candelabra tests read the outcome from the health left.
     */
    private void kill() {
        player.m_6469_(player.m_9236_().m_269111_().m_269264_(), 1000.0F);
    }

    /**
     * Builds the tooltip of a fresh stack with the normal flag and turns each line into plain
     * text, so whole tooltips compare as string lists.
     */
    private static List<String> tooltip(Item item) {
        List<Component> lines = new ArrayList<>();
        item.m_7373_(new ItemStack(item), ExampleHost.level, lines, TooltipFlag.NORMAL);
        return lines.stream().map(Component::getString).toList();
    }

    private List<String> chat() {
        return player.chat.stream().map(Component::getString).toList();
    }

    /**
     * Appraisal picks one of three outcomes, so the test accepts any of them and checks the chat
     * layout instead. It expects five lines: the title, the band line, and the total as the last
     * line, in the format SapphireEntry.formatValue gives the item's value.
     */
    @Test
    void z02SapphireAppraisalAndTooltips() {
        player.chat.clear();
        rightClick(item("cursed_sapphire_140w"));
        AppraisedSapphireItem result = (AppraisedSapphireItem) player.m_21205_().m_41720_();
        assertEquals(1, player.m_21205_().m_41613_());
        assertTrue(List.of("appraised_sapphire_140w", "appraised_sapphire_180w", "appraised_sapphire_300w")
                .contains(result.outcome().id()));
        List<String> chat = chat();
        assertEquals(5, chat.size());
        assertEquals("Sapphire Appraisal", chat.get(0));
        assertTrue(chat.get(1).startsWith("Band: Splendid (60w)") || chat.get(1).startsWith("Band: Delusional (100w)"), chat.get(1));
        assertEquals("Total value: " + SapphireEntry.formatValue(result.value()), chat.get(4));

        // The appraised tooltip lists the three parts whose values add up to the total, here 60 +
        // 60 + 20 = 140, followed by the necklace line.
        assertEquals(List.of("Appraised value: 140w", "Band: Splendid (60w)", "Lustre: Splendid (60w)",
                "Clarity: Rarity (20w)", "Can be worn as a necklace."), tooltip(item("appraised_sapphire_140w")));
        assertEquals(List.of("Use it to get it appraised. While held, it slows nearby monsters.", "Can be worn as a necklace."),
                tooltip(item("cursed_sapphire")));
        assertEquals(List.of("Saves you from death once while you carry it.", "Can be worn in a hands slot."),
                tooltip(item("silver_nightingale_candelabra")));
        // With both host options off, each tooltip keeps its text but drops its wearable line: 5
        // lines become 4, and 2 become 1.
        ExampleHost.start(false, false);
        assertEquals(4, tooltip(item("appraised_sapphire_140w")).size());
        assertEquals(1, tooltip(item("cursed_sapphire")).size());
        assertEquals(List.of("Saves you from death once while you carry it."), tooltip(item("silver_nightingale_candelabra")));
    }

    /**
     * A stone carrying the appraised flag with band, lustre and clarity all at 3 becomes the 300w
     * appraised item on use, and the last chat line reports 300w, so the stored parts decide the
     * result.
     */
    @Test
    void legacyAppraisedStoneKeepsItsValue() {
        ItemStack stone = new ItemStack(item("cursed_sapphire"));
        CompoundTag tag = stone.m_41784_();
        tag.m_128379_("CizhangAppraised", true);
        tag.m_128405_("CizhangSapphireBand", 3);
        tag.m_128405_("CizhangSapphireLustre", 3);
        tag.m_128405_("CizhangSapphireClarity", 3);
        player.m_21008_(InteractionHand.MAIN_HAND, stone);
        // Uses the main hand directly instead of rightClick, which would replace the tagged stack
        // with an untagged one.
        Minecraft.m_91087_().f_91072_.m_233721_(Minecraft.m_91087_().f_91074_, InteractionHand.MAIN_HAND);
        assertEquals(item("appraised_sapphire_300w"), player.m_21205_().m_41720_());
        assertEquals("Total value: 300w", chat().get(chat().size() - 1));
    }

    /**
     * A cursed sapphire in the off hand gives the monster 6 blocks away two effects at amplifier 1
     * within 20 ticks. The monster 12 blocks away and the creature 2 blocks away get none, so the
     * aura reaches past 6 blocks but not 12, and it only touches monsters.
     */
    @Test
    void z03SapphireAuraHeldAndWorn() {
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(item("cursed_sapphire")));
        Mob monster = mob(MobCategory.MONSTER, 6);
        Mob far = mob(MobCategory.MONSTER, 12);
        Mob animal = mob(MobCategory.CREATURE, 2);
        ExampleHost.tick(20);
        MobEffectInstance slow = monster.m_21124_(MobEffects.f_19597_);
        assertNotNull(slow);
        assertEquals(1, slow.m_19564_());
        assertEquals(1, monster.m_21124_(MobEffects.f_19599_).m_19564_());
        assertTrue(far.m_21220_().isEmpty());
        assertTrue(animal.m_21220_().isEmpty());

        // With the hand empty, an appraised 30w sapphire in the necklace slot does the same to a
        // new monster 7 blocks away on the other side.
        player.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        curios().setEquippedCurio("necklace", 0, new ItemStack(item("appraised_sapphire_30w")));
        Mob second = mob(MobCategory.MONSTER, -7);
        ExampleHost.tick(20);
        assertEquals(1, second.m_21124_(MobEffects.f_19597_).m_19564_());
        assertTrue(animal.m_21220_().isEmpty());
    }

    /**
     * Each lethal hit spends one candelabra, leaves 1 health and adds three effects, checked for
     * 900 and 6000 ticks and one amplifier. The hands slot is spent first while inventory slot 9
     * keeps its copy. The second hit spends slot 9's copy, and the third finds none, so health
     * ends at 0.
     */
    @Test
    void z04CandelabraSave() {
        Item candelabra = item("silver_nightingale_candelabra");
        curios().setEquippedCurio("hands", 0, new ItemStack(candelabra));
        player.f_36093_.f_35974_.set(9, new ItemStack(candelabra));
        kill();
        assertEquals(1.0F, player.m_21223_());
        assertTrue(curios().getEquippedCurio("hands", 0).m_41619_());
        assertFalse(player.f_36093_.f_35974_.get(9).m_41619_());
        assertEquals(3, player.m_21220_().size());
        assertEquals(900, player.m_21124_(MobEffects.f_19605_).m_19557_());
        assertEquals(1, player.m_21124_(MobEffects.f_19605_).m_19564_());
        assertEquals(6000, player.m_21124_(MobEffects.f_19606_).m_19557_());
        kill();
        assertEquals(1.0F, player.m_21223_());
        assertTrue(player.f_36093_.f_35974_.get(9).m_41619_());
        kill();
        assertEquals(0.0F, player.m_21223_());
    }

    /**
     * A candelabra held in the main hand is spent before the one in the hands slot. Mobs get the
     * same save: with two in the off hand, the mob survives at 1 health, keeps one and stays in
     * the world.
     */
    @Test
    void heldCandelabraShrinksByOneAndSavesMobs() {
        Item candelabra = item("silver_nightingale_candelabra");
        Mob mob = mob(MobCategory.MONSTER, 3);
        mob.m_21008_(InteractionHand.OFF_HAND, new ItemStack(candelabra, 2));
        curios().setEquippedCurio("hands", 0, new ItemStack(candelabra));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(candelabra));
        kill();
        assertTrue(player.m_21205_().m_41619_());
        assertFalse(curios().getEquippedCurio("hands", 0).m_41619_());
        mob.m_6469_(mob.m_9236_().m_269111_().m_269264_(), 1000.0F);
        assertEquals(1.0F, mob.m_21223_());
        assertEquals(1, mob.m_21206_().m_41613_());
        assertFalse(mob.m_213877_());
    }

    /**
     * A use with no mob in range starts no cooldown. The second use pushes the monster 3 blocks
     * away and the creature 4 blocks away by 1.8 along x, away from the player, and lifts the
     * monster 0.62. It leaves the mob 20 blocks away still, adds no effect, starts the cooldown
     * and spawns particles.
     */
    @Test
    void z05BottledGhostFire() {
        Item fire = item("bottled_ghost_fire");
        rightClick(fire);
        assertFalse(player.m_36335_().m_41519_(fire));
        Mob monster = mob(MobCategory.MONSTER, 3);
        Mob animal = mob(MobCategory.CREATURE, -4);
        Mob far = mob(MobCategory.MONSTER, 20);
        rightClick(fire);
        assertEquals(1.8, monster.m_20184_().f_82479_, 1e-6);
        assertEquals(0.62, monster.m_20184_().f_82480_, 1e-6);
        assertEquals(-1.8, animal.m_20184_().f_82479_, 1e-6);
        assertEquals(0.0, far.m_20184_().m_82556_());
        assertTrue(monster.m_21220_().isEmpty());
        assertTrue(player.m_36335_().m_41519_(fire));
        assertTrue(ExampleHost.level.particles.size() > 0);

        // The monster is put back and stopped. At 59 ticks a use still moves nothing, and one tick
        // later the fire is ready, so the cooldown lasts 60 ticks.
        monster.m_20334_(0, 0, 0);
        monster.m_6034_(player.m_20185_() + 3, player.m_20186_(), player.m_20189_());
        ExampleHost.tick(59);
        rightClick(fire);
        assertEquals(0.0, monster.m_20184_().m_82556_());
        ExampleHost.tick(1);
        assertFalse(player.m_36335_().m_41519_(fire));
        rightClick(fire);
        assertEquals(1.8, monster.m_20184_().f_82479_, 1e-6);
    }

    /**
     * Only the desert pyramid chest table gets pools and the fishing table stays empty. The nine
     * added pools keep the order asserted below and are each rolled once.
     */
    @Test
    void z06Loot() {
        LootTable chest = new LootTable();
        LootTable other = new LootTable();
        MinecraftForge.EVENT_BUS.post(new LootTableLoadEvent(new ResourceLocation("minecraft", "chests/desert_pyramid"), chest));
        MinecraftForge.EVENT_BUS.post(new LootTableLoadEvent(new ResourceLocation("minecraft", "gameplay/fishing"), other));
        assertTrue(other.pools().isEmpty());
        List<LootPool> ours = chest.pools().stream().filter(p -> p.getName().startsWith("cizhang_")).toList();
        assertEquals(List.of("cizhang_cursed_sapphire_60w", "cizhang_cursed_sapphire_140w", "cizhang_bottled_ghost_fire",
                "cizhang_masquerade_mask", "cizhang_golden_cup", "cizhang_red_coral", "cizhang_golden_page",
                "cizhang_silver_terpsichore_statue", "cizhang_silver_nightingale_candelabra"),
                ours.stream().map(LootPool::getName).toList());
        // Each row is {item weight, empty weight} for one pool, so an item's chance per chest is
        // w0 / (w0 + w1): {1, 24} gives 1 in 25, {1, 99} 1 in 100 and {3, 1} 3 in 4.
        int[][] weights = {{1, 24}, {1, 99}, {1, 9}, {3, 17}, {1, 4}, {1, 3}, {3, 7}, {1, 1}, {3, 1}};
        for (int i = 0; i < 9; i++) {
            assertEquals(1.0F, ours.get(i).getRolls().value());
            assertEquals(weights[i][0], ours.get(i).entries().get(0).weight());
            assertEquals(weights[i][1], ours.get(i).entries().get(1).weight());
            assertNull(ours.get(i).entries().get(1).item());
        }
        // Entry 0 holds the item itself, and pool 2 is checked to hold the bottled ghost fire.
        assertEquals(item("bottled_ghost_fire"), ours.get(2).entries().get(0).item());
    }

    /**
     * Each message queued for projecte by cizhang is unwrapped as a custom EMC registration for an
     * item and mapped from item to value. 21 messages and 21 map keys mean no item is sent twice.
     * Sapphires run at 10,000 EMC per w, so 140w gives 1,400,000 and 300w gives 3,000,000.
     */
    @Test
    void z07ProjecteEmc() {
        Map<Item, Long> values = new HashMap<>();
        List<InterModComms.IMCMessage> sent = InterModComms.getMessages("projecte").stream()
                .filter(m -> m.senderModId().equals("cizhang")).toList();
        for (InterModComms.IMCMessage message : sent) {
            CustomEMCRegistration registration = (CustomEMCRegistration) message.messageSupplier().get();
            values.put((Item) ((NSSItem) registration.stack()).item(), registration.value());
        }
        assertEquals(21, sent.size());
        assertEquals(21, values.size());
        assertEquals(1_400_000L, values.get(item("cursed_sapphire_140w")));
        assertEquals(20_000L, values.get(item("silver_nightingale_candelabra")));
        assertEquals(1_400_000L, values.get(item("appraised_sapphire_140w")));
        assertEquals(3_000_000L, values.get(item("appraised_sapphire_300w")));

        // With both host options off, registerEmcValues queues nothing, so the projecte queue
        // keeps its size.
        ExampleHost.start(false, false);
        int queued = InterModComms.getMessages("projecte").size();
        ProjecteCompat.registerEmcValues();
        assertEquals(queued, InterModComms.getMessages("projecte").size());
    }
}
