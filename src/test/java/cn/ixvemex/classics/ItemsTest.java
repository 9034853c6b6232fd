/*
 * Runs each special item through the paths the game itself uses: rightClick goes through the
 * client's game mode, pressF through ClassClient.ITEM_USE_KEY, tooltip through the item and then
 * ItemTooltipEvent, and time passes through ExampleHost.tick. world() starts the host with the
 * first flag on and the second off, then places a fresh player at (0.5, 64, 0.5), facing +z at yaw
 * 0. Mobs are spawned at offsets from that point, so distances and directions can be read straight
 * from the coordinates. The assertions fix the exact numbers: cooldown ticks, effect durations,
 * damage, shells and durability.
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

import cn.ixvemex.classics.client.ClassClient;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.ExampleHost;

class ItemsTest {
    /**
     * A real Monster factory, used as the target that area effects should hit.
     */
    private static final EntityType<Monster> ZOMBIE = new EntityType<>(Monster::new, MobCategory.MONSTER, 0.6F, 1.95F, "zombie");
    @SuppressWarnings("unchecked")
    private static final EntityType<Mob> COW = new EntityType<>((t, l) -> new Mob(t, l) { }, MobCategory.CREATURE, 0.9F, 1.4F, "cow");

    private ServerPlayer p;

    @BeforeEach
    void world() {
        ExampleHost.start(true, false);
        p = ExampleHost.login("Tester");
        // Block centre at y 64. For example, spawn(ZOMBIE, 5.5, 0.5) stands 5 blocks along +x, and
        // spawn(ZOMBIE, 0.5, 5.5) stands 5 blocks ahead along +z.
        p.m_6034_(0.5, 64, 0.5);
    }

    private <T extends Mob> T spawn(EntityType<T> type, double x, double z) {
        // The mob is built through the type's own factory, so ZOMBIE yields a Monster and COW the
        // anonymous Mob.
        T mob = type.m_20615_(ExampleHost.level);
        mob.m_6034_(x, 64, z);
        ExampleHost.level.m_7967_(mob);
        return mob;
    }

    /** A right-click with what the hand holds, as the client's game mode does it. */
    private static void rightClick(InteractionHand hand) {
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91072_.m_233721_(mc.f_91074_, hand);
    }

    private ItemStack hold(Item item, int count) {
        // The stack placed in the hand is returned, so tests can watch its count, damage and tag
        // change in place. k10 relies on the hand keeping this same object.
        ItemStack stack = new ItemStack(item, count);
        p.m_21008_(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    private static List<String> texts(List<Component> lines) {
        return lines.stream().map(Component::getString).toList();
    }

    private static String last(List<Component> lines) {
        // Throws if the list is empty, so callers use it only after an action that must have
        // produced a message.
        return lines.get(lines.size() - 1).getString();
    }

    /** The host building a tooltip: the item's lines, then ItemTooltipEvent. */
    private List<String> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        stack.m_41720_().m_7373_(stack, p.m_9236_(), lines, TooltipFlag.NORMAL);
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, p, lines, TooltipFlag.NORMAL));
        return texts(lines);
    }

    private static int ammo(ItemStack gun) {
        // The gun keeps its clip count under the "ammo" key. Tests also write that key directly to
        // set up a clip, as in k27 and shotgunClipAndDurabilityRules.
        return gun.m_41784_().m_128451_("ammo");
    }

    private static int amplifier(LivingEntity e, net.minecraft.world.effect.MobEffect effect) {
        // Returns -1 when the effect is absent, so an assertEquals fails with a value instead of a
        // NullPointerException.
        return e.m_21124_(effect) == null ? -1 : e.m_21124_(effect).m_19564_();
    }

    @Test
    void k08CursedSapphireAppraisal() {
        hold(ClassicsItems.CURSED_SAPPHIRE.get(), 3);
        rightClick(InteractionHand.MAIN_HAND);
        // Three stones were held, but only one appraised stone ends up in the hand.
        ItemStack result = p.m_21205_();
        AppraisedSapphireItem appraised = (AppraisedSapphireItem) result.m_41720_();
        assertEquals(1, result.m_41613_());
        assertTrue(appraised.value() <= 1_300_000, "low pool: " + appraised.value());
        // The appraisal report is the last five chat lines: a title, band, one line not checked
        // here, clarity and the total.
        List<String> chat = texts(p.chat).subList(p.chat.size() - 5, p.chat.size());
        assertEquals("Sapphire Appraisal", chat.get(0));
        assertTrue(chat.get(1).startsWith("Band: ") && chat.get(3).startsWith("Clarity: "), chat.toString());
        assertEquals("Total value: " + SapphireEntry.formatValue(appraised.value()), chat.get(4));

        // A stone carrying the old tags (splendid, splendid, rarity = 140w) becomes that outcome.
        ItemStack old = hold(ClassicsItems.CURSED_SAPPHIRE.get(), 1);
        CompoundTag tag = old.m_41784_();
        // In the old tags, band 2 is splendid (60w), lustre 2 is splendid (60w) and clarity 1 is
        // rarity (20w). That gives 60 + 60 + 20 = 140w, which matches an outcome, so no new roll
        // happens.
        tag.m_128379_("CizhangAppraised", true);
        tag.m_128405_("CizhangSapphireBand", 2);
        tag.m_128405_("CizhangSapphireLustre", 2);
        tag.m_128405_("CizhangSapphireClarity", 1);
        rightClick(InteractionHand.MAIN_HAND);
        // The stone becomes that fixed outcome item instead of one rolled at random.
        assertEquals(ClassicsItems.appraisedSapphire("appraised_cursed_sapphire_140w"), p.m_21205_().m_41720_());
        assertEquals("Total value: 140w", last(p.chat));
    }

    /** Appraises a fresh stone held in the main hand; the outcome's value in w. */
    private int appraise(Item stone, int legacyBand) {
        ItemStack stack = hold(stone, 1);
        // A negative legacyBand writes no old tags. Otherwise only the appraised flag and the band
        // are written, and the missing lustre and clarity keys take their fallback.
        if (legacyBand >= 0) {
            stack.m_41784_().m_128379_("CizhangAppraised", true);
            stack.m_41784_().m_128405_("CizhangSapphireBand", legacyBand);
        }
        rightClick(InteractionHand.MAIN_HAND);
        // Dividing by SapphireEntry.W gives the value in w, so 90w comes back as 90.
        return ((AppraisedSapphireItem) p.m_21205_().m_41720_()).value() / SapphireEntry.W;
    }

    @Test
    void sapphireRollsByWeightAndOldTagFallbacks() {
        Map<Integer, Integer> low = new HashMap<>();
        Map<Integer, Integer> high = new HashMap<>();
        // 460 = 20 × 23, so in the low pool a weight of 6 of 23 should come up about 120 times and
        // a weight of 1 of 23 about 20 times.
        for (int i = 0; i < 460; i++) {
            low.merge(appraise(ClassicsItems.CURSED_SAPPHIRE.get(), -1), 1, Integer::sum);
            high.merge(appraise(ClassicsItems.CURSED_SAPPHIRE_140W.get(), -1), 1, Integer::sum);
        }
        // The keys seen must be exactly these outcomes: the low stone never reaches the high
        // pool's values, and the reverse holds too.
        assertEquals(List.of(30, 40, 50, 60, 80, 90, 100, 130), low.keySet().stream().sorted().toList());
        assertEquals(List.of(140, 180, 300), high.keySet().stream().sorted().toList());
        // 90w weighs 6 of 23 (about 120 of 460), 30w 1 of 23; 140w 60%, 180w 30%, 300w 10%.
        assertTrue(low.get(90) > 80 && low.get(90) > 3 * low.get(30), low.toString());
        assertTrue(high.get(140) > high.get(180) && high.get(180) > high.get(300), high.toString());
        // Old tags: an out-of-range band and the missing keys read as unique (3 x 10w = 30w, an
        // outcome, even on the high stone); delusional + unique + unique = 120w is none, so a fresh roll.
        assertEquals(30, appraise(ClassicsItems.CURSED_SAPPHIRE_140W.get(), 9));
        // 120w is not an outcome of either pool, so the high stone rolls fresh, and its lowest
        // outcome is 140.
        assertTrue(appraise(ClassicsItems.CURSED_SAPPHIRE_140W.get(), 3) >= 140);
    }

    @Test
    void k09SapphireAura() {
        hold(ClassicsItems.CURSED_SAPPHIRE.get(), 1);
        // The near zombie is 5 blocks along +x, the far one 12, and the cow 5 along +z.
        Monster near = spawn(ZOMBIE, 5.5, 0.5);
        Monster far = spawn(ZOMBIE, 12.5, 0.5);
        Mob cow = spawn(COW, 0.5, 5.5);
        // The aura runs only on ticks that are multiples of 20, so after 19 ticks nothing has been
        // applied yet.
        ExampleHost.tick(19);
        assertNull(near.m_21124_(MobEffects.f_19597_));
        ExampleHost.tick(1);
        assertEquals(1, amplifier(near, MobEffects.f_19597_));
        assertEquals(1, amplifier(near, MobEffects.f_19599_));
        // A duration of at least 44 ticks lasts beyond the 20-tick gap to the next pulse, so the
        // effect does not flicker off between pulses.
        assertTrue(near.m_21124_(MobEffects.f_19597_).m_19557_() >= 44);
        assertNull(far.m_21124_(MobEffects.f_19597_));
        assertTrue(cow.m_21220_().isEmpty());

        // In the off hand it works too, again at the next multiple of 20 ticks.
        near.m_21219_();
        p.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // An appraised 300w stone in the off hand counts as well as the raw stone in the main
        // hand.
        p.m_21008_(InteractionHand.OFF_HAND, new ItemStack(ClassicsItems.appraisedSapphire("appraised_cursed_sapphire_300w")));
        ExampleHost.tick(19);
        assertTrue(near.m_21220_().isEmpty());
        ExampleHost.tick(1);
        assertEquals(1, amplifier(near, MobEffects.f_19599_));
        // Not held: nothing.
        near.m_21219_();
        p.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        // Forty ticks cover two pulses with nothing held, and neither of them applies anything.
        ExampleHost.tick(40);
        assertTrue(near.m_21220_().isEmpty());
    }

    private void lethalHit() {
        // The attacker stands 1 block away, so the damage has a mob source.
        Monster attacker = spawn(ZOMBIE, 1.5, 0.5);
        // The player is given the first effect beforehand so that assertSaved can check the save
        // removes it.
        p.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, 0));
        // 100 damage from the zombie is meant to be lethal without a save.
        p.m_6469_(p.m_9236_().m_269111_().m_269333_(attacker), 100.0F);
    }

    private void assertSaved() {
        // After a save the player is at exactly 1 health, the effect given before the hit is gone,
        // and three effects are added with durations 900, 6000 and 6000, the first with m_19564_
        // 1.
        assertEquals(1.0F, p.m_21223_());
        assertNull(p.m_21124_(MobEffects.f_19597_));
        assertEquals(900, p.m_21124_(MobEffects.f_19605_).m_19557_());
        assertEquals(1, amplifier(p, MobEffects.f_19605_));
        assertEquals(6000, p.m_21124_(MobEffects.f_19606_).m_19557_());
        assertEquals(6000, p.m_21124_(MobEffects.f_19607_).m_19557_());
    }

    @Test
    void k10CandlestickSave() {
        Item candle = ClassicsItems.SILVER_CANDLESTICK.get();
        ItemStack main = hold(candle, 1);
        ItemStack off = new ItemStack(candle, 1);
        p.m_21008_(InteractionHand.OFF_HAND, off);
        ItemStack bag = new ItemStack(candle, 1);
        // The candlestick goes into inventory slot 7, the same slot used in CompatTest's ordering
        // test.
        p.m_150109_().f_35974_.set(7, bag);
        // Main hand first, then off hand, then the inventory, one candlestick each time.
        lethalHit();
        assertSaved();
        assertTrue(main.m_41619_());
        // Only the main-hand candlestick is used; the off-hand stack still has its 1.
        assertEquals(1, off.m_41613_());
        lethalHit();
        assertSaved();
        assertTrue(off.m_41619_());
        // The second save empties the off hand and leaves the inventory copy.
        assertEquals(1, bag.m_41613_());
        lethalHit();
        assertSaved();
        // Checked by identity: the emptied slot must hold the ItemStack.f_41583_ instance itself,
        // not a stack with a count of zero.
        assertTrue(p.m_150109_().f_35974_.get(7) == ItemStack.f_41583_);
        // None left: the hit kills.
        lethalHit();
        // With all three spent, the hit kills and m_21224_ reports true.
        assertTrue(p.m_21224_());
    }

    @Test
    void k11BottledWisp() {
        Item wisp = ClassicsItems.BOTTLED_WISP.get();
        hold(wisp, 1);
        // The monster is 3 blocks away along +x, the cow 4 along -z, and the far zombie 12 along
        // +x, out of reach.
        Monster monster = spawn(ZOMBIE, 3.5, 0.5);
        Mob cow = spawn(COW, 0.5, -3.5);
        Monster far = spawn(ZOMBIE, 12.5, 0.5);
        // A second player stands within reach, at about 2.8 blocks, to check that players are not
        // affected.
        ServerPlayer other = new ServerPlayer(ExampleHost.level, "Other");
        other.m_6034_(2.5, 64, 2.5);
        ExampleHost.level.m_7967_(other);
        rightClick(InteractionHand.MAIN_HAND);
        // The push runs from the user toward each target with 1.8 horizontally and 0.62 upward.
        // The monster at 3 blocks and the cow at 4 get the same 1.8, so the push does not depend
        // on distance.
        assertEquals(1.8, monster.m_20184_().f_82479_, 1e-9);
        assertEquals(0.62, monster.m_20184_().f_82480_, 1e-9);
        assertEquals(-1.8, cow.m_20184_().f_82481_, 1e-9);
        // The monster is stunned for 100 ticks; for the cow, only the presence of the stun is
        // checked.
        assertEquals(100, monster.m_21124_(ClassicsMobEffects.STUN.get()).m_19557_());
        assertNotNull(cow.m_21124_(ClassicsMobEffects.STUN.get()));
        assertTrue(far.m_21220_().isEmpty());
        assertTrue(other.m_21220_().isEmpty());
        assertTrue(p.m_36335_().m_41519_(wisp));
        // The cooldown is exactly 60 ticks: still active after 59, cleared at 60.
        ExampleHost.tick(59);
        assertTrue(p.m_36335_().m_41519_(wisp));
        ExampleHost.tick(1);
        assertFalse(p.m_36335_().m_41519_(wisp));
    }

    @Test
    void bottledWispWithoutTargetFailsFree() {
        Item wisp = ClassicsItems.BOTTLED_WISP.get();
        hold(wisp, 1);
        // The only mob is the zombie 12 blocks away, out of reach.
        spawn(ZOMBIE, 12.5, 0.5);
        rightClick(InteractionHand.MAIN_HAND);
        // A use with no target starts no cooldown and spawns no particles, so it costs nothing.
        assertFalse(p.m_36335_().m_41519_(wisp));
        assertTrue(ExampleHost.level.particles.isEmpty());
        // A target standing on the user is flung along the look (+z at yaw 0).
        Monster under = spawn(ZOMBIE, 0.5, 0.5);
        rightClick(InteractionHand.MAIN_HAND);
        assertEquals(1.8, under.m_20184_().f_82481_, 1e-9);
    }

    @Test
    void k12LoadedShotgun() {
        ItemStack gun = hold(ClassicsItems.LOADED_SHOTGUN.get(), 1);
        // Three shells go into inventory slot 4.
        ItemStack shells = new ItemStack(Items.f_42403_, 3);
        p.m_150109_().f_35974_.set(4, shells);
        // With m_20260_(true), a use reloads instead of firing.
        p.m_20260_(true);
        rightClick(InteractionHand.MAIN_HAND);
        assertEquals(2, ammo(gun));
        // A reload takes 2 shells and adds 2 rounds: 3 shells become 2 rounds plus 1 shell left
        // over.
        assertEquals(1, shells.m_41613_());

        p.m_20260_(false);
        // The target is 5 blocks straight ahead along +z.
        Monster monster = spawn(ZOMBIE, 0.5, 5.5);
        rightClick(InteractionHand.MAIN_HAND);
        assertEquals(1, ammo(gun));
        // The zombie starts at 20 health; 8 pellets of 2 deal 16, leaving 4.
        assertEquals(4.0F, monster.m_21223_(), 1e-6); // 8 pellets x 2
        assertEquals("Point-blank hit!", last(p.actionBar));
        assertTrue(monster.m_20184_().f_82481_ > 0, "pushed away from the shooter");
        // Each shot costs one point of durability.
        assertEquals(1, gun.m_41773_());

        ExampleHost.tick(15);
        // 15 ticks after the shot the gun is still cooling down, so this use fires nothing and
        // spends no round.
        rightClick(InteractionHand.MAIN_HAND);
        assertEquals(1, ammo(gun));
        assertEquals(4.0F, monster.m_21223_(), 1e-6);

        ExampleHost.tick(1);
        // After one more tick the gun can fire, but a block placed at (0, 65, 2) stands between
        // shooter and target. The round is spent and the monster takes no damage.
        ExampleHost.level.m_7731_(new BlockPos(0, 65, 2), Blocks.f_50069_.m_49966_(), 3);
        rightClick(InteractionHand.MAIN_HAND);
        assertEquals(0, ammo(gun));
        assertEquals(4.0F, monster.m_21223_(), 1e-6);
    }

    @Test
    void shotgunClipAndDurabilityRules() {
        ItemStack gun = hold(ClassicsItems.LOADED_SHOTGUN.get(), 1);
        // Empty clip: message, and no cooldown starts.
        rightClick(InteractionHand.MAIN_HAND);
        // An empty clip gives this message and starts no cooldown, as the last shot in this test
        // relies on.
        assertEquals("Out of ammo. Sneak and use to reload.", last(p.actionBar));
        // One shell is not enough: it is used up all the same, nothing loads.
        ItemStack one = new ItemStack(Items.f_42403_, 1);
        p.m_150109_().f_35974_.set(3, one);
        p.m_20260_(true);
        rightClick(InteractionHand.MAIN_HAND);
        assertEquals(0, ammo(gun));
        // A single shell is consumed all the same even though a reload needs two, and the clip
        // stays at 0.
        assertTrue(one.m_41619_());
        assertEquals("Not enough ammo to reload.", last(p.actionBar));
        // Two stacks make up one reload; the clip caps at 24 and a full clip takes no shells.
        ItemStack a = new ItemStack(Items.f_42403_, 1);
        ItemStack b = new ItemStack(Items.f_42403_, 5);
        p.m_150109_().f_35974_.set(3, a);
        p.m_150109_().f_35974_.set(9, b);
        // 23 rounds plus a reload of 2 would make 25, but the clip is capped at 24. Both shells
        // are still taken, one from each stack.
        gun.m_41784_().m_128405_("ammo", 23);
        rightClick(InteractionHand.MAIN_HAND);
        assertEquals(24, ammo(gun));
        assertTrue(a.m_41619_());
        assertEquals(4, b.m_41613_());
        rightClick(InteractionHand.MAIN_HAND);
        // A full clip takes no shells, so stack b keeps its 4.
        assertEquals(4, b.m_41613_());
        // No target: the shot still spends a round (and fires at once: the empty click set no
        // cooldown). At the last point of durability the gun breaks.
        p.m_20260_(false);
        // At 299, one point short of breaking, the next shot's point breaks the gun.
        gun.m_41721_(299);
        rightClick(InteractionHand.MAIN_HAND);
        assertEquals(23, ammo(gun));
        // The gun breaks and the main hand ends up empty, even though 23 rounds were left.
        assertTrue(p.m_21205_().m_41619_());
    }

    @Test
    void k13SealOfRespite() {
        ItemStack seals = hold(ClassicsItems.SEAL_OF_RESPITE.get(), 3);
        p.m_6034_(100.5, 80, 100.5);
        // f_19789_ is set to 12 so the assert below can show the teleport resets it to 0.
        p.f_19789_ = 12.0F;
        p.setRespawnPosition(Level.f_46428_, new BlockPos(10, 64, -5));
        rightClick(InteractionHand.MAIN_HAND);
        // The player arrives at the block centre, one block up: respawn (10, 64, -5) becomes
        // (10.5, 65.0, -4.5).
        assertEquals(10.5, p.m_20185_());
        assertEquals(65.0, p.m_20186_());
        assertEquals(-4.5, p.m_20189_());
        assertEquals(0.0F, p.f_19789_);
        // Each use consumes one seal.
        assertEquals(2, seals.m_41613_());

        // No respawn point, or one in another dimension: the world spawn.
        ExampleHost.level.spawn = new BlockPos(-20, 70, 30);
        p.setRespawnPosition(Level.f_46428_, null);
        rightClick(InteractionHand.MAIN_HAND);
        // The world spawn (-20, 70, 30) is mapped the same way, to (-19.5, 71, 30.5).
        assertEquals(-19.5, p.m_20185_());
        assertEquals(71.0, p.m_20186_());
        ResourceKey<Level> nether = ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("minecraft", "dimension")),
                new ResourceLocation("minecraft", "the_nether"));
        // A respawn point in the nether is ignored, and the world spawn is used again.
        p.setRespawnPosition(nether, new BlockPos(10, 64, -5));
        p.m_6034_(0, 64, 0);
        rightClick(InteractionHand.MAIN_HAND);
        assertEquals(30.5, p.m_20189_());
        // Three uses have consumed all three seals.
        assertTrue(seals.m_41619_());
    }

    @Test
    void k14BurningResentment() {
        ItemStack item = hold(ClassicsItems.BURNING_RESENTMENT.get(), 1);
        // The monster stands 3 blocks ahead along +z.
        Monster monster = spawn(ZOMBIE, 0.5, 3.5);
        Minecraft mc = Minecraft.m_91087_();
        // The key is held down before startUseItem, so the jet keeps running over the following
        // ticks.
        mc.f_91066_.f_92095_.press();
        ItemStack seal = new ItemStack(ClassicsItems.SEAL_OF_RESPITE.get());
        p.m_21008_(InteractionHand.OFF_HAND, seal);
        mc.startUseItem();
        assertTrue(ClassicsSpecialItems.BurningResentmentItem.isJetting(p));
        // The jet takes the click; the seal in the off hand is not used.
        assertEquals(1, seal.m_41613_(), "the jet takes the click; the off hand is not used");
        ExampleHost.tick(8);
        // Two cones of 2.5 (ticks 4 and 8), each lighting a 3 s fire that burns 1 at once.
        assertEquals(13.0F, monster.m_21223_(), 1e-6);
        // 20 health, minus 2 × (2.5 from the cone + 1 from the fire), leaves 13.
        assertTrue(monster.m_6060_());
        // Eight ticks of jetting with a target cost 2 durability.
        assertEquals(2, item.m_41773_());
        mc.f_91066_.f_92095_.release();
        ExampleHost.tick(1);
        assertFalse(ClassicsSpecialItems.BurningResentmentItem.isJetting(p));
        ExampleHost.tick(8);
        // Once the key is released, the jet stops within one tick and wear stops with it.
        assertEquals(2, item.m_41773_());

        // F key: burst, 9 damage and 10 s of fire in front only; then a 200-tick cooldown.
        Monster fresh = spawn(ZOMBIE, 0.5, 4.5);
        // fresh stands 4 blocks ahead and behind 4 blocks behind; only fresh is inside the burst.
        Monster behind = spawn(ZOMBIE, 0.5, -3.5);
        pressF();
        assertEquals(11.0F, fresh.m_21223_(), 1e-6);
        // m_20094_ reads 200, which is 10 s × 20 ticks of fire.
        assertEquals(200, fresh.m_20094_());
        assertEquals(20.0F, behind.m_21223_());
        pressF();
        // One tick into the 200-tick cooldown, the remaining time is shown as 10 seconds.
        assertEquals("Not ready yet: 10 seconds left.", last(p.actionBar));
        // The tick from the second pressF, these 198 and the tick from the next pressF add up to
        // 200, so the burst is ready again.
        ExampleHost.tick(198);
        Monster later = spawn(ZOMBIE, -1.5, 3.5);
        pressF();
        // later stands 2 blocks to the side and 3 ahead and takes the same 9 damage, so it is
        // still inside the front area.
        assertEquals(11.0F, later.m_21223_(), 1e-6);
    }

    /** F pressed and let go; the next client tick reads it. */
    private static void pressF() {
        ClassClient.ITEM_USE_KEY.press();
        ClassClient.ITEM_USE_KEY.release();
        // A single tick is enough for the client to read the press and send it on.
        ExampleHost.tick(1);
    }

    @Test
    void resentmentJetRules() {
        ItemStack item = hold(ClassicsItems.BURNING_RESENTMENT.get(), 1);
        Minecraft mc = Minecraft.m_91087_();
        // No target: 1 durability a second. At the end of its durability the jet stops.
        mc.f_91066_.f_92095_.press();
        // rightClick with the key held starts the jet without any target in front.
        rightClick(InteractionHand.MAIN_HAND);
        ExampleHost.tick(40);
        // Forty ticks without a target cost 2 durability, one per 20 ticks.
        assertEquals(2, item.m_41773_());
        // At 499, the next point taken, within 21 ticks, breaks the item.
        item.m_41721_(499);
        ExampleHost.tick(21);
        assertTrue(p.m_21205_().m_41619_());
        // The broken item leaves the main hand empty, and the jet stops with it.
        assertFalse(ClassicsSpecialItems.BurningResentmentItem.isJetting(p));
        mc.f_91066_.f_92095_.release();
        ExampleHost.tick(1);
        // A jet request with no such item in hand is refused.
        ClassicsNetwork.CHANNEL.sendToServer(new ClassicsNetwork.ResentmentJetPacket(true));
        // A jet packet sent by hand is refused, because no such item is held.
        assertFalse(ClassicsSpecialItems.BurningResentmentItem.isJetting(p));
    }

    @Test
    void k15EyeOfLies() {
        p.m_8061_(EquipmentSlot.HEAD, new ItemStack(ClassicsItems.EYE_OF_LIES.get()));
        ExampleHost.tick(1);
        MobEffectInstance sight = p.m_21124_(MobEffects.f_19611_);
        // One tick after the item goes on the head slot, the effect has a 220-tick duration and
        // reports true from m_19571_.
        assertEquals(220, sight.m_19557_());
        assertTrue(sight.m_19571_());
        ExampleHost.tick(100);
        // It is still 220 after 100 ticks, so it is refreshed every tick while worn.
        assertEquals(220, p.m_21124_(MobEffects.f_19611_).m_19557_());

        // Held instead of worn: no refresh.
        p.m_21219_();
        p.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        hold(ClassicsItems.EYE_OF_LIES.get(), 1);
        ExampleHost.tick(5);
        // Held in the hand instead of worn, the item gives no effect within 5 ticks.
        assertNull(p.m_21124_(MobEffects.f_19611_));
    }

    @Test
    void k27Tooltips() {
        ItemStack gun = new ItemStack(ClassicsItems.LOADED_SHOTGUN.get());
        gun.m_41784_().m_128405_("ammo", 5);
        // The second line shows the clip count against the cap of 24.
        assertEquals(List.of("Use to fire. Sneak and use to reload.", "Ammo: 5 / 24"), tooltip(gun));

        ItemStack mint = new ItemStack(ClassicsItems.MINT_BOX.get());
        // An inactive mint box shows only its description line.
        assertEquals(1, tooltip(mint).size());
        mint.m_41784_().m_128379_("active", true);
        // Once active, the time left is read from the damage value: 5800 shows as 10 seconds.
        mint.m_41721_(5800);
        assertEquals("10 seconds left", tooltip(mint).get(1));

        ItemStack lantern = new ItemStack(ClassicsItems.LANTERN.get());
        assertEquals(1, tooltip(lantern).size());
        lantern.m_41784_().m_128379_("active", true);
        assertEquals("Lit", tooltip(lantern).get(1));

        // The bottled wisp has no tooltip lines at all.
        assertEquals(List.of(), tooltip(new ItemStack(ClassicsItems.BOTTLED_WISP.get())));

        List<String> stone = tooltip(new ItemStack(ClassicsItems.appraisedSapphire("appraised_cursed_sapphire_90w")));
        // The value is the sum of the three parts: 60 + 20 + 10 = 90w.
        assertEquals(List.of("Appraised value: 90w", "Band: Splendid (60w)", "Lustre: Rarity (20w)", "Clarity: Unique (10w)",
                "Can be worn as a necklace."), stone);
        assertEquals(List.of("Use it to get it appraised. While held, it slows nearby monsters.", "Can be worn as a necklace."),
                tooltip(new ItemStack(ClassicsItems.CURSED_SAPPHIRE.get())));
        assertEquals(List.of("Saves you from death once while you carry it.", "Can be worn in a hands slot."),
                tooltip(new ItemStack(ClassicsItems.SILVER_CANDLESTICK.get())));

        // Without Curios the curio lines are gone.
        ExampleHost.start(false, false);
        p = ExampleHost.login("Plain");
        assertEquals(List.of("Saves you from death once while you carry it."),
                tooltip(new ItemStack(ClassicsItems.SILVER_CANDLESTICK.get())));
        // After the restart, the high raw stone has its description line only.
        assertEquals(1, tooltip(new ItemStack(ClassicsItems.CURSED_SAPPHIRE_140W.get())).size());
        // The 300w stone keeps its value and three attribute lines, four in all, but loses the
        // necklace line.
        assertEquals(4, tooltip(new ItemStack(ClassicsItems.appraisedSapphire("appraised_cursed_sapphire_300w"))).size());
    }

    @Test
    void k28StunEffect() {
        Monster monster = spawn(ZOMBIE, 3.5, 3.5);
        monster.m_21051_(Attributes.f_22279_).m_22100_(1.0);
        // The two attributes get base values of 1.0 and 10.0, so the stun's change can be read as
        // a ratio.
        monster.m_21051_(Attributes.f_22281_).m_22100_(10.0);
        monster.m_7292_(new MobEffectInstance(ClassicsMobEffects.STUN.get(), 10, 0));
        assertEquals(0.05, monster.m_21133_(Attributes.f_22279_), 1e-9);
        // Under the stun, the first attribute drops from 1.0 to 0.05 and the second from 10.0 to
        // 6.0.
        assertEquals(6.0, monster.m_21133_(Attributes.f_22281_), 1e-9);
        // Velocity of (0.5, 0.3, 0.5) is set while the monster is on the ground.
        monster.m_20334_(0.5, 0.3, 0.5);
        ExampleHost.tick(1);
        assertEquals(3.5, monster.m_20185_());
        assertEquals(0.0, monster.m_20184_().f_82479_);
        // On the ground, the stun zeroes horizontal motion, so x stays at 3.5, but upward motion
        // remains.
        assertTrue(monster.m_20184_().f_82480_ > 0.0);
        // In the air it keeps its motion.
        monster.f_19861_ = false;
        // With f_19861_ false, the stun leaves motion alone, so x moves from 3.5 to 4.0.
        monster.m_20334_(0.5, 0.0, 0.0);
        ExampleHost.tick(1);
        assertEquals(4.0, monster.m_20185_(), 1e-9);
        // When it wears off, the modifiers go.
        ExampleHost.tick(10);
        // Twelve ticks after the 10-tick stun was applied it has ended, and both attributes are
        // back to their base values.
        assertNull(monster.m_21124_(ClassicsMobEffects.STUN.get()));
        assertEquals(1.0, monster.m_21133_(Attributes.f_22279_), 1e-9);
        assertEquals(10.0, monster.m_21133_(Attributes.f_22281_), 1e-9);
    }
}
