/*
 * Drives each class's V skill and passive through a host world and checks what players and mobs
 * end up with. join starts the host with both options off, logs in a player and picks the class
 * with the packet the class screen sends. pressV holds the skill key for one tick, so each call is
 * one use, handled by the server in that tick. Mobs spawn at y 0 at the given x and z, and results
 * are read from action bar and chat lists, health, effect amplifiers and ClassState stacks. Times
 * are ticks at 20 per second, so cooldown texts trace back to tick counts.
 */
package cn.ixvemex.classics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import cn.ixvemex.classics.client.ClassClient;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.Test;
import standin.ExampleHost;

class ClassSkillsTest {
    /**
     * Both types are built with no factory, since this file only constructs entities from them
     * directly. Mobs start at 20 health, the base that the damage asserts count down from.
     */
    private static final EntityType<Monster> ZOMBIE = new EntityType<>(null, MobCategory.MONSTER, 0.6F, 1.95F, "zombie");
    private static final EntityType<Mob> COW = new EntityType<>(null, MobCategory.CREATURE, 0.9F, 1.4F, "cow");

    /** A fresh world with a player who picked the class as the class screen does (null: none). */
    private static ServerPlayer join(String classId) {
        ExampleHost.start(false, false);
        ServerPlayer player = ExampleHost.login("Tester");
        if (classId != null) ClassicsNetwork.CHANNEL.sendToServer(new ClassicsNetwork.SelectClassPacket(classId));
        ExampleHost.tick(1);
        return player;
    }

    /** V pressed: the client tick sends the SkillPacket, the server handles it in this tick. */
    private static void pressV() {
        // Releasing after the tick lets the next call count as a new press, and the charge tests
        // rely on consecutive calls being separate uses.
        ClassClient.SKILL_KEY.press();
        ExampleHost.tick(1);
        ClassClient.SKILL_KEY.release();
    }

    /**
     * Assumes a non-empty list; an empty one throws.
     */
    private static String last(List<Component> lines) {
        return lines.get(lines.size() - 1).getString();
    }

    private static Monster zombie(double x, double z) {
        return spawn(new Monster(ZOMBIE, ExampleHost.level), x, z);
    }

    private static Mob cow(double x, double z) {
        return spawn(new Mob(COW, ExampleHost.level) { }, x, z);
    }

    private static <T extends LivingEntity> T spawn(T entity, double x, double z) {
        entity.m_6034_(x, 0, z);
        ExampleHost.level.m_7967_(entity);
        return entity;
    }

    /**
     * Moves one block along x per tick so that each step counts as walking, whereas one 30-block
     * move does not, as cuifengStacksClampAndDecay shows.
     */
    private static void walk(ServerPlayer player, int blocks) {
        for (int i = 0; i < blocks; i++) {
            player.m_6034_(player.m_20185_() + 1, 0, player.m_20189_());
            ExampleHost.tick(1);
        }
    }

    /**
     * Returns -1 when the effect is absent, so an assert can tell no effect from amplifier 0.
     */
    private static int amp(LivingEntity entity, net.minecraft.world.effect.MobEffect effect) {
        MobEffectInstance inst = entity.m_21124_(effect);
        return inst == null ? -1 : inst.m_19564_();
    }

