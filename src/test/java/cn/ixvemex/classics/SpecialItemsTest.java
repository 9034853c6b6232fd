/*
 * Drives each special item through a host world with a logged-in server player. A test puts the
 * item in the main hand, issues client-side use and release calls and advances ticks. It then
 * asserts on the player, spawned monsters and item entities, the last action-bar message and
 * cooldown entries in persistent data. world() rebuilds the host, level and player before each
 * test. The skin loops call it again so every skin starts clean. cooldown() turns a stored
 * absolute entry into what remains, which the messages show in seconds: 240 reads as 12 seconds
 * left.
 */
package cn.ixvemex.classics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.ForgeMod;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.ExampleHost;

class SpecialItemsTest {
    /**
     * A local monster type sized 0.6 by 1.95 that monster() instantiates. The tests use its
     * instances only as targets whose values and motion they read.
     */
    private static final EntityType<Monster> ZOMBIE = new EntityType<>(Monster::new, MobCategory.MONSTER, 0.6F, 1.95F, "zombie");
    private ServerLevel level;
    private ServerPlayer p;

    @BeforeEach
    void world() {
        ExampleHost.start(true, false);
        level = ExampleHost.level;
        p = ExampleHost.login("itemsb");
    }

    /**
     * Tests keep the returned stack and read durability, count and tag changes from it after use.
     */
    private ItemStack hold(Item item) {
        ItemStack stack = new ItemStack(item);
        p.m_21008_(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    /**
     * Starts a main-hand use through the client's game-mode object for the client player;
     * release() ends a held use the same way.
     */
    private static void click() {
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91072_.m_233721_(mc.f_91074_, InteractionHand.MAIN_HAND);
    }

    private static void release() {
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91072_.m_105277_(mc.f_91074_);
    }

    /**
     * Sets the flag on both the server player and the client player so they agree when a use is
     * started from the client. Sneak-use picks the block or throw, and a plain use charges.
     */
    private void sneak(boolean down) {
        p.m_20260_(down);
        Minecraft.m_91087_().f_91074_.m_20260_(down);
    }

    /**
     * Places the monster at (x, 0, z) and adds it to the level. Most tests put targets along +z,
     * the direction the dashes and throws travel in their asserts.
     */
    private Monster monster(double x, double z) {
        Monster m = ZOMBIE.m_20615_(level);
        m.m_6034_(x, 0, z);
        level.m_7967_(m);
        return m;
    }

    /**
     * Only the newest message counts, and an empty string means nothing was ever sent.
     */
    private String bar() {
        return p.actionBar.isEmpty() ? "" : p.actionBar.get(p.actionBar.size() - 1).getString();
    }

    private <T extends Entity> List<T> all(Class<T> type) {
        return level.entities.stream().filter(type::isInstance).map(type::cast).toList();
    }

    /**
     * Subtracts the level's m_46467_ value from the entry stored under the key in
     * classics_item_cd, so a missing entry gives a negative or zero result.
     */
    private static long cooldown(ServerPlayer player, String key) {
        return player.getPersistentData().m_128469_("classics_item_cd").m_128454_(key) - player.m_9236_().m_46467_();
    }

    @Test
    void k16ForgottenFaith() {
        // world() at the top of each pass resets the player, so the second skin does not inherit
        // the first one's cooldown or effects.
        for (var skin : List.of(ClassicsItems.FORGOTTEN_FAITH, ClassicsItems.FORGOTTEN_FAITH_RED_TASSEL)) {
            world();
            hold(skin.get());
            ExampleHost.tick(1);
            // Reach becomes 6 one tick after the spear is held, and drops back to 3 once another
            // item is held at the end of the loop.
            assertEquals(6.0, p.m_21051_(ForgeMod.ENTITY_REACH.get()).m_22135_(), 1e-9);
            // Block: sneak-use, a monster's hit is cancelled and bursts back.
            Monster near = monster(0, 2), far = monster(0, 9);
            sneak(true);
            click();
            // The block starts at once: the player is using the item and m_21212_ reads 100.
            assertTrue(p.m_6117_());
            assertEquals(100, p.m_21212_());
            ExampleHost.tick(5);
            // The 7-point hit from near is refused and the player stays at 20. The burst takes
            // near from 20 to 10 and pushes it along +z, while far, 9 blocks out, keeps 20.
            assertFalse(p.m_6469_(level.m_269111_().m_269333_(near), 7.0F));
            assertEquals(20.0F, p.m_21223_());
            assertEquals(10.0F, near.m_21223_());
            assertTrue(near.m_20184_().f_82481_ > 0, "burst pushes away");
            assertEquals(20.0F, far.m_21223_());
            assertEquals("Counterattack hit 1 targets.", bar());
            // A block that caught a hit sets a 600-tick cooldown and ends the use. One that caught
            // nothing sets only 240 (see faithRefusalsAndMisses).
            assertEquals(600, cooldown(p, "faith_block"));
            assertEquals(3, p.m_21124_(MobEffects.f_19606_).m_19564_());
            assertFalse(p.m_6117_());
            sneak(false);
            release();
            // Charge 20 ticks, release: dash hits the first thing for 6 + 0.25 * 20, costs 3 food.
            near.m_146870_();
            Monster ahead = monster(0, 3);
            click();
            ExampleHost.tick(20);
            release();
            assertEquals(17, p.m_36324_().m_38702_());
            // The dash plays out over the following ticks; four are enough to reach ahead at z 3
            // and carry the player past z 1.5.
            ExampleHost.tick(4);
            assertEquals(9.0F, ahead.m_21223_());
            assertTrue(ahead.m_20184_().f_82481_ > 0, "dash pushes away");
            assertTrue(p.m_20189_() > 1.5);
            hold(ClassicsItems.PRAYER_BELL.get());
            ExampleHost.tick(1);
            assertEquals(3.0, p.m_21051_(ForgeMod.ENTITY_REACH.get()).m_22135_(), 1e-9);
        }
    }

    @Test
    void k17ProtectorsCane() {
        for (var skin : List.of(ClassicsItems.PROTECTORS_CANE, ClassicsItems.PROTECTORS_CANE_CHINESE_SWORD,
                ClassicsItems.PROTECTORS_CANE_THOUSAND_BLADE)) {
            world();
            hold(skin.get());
            // Throw: hits the monster (3), lands, pulses 2 + slowness every 10 ticks, gone after 120.
            Monster m = monster(0, 4);
            // Raising both max and current to 100 keeps the monster alive through every pulse, so
            // the total can be checked: 100 - 3 (throw hit) - 3 pulses * 2 = 91 within the first
            // 30 ticks.
            m.m_21051_(Attributes.f_22276_).m_22100_(100);
            m.m_21153_(100);
            sneak(true);
            click();
            assertEquals(1, all(ProtectorCaneEntity.class).size());
            ProtectorCaneEntity cane = all(ProtectorCaneEntity.class).get(0);
            ExampleHost.tick(30);
            assertTrue(cane.isGrounded());
            assertEquals(100 - 3 - 3 * 2, m.m_21223_(), 1e-4);
            // Slowness from the pulses sits at amplifier 5.
            assertEquals(5, m.m_21124_(MobEffects.f_19597_).m_19564_());
            assertEquals(20.0F, p.m_21223_());
            // 30 + 95 = 125 ticks since the throw, past the 120-tick lifetime, so the cane is
            // removed.
            ExampleHost.tick(95);
            assertTrue(cane.m_213877_());
            assertTrue(all(ProtectorCaneEntity.class).isEmpty());
            m.m_146870_();
            // Charge 20 ticks, release: 5-tick dash, then slam for 10 + 0.3 * 20, stun, knockback.
            sneak(false);
            // airborne starts with f_19861_ false, yet the slam still pushes it and counts it.
            // That is why the message reports 2 targets: target and airborne.
            Monster target = monster(0, 3), away = monster(0, 12), airborne = monster(2, 3);
            airborne.f_19861_ = false;
            click();
            ExampleHost.tick(20);
            release();
            // Three ticks into the dash the slam has not landed: target still has 20 and the
            // player is already past z 0.5. The slam lands by tick 5.
            ExampleHost.tick(3);
            assertEquals(20.0F, target.m_21223_());
            assertTrue(p.m_20189_() > 0.5);
            ExampleHost.tick(2);
            // 10 + 0.3 * 20 = 16 damage, so 20 - 16 = 4.
            assertEquals(4.0F, target.m_21223_(), 1e-4);
            // 60 + 20 ticks of stun, one already counted down by the monster's own tick.
            assertEquals(79, target.m_21124_(ClassicsMobEffects.STUN.get()).m_19557_());
            // Knocked back: the lift stays; the stun, ticking first on the ground, zeroes x/z.
            assertTrue(target.m_20184_().f_82480_ > 0.2);
            // away, 12 blocks out, is outside the slam.
            assertEquals(20.0F, away.m_21223_());
            assertTrue(airborne.m_20184_().f_82479_ > 0, "slam pushes away");
            assertEquals("Slam hit 2 targets.", bar());
        }
    }

    @Test
    void k18Phonograph() {
        ItemStack phonograph = hold(ClassicsItems.PHONOGRAPH.get());
        Monster m = monster(3, 0);
        // The monster targets the player first so the test can see the field clear that target.
        m.m_6710_(p);
        click();
        assertEquals("The Phonograph starts playing.", bar());
        ExampleHost.tick(1);
        // One tick later the target is cleared and the monster has been pushed out past x 3.5.
        assertNull(m.m_5448_());
        assertTrue(m.m_20185_() > 3.5);
        assertFalse(p.m_6469_(level.m_269111_().m_269333_(m), 5.0F));
        assertEquals(20.0F, p.m_21223_());
        ExampleHost.tick(39);
        // 40 ticks of play wear 2 durability, one per 20 ticks.
        assertEquals(2, phonograph.m_41773_());
        click();
        assertEquals("The Phonograph stops.", bar());
        // Once stopped, the same 5-point hit lands: 20 - 5 = 15.
        assertTrue(p.m_6469_(level.m_269111_().m_269333_(m), 5.0F));
        assertEquals(15.0F, p.m_21223_());
    }

    @Test
    void k19MintBox() {
        ItemStack box = hold(ClassicsItems.MINT_BOX.get());
        click();
        assertEquals("Mint Box on.", bar());
        ExampleHost.tick(10);
        // Ten ticks on cost 10 durability, one per tick, and give amplifier 1 of f_19596_. Ten
        // ticks after switching off the durability stays at 10.
        assertEquals(10, box.m_41773_());
        assertEquals(1, p.m_21124_(MobEffects.f_19596_).m_19564_());
        click();
        assertEquals("Mint Box off.", bar());
        ExampleHost.tick(10);
        assertEquals(10, box.m_41773_());
    }

    @Test
    void k20PrayerBell() {
        hold(ClassicsItems.PRAYER_BELL.get());
        click();
        assertEquals(1, rings());
        assertTrue(level.particles.stream().anyMatch(x -> x.type() == ParticleTypes.f_123810_ && x.count() == 14));
        // A click 19 ticks after the first ring makes no sound, while one at 20 ticks rings again,
        // so the bell needs 20 ticks between rings.
        ExampleHost.tick(19);
        click();
        assertEquals(1, rings());
        ExampleHost.tick(1);
        click();
        assertEquals(2, rings());
    }

    private long rings() {
        // Counts every recorded play of that sound in the level since the host started.
        return level.sounds.stream().filter(s -> s.sound() == SoundEvents.f_11700_).count();
    }

    @Test
    void k21Thurible() {
        // The thurible works from the inventory; it is never held.
        p.m_150109_().m_36054_(new ItemStack(ClassicsItems.THURIBLE.get()));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, 0));
        // A lethal 50-point hit leaves 10, clears slowness and grants amplifier 2 of f_19606_.
        p.m_6469_(level.m_269111_().m_269264_(), 50.0F);
        assertEquals(10.0F, p.m_21223_());
        assertFalse(p.m_21023_(MobEffects.f_19597_));
        assertEquals(2, p.m_21124_(MobEffects.f_19606_).m_19564_());
        assertEquals("The Thurible saved you from death.", bar());
        ExampleHost.tick(5);
        // Five ticks later a second lethal hit kills: the save does not fire again so soon.
        p.m_6469_(level.m_269111_().m_269264_(), 50.0F);
        assertTrue(p.m_21224_());
    }