    /**
     * Each section rejoins with a new class. Every pressV adds a tick, so the Sage's second press
     * comes 20 ticks after the first, leaving 380 of 400 ticks, shown as 19 seconds.
     */
    @Test
    void k05ClassSkill() {
        ServerPlayer p = join(null);
        pressV();
        assertEquals("You have no class. Use a Class Letter to choose one.", last(p.actionBar));

        // Sage: a chest 5 blocks away is named in chat; a second press is told the cooldown.
        p = join("sage");
        ExampleHost.level.m_7731_(new BlockPos(0, 0, 5), Blocks.f_50087_.m_49966_(), 3);
        pressV();
        // The second-to-last chat line is the header with the count, and the last line is the
        // entry: the block's translation key and its position.
        assertEquals("Nearest containers (1):", p.chat.get(p.chat.size() - 2).getString());
        assertEquals("block.minecraft.chest at 0, 0, 5", last(p.chat));
        assertEquals("Sage skill: 20 seconds", last(p.actionBar));
        ExampleHost.tick(19);
        pressV();
        assertEquals("Not ready yet: 19 seconds left.", last(p.actionBar));
        // 400 more ticks cover the 380 left, so the ready notice appears somewhere in the action
        // bar history.
        ExampleHost.tick(400);
        assertTrue(p.actionBar.stream().anyMatch(c -> c.getString().equals("Sage skill ready")));

        // Warrior: dashes through a monster and a cow; only the monster is hurt, one stack per hit.
        p = join("warrior");
        // Both mobs stand on the dash line. The first press spends one of three charges, and a
        // tick later the player takes no damage from the zombie. One more tick and the zombie has
        // lost 5 and the player has one stack, while the cow stays at 20.
        Monster monster = zombie(0, 3);
        Mob animal = cow(0, 5);
        pressV();
        assertEquals("Dash charges: 2, stacks: 0", last(p.actionBar));
        ExampleHost.tick(1);
        assertFalse(p.m_6469_(p.m_269291_().m_269333_(monster), 6), "immune while dashing");
        ExampleHost.tick(1);
        assertEquals(15.0F, monster.m_21223_());
        assertEquals(1, ClassState.getCuifengStacks(p));
        ExampleHost.tick(8);
        assertEquals(20.0F, animal.m_21223_());
        assertTrue(p.m_20189_() > 7.5, "dashed 8 blocks: " + p.m_20189_());
        assertEquals(2, amp(p, MobEffects.f_19596_), "a short speed boost after the dash");
        // Two charges remain, so the third of these presses is refused.
        pressV();
        pressV();
        pressV();
        assertEquals("No dash charges left.", last(p.actionBar));

        // Trailblazer: steerable dash, 4 damage and a stun to what it touches.
        p = join("trailblazer");
        // The zombie loses 4 and is stunned within 8 ticks. Turning to yaw -90 mid-dash swings the
        // velocity onto +x, so the dash follows where the player looks.
        monster = zombie(0, 4);
        pressV();
        ExampleHost.tick(8);
        assertEquals(16.0F, monster.m_21223_());
        assertNotNull(monster.m_21124_(ClassicsMobEffects.STUN.get()));
        p.m_146922_(-90.0F);
        ExampleHost.tick(8);
        assertTrue(p.m_20184_().f_82479_ > 0.7, "turned toward the look: " + p.m_20184_());
        pressV();
        assertEquals("Not ready yet: 12 seconds left.", last(p.actionBar));

        // Undead: the dash stops at its first victim (6 + stun); the third press has no charge.
        p = join("undead");
        // The dash stops at the first zombie, which loses 6 and is stunned, and the second zombie
        // 3 blocks behind keeps 20. Of the two charges, one press leaves 1, the next spends it,
        // and the last is refused.
        Monster first = zombie(0, 4);
        Monster second = zombie(0, 7);
        pressV();
        assertEquals("Dash charges: 1", last(p.actionBar));
        ExampleHost.tick(15);
        assertEquals(14.0F, first.m_21223_());
        assertNotNull(first.m_21124_(ClassicsMobEffects.STUN.get()));
        assertEquals(20.0F, second.m_21223_());
        pressV();
        pressV();
        assertEquals("No dash charges left.", last(p.actionBar));

        // Herald: the letter heals the thrower (8, x1.5 by the passive) and a cow it passes, not a monster.
        p = join("herald");
        // Player, cow and zombie start at 5. The throw at once heals the player by 8 × 1.5 = 12,
        // to 17. Within 20 ticks the passing letter heals the cow by the same 12, while the zombie
        // stays at 5, and the letter is gone 81 ticks after the throw.
        p.m_21153_(5.0F);
        animal = cow(1.5, 5);
        animal.m_21153_(5.0F);
        monster = zombie(-1.5, 7);
        monster.m_21153_(5.0F);
        pressV();
        assertEquals(17.0F, p.m_21223_());
        assertEquals("Herald skill: 8 seconds", last(p.actionBar));
        ExampleHost.tick(20);
        assertEquals(17.0F, animal.m_21223_());
        assertEquals(5.0F, monster.m_21223_());
        assertEquals(1, ExampleHost.level.entities.stream().filter(e -> e instanceof HealingLetterEntity).count());
        ExampleHost.tick(61);
        assertEquals(0, ExampleHost.level.entities.stream().filter(e -> e instanceof HealingLetterEntity).count());
        // This press comes 82 ticks after the throw, leaving 78 of the 160-tick cooldown, and 3.9
        // seconds are shown as 4, so partial seconds round up.
        pressV();
        assertEquals("Not ready yet: 4 seconds left.", last(p.actionBar));
    }

    @Test
    void k06ClassPassives() {
        // Warrior: 5 blocks walked give a stack; the next hit spends it (+25%); a kill feeds.
        ServerPlayer p = join("warrior");
        // Five blocks give one stack, and the 4-damage hit spends it for 4 × 1.25 = 5, dropping
        // the zombie to 15.
        walk(p, 5);
        assertEquals(1, ClassState.getCuifengStacks(p));
        Monster monster = zombie(20, 0);
        monster.m_6469_(p.m_269291_().m_269075_(p), 4.0F);
        assertEquals(15.0F, monster.m_21223_());
        assertEquals(0, ClassState.getCuifengStacks(p));
        // At 15 health the zombie dies to 20 damage, and the kill raises food from 10 to 14.
        p.m_36324_().m_38705_(10);
        monster.m_6469_(p.m_269291_().m_269075_(p), 20.0F);
        assertEquals(14, p.m_36324_().m_38702_());

        // Sage: its effect near a container within 16 blocks, a stronger one when hurt.
        p = join("sage");
        ExampleHost.tick(10);
        assertNull(p.m_21124_(MobEffects.f_19596_));
        // A barrel 10 blocks away is inside the 16-block range and gives amplifier 0, and taking
        // any damage raises it to 1.
        ExampleHost.level.m_7731_(new BlockPos(10, 0, 0), Blocks.f_50618_.m_49966_(), 3);
        ExampleHost.tick(10);
        assertEquals(0, amp(p, MobEffects.f_19596_));
        p.m_6469_(p.m_269291_().m_269264_(), 1.0F);
        assertEquals(1, amp(p, MobEffects.f_19596_));

        // Undead: slowness lowered one level a tick, keeping its time; its two effects; kills heal 2.
        p = join("undead");
        // After one tick, slowness at amplifier 2 for 100 ticks is amplifier 1 with 99 ticks: one
        // level lower, the time reduced only by the tick that passed.
        p.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 2));
        ExampleHost.tick(1);
        assertEquals(1, amp(p, MobEffects.f_19597_));
        assertEquals(99, p.m_21124_(MobEffects.f_19597_).m_19557_());
        ExampleHost.tick(8);
        assertEquals(1, amp(p, MobEffects.f_19600_));
        assertEquals(1, amp(p, MobEffects.f_19606_));
        // From 10 health, a kill heals 2, to 12.
        p.m_21153_(10.0F);
        zombie(20, 0).m_6469_(p.m_269291_().m_269075_(p), 30.0F);
        assertEquals(12.0F, p.m_21223_());

        // Trailblazer: opening a chest gives its effect.
        p = join("trailblazer");
        BlockPos chest = new BlockPos(1, 0, 0);
        ExampleHost.level.m_7731_(chest, Blocks.f_50087_.m_49966_(), 3);
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(p, InteractionHand.MAIN_HAND, chest));
        // 160 ticks is 8 seconds of the effect.
        assertEquals(160, p.m_21124_(MobEffects.f_19596_).m_19557_());

        // Herald: a lethal hit leaves 1 health and the effects; then immune, harmful effects refused; heals x1.5.
        p = join("herald");
        // A 50 hit still counts as taken, returning true, but leaves 1 health. The immunity that
        // follows refuses a 5 hit and a harmful effect, while a harmless one still lands. A heal
        // of 2 gives 2 × 1.5 = 3, from 1 to 4.
        monster = zombie(0, 2);
        assertTrue(p.m_6469_(p.m_269291_().m_269333_(monster), 50.0F));
        assertEquals(1.0F, p.m_21223_());
        assertEquals("You escaped death!", last(p.actionBar));
        assertEquals(4, amp(p, MobEffects.f_19606_));
        assertEquals(2, amp(p, MobEffects.f_19605_));
        assertFalse(p.m_6469_(p.m_269291_().m_269333_(monster), 5.0F));
        assertFalse(p.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 0)));
        assertTrue(p.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 100, 0)));
        p.m_5634_(2.0F);
        assertEquals(4.0F, p.m_21223_());
    }

    /**
     * For each class, 400 ticks of waiting leave the charges full with no recharge running, then
     * all charges are spent and one more press is refused.
     */
    @Test
    void chargesComeBackOnePerRechargePeriod() {
        // {class, charges, recharge ticks}; after a wait at full charges, the timer starts with the first dash.
        for (String[] c : new String[][] {{"undead", "2", "160"}, {"warrior", "3", "300"}}) {
            ServerPlayer p = join(c[0]);
            int charges = Integer.parseInt(c[1]);
            long period = Long.parseLong(c[2]);
            ExampleHost.tick(400);
            long start = ExampleHost.level.m_46467_();
            // The first pressV handles its dash at start + 1, and that dash starts the recharge.
            for (int i = 0; i < charges; i++) pressV();
            pressV();
            assertEquals("No dash charges left.", last(p.actionBar), c[0]);
            // Ticking to start + period - 1 makes the next press land at start + period, one tick
            // short of a full period after the first dash, so it is still refused. The press after
            // that, exactly one period after the first dash, gets the ready notice and spends the
            // returned charge at once, leaving 0. The last press shows that only one charge came
            // back.
            ExampleHost.tick((int) (start + period - 1 - ExampleHost.level.m_46467_()));
            pressV();
            assertEquals("No dash charges left.", last(p.actionBar), c[0]);
            pressV();
            assertTrue(p.actionBar.get(p.actionBar.size() - 2).getString().endsWith("skill ready"), c[0]);
            assertTrue(last(p.actionBar).startsWith("Dash charges: 0"), c[0]);
            pressV();
            assertEquals("No dash charges left.", last(p.actionBar), c[0]);
        }
        // An Undead dash with nothing in the way ends after 16 blocks (then glides out), not 40 ticks x 0.95.
        ServerPlayer p = join("undead");
        pressV();
        ExampleHost.tick(40);
        assertTrue(p.m_20189_() >= 16 && p.m_20189_() < 19, "z = " + p.m_20189_());
    }

    /**
     * Stacks come one per 5 walked blocks, up to 3. They hold for 199 ticks after the last step
     * and drop by one at 200, then one more per 200 ticks, so 400 more ticks empty the last 2.
     */
    @Test
    void cuifengStacksClampAndDecay() {
        ServerPlayer p = join("warrior");
        walk(p, 15);
        assertEquals(3, ClassState.getCuifengStacks(p));
        ExampleHost.tick(199);
        assertEquals(3, ClassState.getCuifengStacks(p));
        ExampleHost.tick(1);
        assertEquals(2, ClassState.getCuifengStacks(p));
        ExampleHost.tick(400);
        assertEquals(0, ClassState.getCuifengStacks(p));
        // A jump of 20 blocks or more is not walking; walking past 15 blocks stays at 3.
        p.m_6034_(p.m_20185_() + 30, 0, 0);
        // A 30-block move in one tick earns nothing, and 20 walked blocks would make 4 stacks but
        // stop at 3.
        ExampleHost.tick(1);
        assertEquals(0, ClassState.getCuifengStacks(p));
        walk(p, 20);
        assertEquals(3, ClassState.getCuifengStacks(p));
    }

    /**
     * The first lethal hit is escaped and starts 160 ticks of immunity and a 2400-tick wait before
     * the next escape. After those 160 ticks a lethal hit kills. After respawn, 2400 - 160 more
     * ticks bring the total to 2400 since the first escape, and the next lethal hit is escaped
     * again.
     */
    @Test
    void heraldEscapesDeathOncePerCooldown() {
        ServerPlayer p = join("herald");
        Monster monster = zombie(0, 2);
        p.m_6469_(p.m_269291_().m_269333_(monster), 50.0F);
        assertEquals(1.0F, p.m_21223_());
        ExampleHost.tick(160);
        assertTrue(p.m_6469_(p.m_269291_().m_269333_(monster), 0.5F), "immunity ends after 160 ticks");
        p.m_6469_(p.m_269291_().m_269333_(monster), 50.0F);
        assertTrue(p.m_21224_(), "a second lethal hit within 2400 ticks kills");
        p.respawn();
        ExampleHost.tick(2400 - 160);
        p.m_6469_(p.m_269291_().m_269333_(monster), 50.0F);
        assertEquals(1.0F, p.m_21223_());
    }

    /**
     * A chest 40 blocks away is out of range. Next, 13 containers along z, chests on odd z and
     * barrels on even z, are placed from far to near, so the listed order comes from distance, not
     * placement. Only the 12 nearest are listed, so z 13 is left out.
     */
    @Test
    void sageListsNearestTwelveOrNone() {
        ServerPlayer p = join("sage");
        ExampleHost.level.m_7731_(new BlockPos(40, 0, 0), Blocks.f_50087_.m_49966_(), 3);
        pressV();
        assertEquals("No chests or barrels nearby.", last(p.chat));
        p = join("sage");
        for (int z = 13; z >= 1; z--) {
            ExampleHost.level.m_7731_(new BlockPos(0, 0, z), (z % 2 == 1 ? Blocks.f_50087_ : Blocks.f_50618_).m_49966_(), 3);
        }
        pressV();
        // The last 13 lines are the header plus 12 entries, nearest first.
        List<String> lines = p.chat.subList(p.chat.size() - 13, p.chat.size()).stream().map(Component::getString).toList();
        assertEquals("Nearest containers (12):", lines.get(0));
        assertEquals("block.minecraft.chest at 0, 0, 1", lines.get(1));
        assertEquals("block.minecraft.barrel at 0, 0, 2", lines.get(2));
        assertEquals("block.minecraft.barrel at 0, 0, 12", lines.get(12));
    }

    /**
     * Right-clicking air gives nothing. An item entity at the origin is gone after one tick and
     * the effect appears. With the effect removed, a second item 59 ticks later gives nothing and
     * a third at 60 ticks gives it again, so the cooldown is 60 ticks, or 3 seconds.
     */
    @Test
    void trailblazerEffectHasThreeSecondCooldown() {
        ServerPlayer p = join("trailblazer");
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(p, InteractionHand.MAIN_HAND, new BlockPos(1, 0, 0)));
        assertNull(p.m_21124_(MobEffects.f_19596_), "air is no container");
        ItemEntity item = new ItemEntity(ExampleHost.level, 0, 0, 0, new ItemStack(ClassicsItems.CLASS_LETTER.get()));
        ExampleHost.level.m_7967_(item);
        ExampleHost.tick(1);
        assertTrue(item.m_213877_());
        assertNotNull(p.m_21124_(MobEffects.f_19596_));
        p.m_21195_(MobEffects.f_19596_);
        ExampleHost.tick(58);
        ExampleHost.level.m_7967_(new ItemEntity(ExampleHost.level, 0, 0, 0, new ItemStack(ClassicsItems.CLASS_LETTER.get())));
        ExampleHost.tick(1);
        assertNull(p.m_21124_(MobEffects.f_19596_), "within 3 s");
        ExampleHost.level.m_7967_(new ItemEntity(ExampleHost.level, 0, 0, 0, new ItemStack(ClassicsItems.CLASS_LETTER.get())));
        ExampleHost.tick(1);
        assertNotNull(p.m_21124_(MobEffects.f_19596_));
    }
}