    @Test
    void k22FirstAidSyringe() {
        ItemStack syringe = hold(ClassicsItems.FIRST_AID_SYRINGE.get());
        p.m_21153_(10.0F);
        click();
        // The heal lands exactly 40 ticks after the click, taking the player from 10 at tick 39 to
        // 16 at tick 40 (+6). It spends one durability and ends the use.
        ExampleHost.tick(39);
        assertEquals(10.0F, p.m_21223_());
        ExampleHost.tick(1);
        assertEquals(16.0F, p.m_21223_());
        assertEquals(1, syringe.m_41773_());
        assertFalse(p.m_6117_());
    }

    @Test
    void k23Lantern() {
        ItemStack lantern = hold(ClassicsItems.LANTERN.get());
        // The block placed at distance 4 on the +z line stays and that spot gets no light, so the
        // lights skip it: 2, 3, 5, 6.
        level.m_7731_(new BlockPos(0, 1, 4), Blocks.f_50069_.m_49966_(), 3);
        click();
        ExampleHost.tick(2);
        assertEquals(List.of(2, 3, 5, 6), lit(0, 1));
        assertTrue(level.m_8055_(new BlockPos(0, 1, 4)).m_60713_(Blocks.f_50069_));
        // Turned to look along -x: the old lights go, new ones appear.
        p.m_146922_(90.0F);
        ExampleHost.tick(2);
        assertEquals(List.of(), lit(0, 1));
        assertEquals(List.of(2, 3, 4, 5, 6), lit(-1, 0));
        ExampleHost.tick(16);
        // After 20 ticks lit the lantern has lost 1 durability.
        assertEquals(1, lantern.m_41773_());
        click();
        ExampleHost.tick(1);
        assertEquals(List.of(), lit(-1, 0));
        click();
        ExampleHost.tick(2);
        assertEquals(5, lit(-1, 0).size());
        // Respawning while the lantern is on must not leave the last five lights behind once the
        // next tick runs.
        p.respawn(); // died with it on: the lights still go
        hold(ClassicsItems.PRAYER_BELL.get());
        ExampleHost.tick(1);
        assertEquals(List.of(), lit(-1, 0));
    }

    /** Distances 2..6 along (dx, dz), at y 1, that hold a light block. */
    private List<Integer> lit(int dx, int dz) {
        // Positions are absolute (d * dx, 1, d * dz), so the list reads as distance from the
        // player only while the player stays at x 0, z 0.
        return IntStream.rangeClosed(2, 6).boxed()
                .filter(d -> level.m_8055_(new BlockPos(d * dx, 1, d * dz)).m_60713_(Blocks.f_152480_)).toList();
    }

    @Test
    void k24PrancingTaunt() {
        ItemStack taunt = hold(ClassicsItems.PRANCING_TAUNT.get());
        taunt.m_41764_(2);
        Monster hit = monster(0, 5), far = monster(0, 14), side = monster(3, 5);
        click();
        // The throw uses one of the two items in the stack.
        assertEquals(1, taunt.m_41613_());
        assertEquals(1, all(TauntThrowEntity.class).size());
        ExampleHost.tick(10);
        assertTrue(all(TauntThrowEntity.class).isEmpty());
        TauntDecoyEntity decoy = all(TauntDecoyEntity.class).get(0);
        // Both hit at 5 and far at 14 switch to the decoy, and far also gets m_5912_ true, so the
        // pull reaches at least 14 blocks.
        assertSame(decoy, hit.m_5448_());
        assertSame(decoy, far.m_5448_());
        assertTrue(far.m_5912_());
        // The decoy refuses a 50-point player hit and keeps 20.
        assertFalse(decoy.m_6469_(level.m_269111_().m_269075_(p), 50.0F));
        assertEquals(20.0F, decoy.m_21223_());
        // The player stands at z 3, near the decoy, so the final checks show the burst spares the
        // player.
        p.m_6034_(0, 0, 3);
        ExampleHost.tick(200);
        assertTrue(decoy.m_213877_());
        // After 200 ticks the decoy is gone. hit took 8 (20 to 12), side was thrown along +x, and
        // far at 14 is outside the burst.
        assertEquals(12.0F, hit.m_21223_());
        assertTrue(side.m_20184_().f_82479_ > 0, "burst throws outward");
        assertEquals(20.0F, far.m_21223_());
        assertEquals(20.0F, p.m_21223_());
    }

    /** Faith's rules: a block that catches nothing, a block on cooldown, hunger, a tap. */
    @Test
    void faithRefusalsAndMisses() {
        hold(ClassicsItems.FORGOTTEN_FAITH.get());
        sneak(true);
        click();
        // A block held its full 100 ticks with nothing hitting ends on its own with the shorter
        // 240-tick cooldown.
        ExampleHost.tick(100);
        assertFalse(p.m_6117_());
        assertEquals("The block caught nothing.", bar());
        assertEquals(240, cooldown(p, "faith_block"));
        click();
        assertFalse(p.m_6117_());
        assertEquals("Not ready yet: 12 seconds left.", bar());
        sneak(false);
        // At food 2 the charge is refused; food is set back to 20 before the next try.
        p.m_36324_().m_38705_(2);
        click();
        assertFalse(p.m_6117_());
        assertEquals("You are too hungry to charge.", bar());
        p.m_36324_().m_38705_(20);
        click();
        ExampleHost.tick(3);
        release();
        // A 3-tick tap costs no food and leaves the dash-until entry at 0.
        assertEquals(20, p.m_36324_().m_38702_());
        assertEquals(0L, p.getPersistentData().m_128454_("classics_faith_dash_until"));
        // A block ended by switching slots leaves the next charge a charge.
        ExampleHost.tick(240);
        sneak(true);
        click();
        p.m_150109_().f_35977_ = 1;
        ExampleHost.tick(1);
        p.m_150109_().f_35977_ = 0;
        sneak(false);
        click();
        ExampleHost.tick(20);
        release();
        assertEquals(17, p.m_36324_().m_38702_());
    }

    /** Cane's rules: throw and dash cooldowns; a tap costs nothing; a slam with nothing near says nothing. */
    @Test
    void caneCooldownsAndEmptySlam() {
        hold(ClassicsItems.PROTECTORS_CANE.get());
        sneak(true);
        click();
        // A second sneak-use on the same tick throws nothing more and reports the 3-second throw
        // cooldown.
        click();
        assertEquals(1, all(ProtectorCaneEntity.class).size());
        assertEquals("Not ready yet: 3 seconds left.", bar());
        sneak(false);
        click();
        ExampleHost.tick(2);
        release();
        // A 2-tick tap sets no dash cooldown entry.
        assertEquals(0L, p.getPersistentData().m_128469_("classics_item_cd").m_128454_("cane_dash"));
        click();
        ExampleHost.tick(10);
        release();
        ExampleHost.tick(6);
        assertEquals(0L, p.getPersistentData().m_128454_("classics_cane_dash_until"));
        // With no monsters the dash still ends and plays its sound. The bar still shows the
        // earlier throw refusal, so the empty slam sent no message.
        assertTrue(level.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.f_12314_));
        assertEquals("Not ready yet: 3 seconds left.", bar());
        click();
        ExampleHost.tick(10);
        release();
        // A charge released right after the empty slam is refused, so the dash cooldown is set
        // even when nothing is hit.
        assertEquals("Not ready yet: 1 seconds left.", bar());
    }

    /** Worn-out items refuse: phonograph, mint box, syringe (no use started), lantern. */
    @Test
    void itemsAtDurabilityEndRefuse() {
        List<String> messages = List.of("The Phonograph is broken.", "The Mint Box is empty.", "The syringe is empty.",
                "The Lantern has burned out.");
        List<Item> items = List.of(ClassicsItems.PHONOGRAPH.get(), ClassicsItems.MINT_BOX.get(),
                ClassicsItems.FIRST_AID_SYRINGE.get(), ClassicsItems.LANTERN.get());
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            ItemStack stack = hold(item);
            // Setting damage to the maximum puts each item at the end of its durability before the
            // click.
            stack.m_41721_(stack.m_41776_());
            click();
            assertEquals(messages.get(i), bar());
            assertFalse(p.m_6117_());
            assertFalse(stack.m_41784_().m_128471_("active"));
            // The phonograph-until entry is checked for all four items and stays 0 because no use
            // started.
            assertEquals(0L, p.getPersistentData().m_128454_("classics_phonograph_until"));
        }
        // A record that runs out on its per-second wear stops the field on that tick.
        ItemStack worn = hold(ClassicsItems.PHONOGRAPH.get());
        click();
        // One point from the end, the next per-second wear empties the stack within 20 ticks and
        // clears the until entry on that tick.
        worn.m_41721_(worn.m_41776_() - 1);
        ExampleHost.tick(20);
        assertTrue(worn.m_41619_());
        assertEquals("The Phonograph is broken.", bar());
        assertEquals(0L, p.getPersistentData().m_128454_("classics_phonograph_until"));
    }

    /** The phonograph field ends by itself after 300 ticks; then hits land again. */
    @Test
    void phonographFieldExpires() {
        hold(ClassicsItems.PHONOGRAPH.get());
        click();
        // The field reaches under 7 blocks: 7 straight above the centre is outside it.
        double y = p.m_20186_();
        p.m_6034_(p.m_20185_(), y + 7.0, p.m_20189_());
        // At 7 above the centre the 4-point hit lands: 20 to 16.
        assertTrue(p.m_6469_(level.m_269111_().m_269264_(), 4.0F));
        p.m_6034_(p.m_20185_(), y, p.m_20189_());
        ExampleHost.tick(299);
        // At tick 299 the field still refuses hits; it ends on tick 300, and the next hit lands:
        // 16 to 12.
        assertFalse(p.m_6469_(level.m_269111_().m_269264_(), 4.0F));
        ExampleHost.tick(1);
        assertEquals("The Phonograph stops.", bar());
        assertTrue(p.m_6469_(level.m_269111_().m_269264_(), 4.0F));
        assertEquals(12.0F, p.m_21223_());
    }

    /** A death the candlestick already cancelled leaves the thurible unspent. */
    @Test
    void thuribleLeavesCancelledDeathAlone() {
        hold(ClassicsItems.SILVER_CANDLESTICK.get());
        p.m_150109_().m_36054_(new ItemStack(ClassicsItems.THURIBLE.get()));
        p.m_6469_(level.m_269111_().m_269264_(), 50.0F);
        // The candlestick leaves the player at 1 and the thurible's cooldown entry stays 0, so it
        // was not used.
        assertEquals(1.0F, p.m_21223_());
        assertEquals(0L, p.getPersistentData().m_128454_("classics_thurible_cd"));
    }

    /** A taunt thrown into open air plants its decoy after 60 ticks; creative keeps the stack. */
    @Test
    void tauntLandsInOpenAir() {
        p.setCreative(true);
        ItemStack taunt = hold(ClassicsItems.PRANCING_TAUNT.get());
        click();
        // In creative the count stays at 1 after the throw.
        assertEquals(1, taunt.m_41613_());
        ExampleHost.tick(60);
        assertTrue(all(TauntDecoyEntity.class).isEmpty());
        // The decoy appears on tick 61, not 60. Its z is non-zero, so the throw travelled before
        // planting it.
        ExampleHost.tick(1);
        assertEquals(1, all(TauntDecoyEntity.class).size());
        assertNotEquals(0.0, all(TauntDecoyEntity.class).get(0).m_20189_());
    }
}
