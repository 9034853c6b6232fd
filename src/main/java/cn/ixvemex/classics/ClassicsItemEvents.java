/*
 * Adds the held-item behaviour for the classics items, driven entirely by Forge event handlers.
 * onPlayerTick is the hub: each tick it calls one update method per item, and those methods read
 * and write timers, flags and light positions in the player's persistent tag or the held stack's
 * tag. Timers are absolute game-time end values that another part of the package sets. The update
 * methods here consume those values and reset them to 0 when done. onHurt, onShieldBlock and
 * onDeath react to combat using the same keys, and the tooltip handler shows hint lines and
 * per-stack state.
 */
package cn.ixvemex.classics;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.ShieldBlockEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

public final class ClassicsItemEvents {

    private ClassicsItemEvents() {
    }

    /**
     * Added to ENTITY_REACH as an ADDITION modifier while the faith item is the m_21205_ stack, so
     * a value of 3.0 adds three to the base reach.
     */
    public static final double FAITH_REACH_BONUS = 3.0;
    /**
     * A fixed identifier lets updateFaithReach find its own modifier again on a later tick with
     * m_22111_ and remove it with m_22120_.
     */
    public static final UUID FAITH_REACH_UUID = UUID.fromString("4a1f6c92-7d31-4b8e-9c2a-5e6f7a8b9c01");
    /**
     * Horizontal radius of the phonograph field. Mobs closer than this to the stored center are
     * pushed, the ring particles sit on it, and onHurt's 49.0 equals its square.
     */
    private static final double FIELD_RADIUS = 7.0;

    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Forge fires this handler in two phases each tick. Handling only END keeps every
        // tick-counted step (every 2, 4 or 20 ticks) to one run per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        // Runs before the client-side check so the local player's reach is kept in sync too
        updateFaithReach(player);
        // Everything after this f_46443_ check runs only for a player whose level is a
        // ServerLevel; only the reach update also runs on the other side.
        if (player.m_9236_().f_46443_) return;
        Level level = player.m_9236_();
        if (!(level instanceof ServerLevel serverLevel)) return;
        CompoundTag data = player.getPersistentData();
        // This is the same absolute clock that the phonograph, faith and cane end times are stored
        // in, so a plain comparison decides whether each one is still active.
        long now = level.m_46467_();

        // A 220-tick effect is re-applied every tick while equipped, so it never runs out. It is
        // passed as ambient and not visible.
        if (ClassicsSpecialItems.isEyeEquipped(player)) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 220, 0, true, false));
        }

        updateResentment(player, serverLevel);
        updateMintBox(player);
        updateLantern(player, serverLevel);
        updatePhonograph(player, serverLevel, data, now);
        updateFaithDash(player, data);
        updateFaithBlockReady(player, data, now);
        updateCaneDash(player, data);
    }

    /**
     * True if either of the two stacks matches, checking the same pair in the same way as
     * heldStack.
     */
    private static boolean isHeld(Player player, Item item) {
        return player.m_21205_().m_150930_(item) || player.m_21206_().m_150930_(item);
    }

    /**
     * Compares the wanted state (faith in m_21205_) with the present state (modifier found by
     * UUID). It adds or removes only on a change and leaves the attribute untouched otherwise. On
     * the f_46443_ side it proceeds only when m_7578_ is true, and a player without the attribute
     * is skipped.
     */
    private static void updateFaithReach(Player player) {
        if (player.m_9236_().f_46443_ && !player.m_7578_()) return;
        var attr = player.m_21051_(ForgeMod.ENTITY_REACH.get());
        if (attr == null) return;
        boolean holding = ClassicsSpecialItems.ForgottenFaithItem.isFaith(player.m_21205_());
        boolean has = attr.m_22111_(FAITH_REACH_UUID) != null;
        if (holding && !has) {
            attr.m_22118_(new AttributeModifier(FAITH_REACH_UUID, "classics_faith_reach", FAITH_REACH_BONUS, AttributeModifier.Operation.ADDITION));
        } else if (!holding && has) {
            attr.m_22120_(FAITH_REACH_UUID);
        }
    }

    /**
     * While the active flag is set, each tick grants a 40-tick effect and costs one m_41622_
     * point, so a full box lasts m_41776_ ticks. Once m_41773_ reaches m_41776_, the box switches
     * itself off with a status message instead of applying the effect.
     */
    private static void updateMintBox(Player player) {
        ItemStack stack = heldStack(player, ClassicsItems.MINT_BOX.get());
        if (stack.m_41619_()) return;
        CompoundTag tag = stack.m_41784_();
        if (!tag.m_128471_("active")) return;
        if (stack.m_41773_() >= stack.m_41776_()) {
            tag.m_128379_("active", false);
            player.m_5661_(Component.m_237115_("classics.mint_box.empty"), true);
            return;
        }
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 40, 1, true, false));
        stack.m_41622_(1, player, p -> {});
        // Particles are sent only on every 20th tick. The pattern match also skips them when the
        // level is not a ServerLevel.
        if (player.f_19797_ % 20 == 0 && player.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123796_, player.m_20185_(), player.m_20188_(), player.m_20189_(), 2, 0.25, 0.1, 0.25, 0.005);
        }
    }

    /**
     * Runs only while the jet flag is on. It turns the flag off when no burning resentment stack
     * is held, when m_21224_ is true, or when a damageable stack is used up. The flame is drawn
     * every tick, but damage is dealt through flameCone only on every fourth tick.
     */
    private static void updateResentment(Player player, ServerLevel serverLevel) {
        if (!ClassicsSpecialItems.BurningResentmentItem.isJetting(player)) return;
        ItemStack stack = heldStack(player, ClassicsItems.BURNING_RESENTMENT.get());
        if (stack.m_41619_() || player.m_21224_()) {
            ClassicsSpecialItems.BurningResentmentItem.setJet(player, false);
            return;
        }
        Vec3 look = player.m_20154_();
        Vec3 origin = player.m_146892_().m_82549_(look.m_82490_(0.6));
        if (stack.m_41763_() && stack.m_41773_() >= stack.m_41776_()) {
            serverLevel.m_8767_(ParticleTypes.f_123762_, origin.f_82479_, origin.f_82480_, origin.f_82481_, 4, 0.1, 0.1, 0.1, 0.02);
            ClassicsSpecialItems.BurningResentmentItem.setJet(player, false);
            return;
        }
        // Five puffs at 1.1, 2.2, 3.3, 4.4 and 5.5 past the origin draw the jet out to roughly the
        // 6.0 range used for damage.
        for (int i = 1; i <= 5; i++) {
            Vec3 point = origin.m_82549_(look.m_82490_(i * 1.1));
            serverLevel.m_8767_(ParticleTypes.f_123744_, point.f_82479_, point.f_82480_, point.f_82481_, 2, 0.15, 0.15, 0.15, 0.01);
        }
        // Cost: a pulse that hits anything costs 1, and a pulse that hits nothing costs 1 only on
        // ticks divisible by 20, which always pass the %4 test. Idle burning therefore costs 1 per
        // 20 ticks, and hitting on every pulse costs 5.
        if (player.f_19797_ % 4 != 0) return;
        int hits = flameCone(player, 6.0, 0.55, 2.5F, 3);
        if (hits > 0) {
            stack.m_41622_(1, player, p -> {});
        } else if (player.f_19797_ % 20 == 0) {
            stack.m_41622_(1, player, p -> {});
        }
    }

    /**
     * Keeps a short line of light blocks in front of the player while the held lantern is active.
     * The positions recorded on the last pass are diffed against this pass, so only lights that
     * left the line are removed. When the lantern is not held or not active, every recorded light
     * is cleared and the key deleted. When it is used up, it switches off and clears.
     */
    private static void updateLantern(Player player, ServerLevel serverLevel) {
        ItemStack stack = heldStack(player, ClassicsItems.LANTERN.get());
        List<BlockPos> previous = readLanternLights(player);
        if (stack.m_41619_() || !stack.m_41784_().m_128471_("active")) {
            clearLights(serverLevel, previous);
            ClassState.persisted(player).m_128473_("classics_lantern_lights");
            return;
        }
        if (stack.m_41773_() >= stack.m_41776_()) {
            stack.m_41784_().m_128379_("active", false);
            clearLights(serverLevel, previous);
            player.m_5661_(Component.m_237115_("classics.lantern.dead"), true);
            return;
        }
        // Costs one durability on ticks divisible by 20, while the light scan below runs only on
        // even ticks.
        if (player.f_19797_ % 20 == 0) {
            stack.m_41622_(1, player, p -> {});
        }
        if (player.f_19797_ % 2 != 0) return;

        List<BlockPos> lit = new ArrayList<>();
        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_();
        // Samples distances 2 through 6 along the look vector, lowered by 0.4, giving up to five
        // positions. An existing light is kept, a position whose m_60795_ is true gets a new light
        // at LIGHT_LEVEL (flag 3), anything else is left alone, and positions failing m_46749_ are
        // skipped.
        for (int i = 2; i <= 6; i++) {
            Vec3 p = eye.m_82549_(look.m_82490_(i));
            BlockPos pos = BlockPos.m_274561_(p.f_82479_, p.f_82480_ - 0.4, p.f_82481_);
            if (!serverLevel.m_46749_(pos)) continue;
            BlockState existing = serverLevel.m_8055_(pos);
            if (existing.m_60713_(Blocks.f_152480_)) {
                lit.add(pos);
            } else if (existing.m_60795_()) {
                serverLevel.m_7731_(pos, Blocks.f_152480_.m_49966_().m_61124_(LightBlock.f_153657_, LIGHT_LEVEL), 3);
                lit.add(pos);
            }
        }
        // Only positions lit last pass but not this one are cleared. For example, previous A, B, C
        // and lit B, C, D removes just A, so lights still in the line stay in place.
        List<BlockPos> stale = new ArrayList<>(previous);
        stale.removeAll(lit);
        clearLights(serverLevel, stale);
        writeLanternLights(player, lit);
    }

    /**
     * Value written into LightBlock.f_153657_ for every light this class places.
     */
    private static final int LIGHT_LEVEL = 14;
    private static final int LIGHT_REACH = 6;

    /**
     * Replaces a position with the f_50016_ state only if it still holds the light block, so any
     * other block now at that spot is kept. Positions failing m_46749_ are skipped.
     */
    private static void clearLights(ServerLevel serverLevel, List<BlockPos> positions) {
        for (BlockPos pos : positions) {
            if (serverLevel.m_46749_(pos) && serverLevel.m_8055_(pos).m_60713_(Blocks.f_152480_)) {
                serverLevel.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            }
        }
    }

    /**
     * Parses the list written by writeLanternLights. Entries without exactly three comma parts, or
     * with a non-integer part, are dropped without error, and a missing key gives an empty list.
     */
    private static List<BlockPos> readLanternLights(Player player) {
        List<BlockPos> result = new ArrayList<>();
        // Kept in PlayerPersisted, so lights placed before a death are still cleared after it.
        CompoundTag data = ClassState.persisted(player);
        if (!data.m_128441_("classics_lantern_lights")) return result;
        for (String part : data.m_128461_("classics_lantern_lights").split(";")) {
            String[] xyz = part.split(",");
            if (xyz.length != 3) continue;
            try {
                result.add(new BlockPos(Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2])));
            } catch (NumberFormatException ignored) {
            }
        }
        return result;
    }

    /**
     * Writes x,y,z entries joined by ';'. For example, (1,64,-3) and (2,64,-3) are stored as
     * 1,64,-3;2,64,-3, which readLanternLights splits back apart.
     */
    private static void writeLanternLights(Player player, List<BlockPos> positions) {
        StringBuilder builder = new StringBuilder();
        for (BlockPos pos : positions) {
            if (builder.length() > 0) builder.append(';');
            builder.append(pos.m_123341_()).append(',').append(pos.m_123342_()).append(',').append(pos.m_123343_());
        }
        ClassState.persisted(player).m_128359_("classics_lantern_lights", builder.toString());
    }

    /**
     * The field is stored as an end time plus a center. An end time of 0 or less means off, and
     * reaching it resets the value to 0 with one message. While the phonograph is held, it costs
     * one durability every 20 ticks and ends the field once used up. When the phonograph is not
     * held, the field keeps running until its end time.
     */
    private static void updatePhonograph(Player player, ServerLevel serverLevel, CompoundTag data, long now) {
        long until = data.m_128454_("classics_phonograph_until");
        if (until <= 0L) return;
        if (now >= until) {
            data.m_128356_("classics_phonograph_until", 0L);
            player.m_5661_(Component.m_237115_("classics.phonograph.off"), true);
            return;
        }
        Vec3 center = new Vec3(data.m_128459_("classics_phonograph_x"), data.m_128459_("classics_phonograph_y"), data.m_128459_("classics_phonograph_z"));
        ItemStack phonograph = heldStack(player, ClassicsItems.PHONOGRAPH.get());
        if (!phonograph.m_41619_() && player.f_19797_ % 20 == 0) {
            phonograph.m_41622_(1, player, p -> {});
            if (phonograph.m_41773_() >= phonograph.m_41776_()) {
                data.m_128356_("classics_phonograph_until", 0L);
                player.m_5661_(Component.m_237115_("classics.phonograph.broken"), true);
                return;
            }
        }
        // The ±9 box and the m_6084_ and MONSTER-category filter only narrow the candidates. The
        // exact test is a horizontal circle of FIELD_RADIUS within a band from 3 below to 4 above
        // the center.
        AABB area = new AABB(center.m_82520_(-9.0, -9.0, -9.0), center.m_82520_(9.0, 9.0, 9.0));
        for (Mob mob : serverLevel.m_6443_(Mob.class, area, m -> m.m_6084_() && m.m_6095_().m_20674_() == MobCategory.MONSTER)) {
            double distance = Math.hypot(mob.m_20185_() - center.f_82479_, mob.m_20189_() - center.f_82481_);
            // For example, a mob 5 east and 5 south is about 7.07 away and untouched, while one 3
            // east and 4 south is 5 away and is pushed.
            if (distance >= FIELD_RADIUS || mob.m_20186_() < center.f_82480_ - 3.0 || mob.m_20186_() > center.f_82480_ + 4.0) continue;
            Vec3 push = mob.m_20182_().m_82546_(center);
            double length = Math.max(0.001, Math.hypot(push.f_82479_, push.f_82481_));
            // Velocity is set, not added. Horizontal speed becomes 0.6 directly away from the
            // center, so an offset of (3,4) with length 5 gives (0.36, 0.48). The 0.001 floor on
            // length prevents division by zero for a mob standing on the center.
            mob.m_20334_(push.f_82479_ / length * 0.6, mob.m_20184_().f_82480_, push.f_82481_ / length * 0.6);
            mob.f_19864_ = true;
            mob.m_6710_(null);
            mob.m_21573_().m_26573_();
        }
        // Every fourth tick, one particle at a random angle on the FIELD_RADIUS ring, between 0.4
        // and 2.6 above the center, marks the edge.
        if (player.f_19797_ % 4 == 0) {
            double angle = player.m_217043_().m_188500_() * Math.PI * 2.0;
            serverLevel.m_8767_(ParticleTypes.f_123810_, center.f_82479_ + Math.cos(angle) * FIELD_RADIUS, center.f_82480_ + 0.4 + player.m_217043_().m_188500_() * 2.2, center.f_82481_ + Math.sin(angle) * FIELD_RADIUS, 1, 0.0, 0.0, 0.0, 0.0);
        }
    }

    /**
     * Active while game time is below the stored end. An expired positive value is reset to 0 so
     * later ticks leave at the first check. Each active tick sets horizontal speed 1.05 along the
     * flattened look direction with no vertical speed and zeroes f_19789_.
     */
    private static void updateFaithDash(Player player, CompoundTag data) {
        long until = data.m_128454_("classics_faith_dash_until");
        if (until <= 0L || player.m_9236_().m_46467_() >= until) {
            if (until > 0L) data.m_128356_("classics_faith_dash_until", 0L);
            return;
        }
        Vec3 look = player.m_20154_();
        double length = Math.hypot(look.f_82479_, look.f_82481_);
        // A nearly vertical look vector has no usable horizontal part, so the direction falls back
        // to -sin and cos of m_146908_. An angle of 0 gives (0,0,1), and 90 gives (-1,0,0).
        Vec3 direction = length < 0.0001
                ? new Vec3(-Math.sin(Math.toRadians(player.m_146908_())), 0.0, Math.cos(Math.toRadians(player.m_146908_())))
                : new Vec3(look.f_82479_ / length, 0.0, look.f_82481_ / length);
        player.m_20334_(direction.f_82479_ * 1.05, 0.0, direction.f_82481_ * 1.05);
        player.f_19864_ = true;
        player.f_19789_ = 0.0F;
        float damage = data.m_128457_("classics_faith_dash_damage");
        // Only the first living entity touching the player's box grown by 0.8 is hit. Damage is at
        // least 6 via Math.max, and zeroing the end time stops the dash on the next tick.
        for (LivingEntity target : player.m_9236_().m_6443_(LivingEntity.class, player.m_20191_().m_82400_(0.8),
                e -> e != player && e.m_6084_())) {
            target.m_6469_(player.m_9236_().m_269111_().m_269075_(player), Math.max(6.0F, damage));
            target.m_147240_(0.6, -direction.f_82479_, -direction.f_82481_);
            data.m_128356_("classics_faith_dash_until", 0L);
            break;
        }
        if (player.m_9236_() instanceof ServerLevel serverLevel && player.f_19797_ % 2 == 0) {
            serverLevel.m_8767_(ParticleTypes.f_123766_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 3, 0.3, 0.3, 0.3, 0.0);
        }
    }

    /**
     * Checks m_21205_ before m_21206_, so when both match, the first stack is returned. With no
     * match it returns the shared f_41583_ stack, which callers test with m_41619_.
     */
    private static ItemStack heldStack(Player player, Item item) {
        if (player.m_21205_().m_150930_(item)) return player.m_21205_();
        if (player.m_21206_().m_150930_(item)) return player.m_21206_();
        return ItemStack.f_41583_;
    }

    /**
     * Hits every living entity except the player inside a cone. Candidates come from the player's
     * box grown by range sideways and 0.6 × range vertically (6, 3.6, 6 for the jet). The dot
     * product of the normalized look vector and the normalized offset must be at least minDot;
     * 0.55 allows about 56.6 degrees off the look direction. Returns the number of entities hit,
     * which callers use to charge durability.
     */
    static int flameCone(Player player, double range, double minDot, float damage, int burnSeconds) {
        Level level = player.m_9236_();
        Vec3 look = player.m_20154_().m_82541_();
        Vec3 origin = player.m_20182_();
        int hits = 0;
        for (LivingEntity target : level.m_6443_(LivingEntity.class,
                player.m_20191_().m_82377_(range, range * 0.6, range), e -> e != player && e.m_6084_())) {
            Vec3 to = target.m_20182_().m_82546_(origin);
            // An offset with m_82556_ under 0.01 is skipped because normalizing it would divide by
            // nearly zero.
            if (to.m_82556_() < 0.01) continue;
            if (look.m_82526_(to.m_82541_()) < minDot) continue;
            target.m_20254_(burnSeconds);
            target.m_6469_(level.m_269111_().m_269075_(player), damage);
            hits++;
        }
        return hits;
    }

    /**
     * Works in two phases keyed on the stored end time. Before it, the player is driven at
     * DASH_SPEED along the flattened look direction, using the same fallback as the faith dash. On
     * the first tick at or after it, damage and stun are read and all three keys reset, so the
     * slam below runs only once per dash.
     */
    private static void updateCaneDash(Player player, CompoundTag data) {
        long until = data.m_128454_("classics_cane_dash_until");
        if (until <= 0L) return;
        Level level = player.m_9236_();
        long now = level.m_46467_();
        if (now < until) {
            Vec3 look = player.m_20154_();
            double length = Math.hypot(look.f_82479_, look.f_82481_);
            Vec3 direction = length < 0.0001
                    ? new Vec3(-Math.sin(Math.toRadians(player.m_146908_())), 0.0, Math.cos(Math.toRadians(player.m_146908_())))
                    : new Vec3(look.f_82479_ / length, 0.0, look.f_82481_ / length);
            double speed = ClassicsSpecialItems.ProtectorsCaneItem.DASH_SPEED;
            player.m_20334_(direction.f_82479_ * speed, 0.0, direction.f_82481_ * speed);
            player.f_19864_ = true;
            player.f_19789_ = 0.0F;
            if (level instanceof ServerLevel serverLevel && player.f_19797_ % 2 == 0) {
                serverLevel.m_8767_(ParticleTypes.f_123766_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 2, 0.3, 0.3, 0.3, 0.0);
            }
            return;
        }
        data.m_128356_("classics_cane_dash_until", 0L);
        float damage = data.m_128457_("classics_cane_dash_damage");
        int stunTicks = data.m_128451_("classics_cane_dash_stun");
        data.m_128350_("classics_cane_dash_damage", 0.0F);
        data.m_128405_("classics_cane_dash_stun", 0);
        // A dash stored without damage still ends here, but with no slam, sound or particles.
        if (damage <= 0.0F) return;
        double r = ClassicsSpecialItems.ProtectorsCaneItem.DASH_RADIUS;
        int hits = 0;
        // The box reaches r sideways, DASH_HEIGHT_DOWN below the player's y, and DASH_HEIGHT_UP
        // above y plus m_20206_.
        AABB area = new AABB(player.m_20185_() - r, player.m_20186_() - ClassicsSpecialItems.ProtectorsCaneItem.DASH_HEIGHT_DOWN, player.m_20189_() - r,
                player.m_20185_() + r, player.m_20186_() + player.m_20206_() + ClassicsSpecialItems.ProtectorsCaneItem.DASH_HEIGHT_UP, player.m_20189_() + r);
        for (LivingEntity target : level.m_6443_(LivingEntity.class, area, e -> e != player && e.m_6084_())) {
            double dx = target.m_20185_() - player.m_20185_();
            double dz = target.m_20189_() - player.m_20189_();
            // The circle test trims the box corners. Adding m_20205_ lets a wide target near the
            // edge count, so r 3 with width 0.6 reaches 3.6.
            if (Math.hypot(dx, dz) > r + target.m_20205_()) continue;
            target.m_6469_(level.m_269111_().m_269075_(player), damage);
            // Only a target whose m_6084_ is still true after the hit is stunned, for stunTicks
            // ticks.
            if (target.m_6084_()) ClassSkills.stun(target, stunTicks);
            double length = Math.max(0.001, Math.hypot(dx, dz));
            target.m_147240_(0.9, -dx / length, -dz / length);
            hits++;
        }
        // A lower pitch and 40 particles instead of 15 mark a slam that hit something.
        level.m_6269_(null, player, SoundEvents.f_12314_,
                SoundSource.PLAYERS, 1.1F, hits > 0 ? 0.6F : 0.8F);
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123766_, player.m_20185_(), player.m_20186_() + 0.8, player.m_20189_(),
                    hits > 0 ? 40 : 15, r * 0.5, 0.6, r * 0.5, 0.4);
        }
        if (hits > 0) {
            player.m_5661_(Component.m_237110_("classics.cane.slam", hits), true);
        }
    }

    /**
     * Handles only players, and only when f_46443_ is false. An active phonograph field cancels
     * all damage within 7 of its center; 49.0 equals FIELD_RADIUS squared and is compared against
     * m_82557_. This check comes before faith blocking. A set blocking flag cancels the hurt while
     * m_6117_ is true, but triggers the counter only when the source has a non-null m_7639_ or
     * m_7640_.
     */
    public static void onHurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;

        if (event.getEntity() instanceof Player player) {
            CompoundTag data = player.getPersistentData();
            long now = player.m_9236_().m_46467_();

            if (data.m_128454_("classics_phonograph_until") > now) {
                Vec3 center = new Vec3(data.m_128459_("classics_phonograph_x"), data.m_128459_("classics_phonograph_y"), data.m_128459_("classics_phonograph_z"));
                if (player.m_20182_().m_82557_(center) < 49.0) {
                    event.setCanceled(true);
                    if (player.m_9236_() instanceof ServerLevel serverLevel) {
                        serverLevel.m_8767_(ParticleTypes.f_123811_, player.m_20185_(), player.m_20188_(), player.m_20189_(), 8, 0.2, 0.4, 0.2, 0.0);
                    }
                    return;
                }
            }

            if (data.m_128471_("classics_faith_blocking")) {
                // A blocking flag left set after m_6117_ turned false is cleared along with the
                // blocked flag, and this hurt goes through.
                if (!player.m_6117_()) {
                    data.m_128379_("classics_faith_blocking", false);
                    data.m_128379_("classics_faith_blocked", false);
                } else {
                    event.setCanceled(true);
                    if (event.getSource().m_7639_() != null || event.getSource().m_7640_() != null) {
                        onFaithShieldSuccess(player, data);
                    }
                }
            }
            return;
        }
    }

    /**
     * Runs when a shield block uses the faith item (m_21211_). The shield takes no damage, and the
     * same counter as in onHurt fires.
     */
    public static void onShieldBlock(ShieldBlockEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        if (event.getEntity() instanceof Player player) {
            ItemStack using = player.m_21211_();
            if (!ClassicsSpecialItems.ForgottenFaithItem.isFaith(using)) return;
            event.setShieldTakesDamage(false);
            onFaithShieldSuccess(player, player.getPersistentData());
        }
    }

    /**
     * The counter puts the block on BLOCK_SUCCESS_COOLDOWN, calls m_5810_, and grants an effect at
     * amplifier 3 for BLOCK_RESIST_TICKS. It then hits every living entity within
     * BLOCK_DASH_RADIUS, pushing them away from the player.
     */
    private static void onFaithShieldSuccess(Player player, CompoundTag data) {
        // The blocked flag limits this to one counter until onHurt clears it. Clearing the
        // blocking flag stops further hurts from being cancelled through onHurt.
        if (data.m_128471_("classics_faith_blocked")) return;
        data.m_128379_("classics_faith_blocked", true);
        data.m_128379_("classics_faith_blocking", false);
        ClassicsSpecialItems.forceCooldown(player, ClassicsSpecialItems.ForgottenFaithItem.BLOCK_COOLDOWN_KEY, ClassicsSpecialItems.ForgottenFaithItem.BLOCK_SUCCESS_COOLDOWN);
        player.m_5810_();
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, ClassicsSpecialItems.ForgottenFaithItem.BLOCK_RESIST_TICKS, 3, false, true));

        double r = ClassicsSpecialItems.ForgottenFaithItem.BLOCK_DASH_RADIUS;
        float damage = ClassicsSpecialItems.ForgottenFaithItem.BLOCK_DASH_DAMAGE;
        int hits = 0;
        for (LivingEntity target : player.m_9236_().m_6443_(LivingEntity.class,
                player.m_20191_().m_82377_(r, 1.6, r), e -> e != player && e.m_6084_())) {
            double dx = target.m_20185_() - player.m_20185_();
            double dz = target.m_20189_() - player.m_20189_();
            // Same corner-trimming circle test as the cane slam: the target's m_20205_ is added to
            // the radius.
            if (Math.hypot(dx, dz) > r + target.m_20205_()) continue;
            target.m_6469_(player.m_9236_().m_269111_().m_269075_(player), damage);
            double length = Math.max(0.001, Math.hypot(dx, dz));
            target.m_147240_(0.85, -dx / length, -dz / length);
            hits++;
        }
        player.m_9236_().m_6269_(null, player, SoundEvents.f_12346_, SoundSource.PLAYERS, 1.1F, 0.8F);
        player.m_9236_().m_6269_(null, player, SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 0.7F);

        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123766_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                    18, r * 0.35, 0.4, r * 0.35, 0.0);
        }
        if (hits > 0) {
            player.m_5661_(Component.m_237110_("classics.faith.block_hit", hits), true);
        }
    }

    /**
     * Detects the falling edge of the block cooldown stored in classics_item_cd by remembering
     * last tick's state. With an end of 1000, tick 999 stores true; tick 1000 sees was-true and
     * now-false, shows the ready message once, and stores false.
     */
    private static void updateFaithBlockReady(Player player, CompoundTag data, long now) {
        CompoundTag cd = player.getPersistentData().m_128469_("classics_item_cd");
        long until = cd.m_128454_(ClassicsSpecialItems.ForgottenFaithItem.BLOCK_COOLDOWN_KEY);
        boolean onCooldown = now < until;
        boolean wasOnCooldown = data.m_128471_("classics_faith_block_was_cooling");
        if (wasOnCooldown && !onCooldown) {
            ClassSkills.showActionBar(player, Component.m_237115_("classics.faith.block_ready"), ClassSkills.ACTION_BAR_TICKS);
        }
        data.m_128379_("classics_faith_block_was_cooling", onCooldown);
    }

    /**
     * Cheats death while the player has the thurible and its cooldown has passed. It skips events
     * already cancelled, non-players, and the f_46443_ side.
     */
    public static void onDeath(LivingDeathEvent event) {
        if (event.isCanceled()) return;
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().f_46443_) return;
        if (!ClassicsSpecialItems.hasItem(player, ClassicsItems.THURIBLE.get())) return;
        long now = player.m_9236_().m_46467_();
        // The cooldown is an absolute game time. Storing now + 6000 below means the next save can
        // happen 6000 ticks later.
        if (now < player.getPersistentData().m_128454_("classics_thurible_cd")) return;

        event.setCanceled(true);
        CompoundTag data = player.getPersistentData();
        data.m_128356_("classics_thurible_cd", now + 6000L);
        // After cancelling the death, sets m_21153_ to 10.0, calls m_21219_, then grants a
        // 200-tick effect at amplifier 2, in that order.
        player.m_21153_(10.0F);
        player.m_21219_();
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 200, 2, false, true));
        player.m_5661_(Component.m_237115_("classics.thurible.saved"), true);
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_6269_(null, player, SoundEvents.f_11700_, SoundSource.PLAYERS, 1.0F, 0.9F);
            serverLevel.m_8767_(ParticleTypes.f_123810_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 80, 0.5, 0.9, 0.5, 0.03);
        }
    }

    /**
     * Adds the gray hint line from hintKey first, then any state lines. Shotgun ammo is shown
     * against CLIP_SIZE, and the mint box and lantern get lines only while active.
     */
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        String hint = hintKey(stack);
        if (hint != null) {
            event.getToolTip().add(Component.m_237115_(hint).m_130940_(ChatFormatting.GRAY));
        }
        if (stack.m_150930_(ClassicsItems.LOADED_SHOTGUN.get())) {
            event.getToolTip().add(Component.m_237110_("classics.shotgun.ammo", stack.m_41784_().m_128451_("ammo"), ClassicsSpecialItems.LoadedShotgunItem.CLIP_SIZE).m_130940_(ChatFormatting.AQUA));
        }
        if (stack.m_150930_(ClassicsItems.MINT_BOX.get()) && stack.m_41784_().m_128471_("active")) {
            // Mint box use costs one point per tick, so the remaining points divided by 20 give
            // whole seconds. For example, 600 points left shows 30, and integer division drops any
            // partial second.
            int left = (stack.m_41776_() - stack.m_41773_()) / 20;
            event.getToolTip().add(Component.m_237110_("classics.mint_box.left", left).m_130940_(ChatFormatting.GREEN));
        }
        if (stack.m_150930_(ClassicsItems.LANTERN.get()) && stack.m_41784_().m_128471_("active")) {
            event.getToolTip().add(Component.m_237115_("classics.lantern.on").m_130940_(ChatFormatting.GOLD));
        }
    }

    /**
     * Returns the first matching key in this order, and null for any other item, in which case
     * onItemTooltip adds no hint line.
     */
    private static String hintKey(ItemStack stack) {
        if (stack.m_150930_(ClassicsItems.LOADED_SHOTGUN.get())) return "item.classics.loaded_shotgun.hint";
        if (stack.m_150930_(ClassicsItems.SEAL_OF_RESPITE.get())) return "item.classics.seal_of_respite.hint";
        if (stack.m_150930_(ClassicsItems.BURNING_RESENTMENT.get())) return "item.classics.burning_resentment.hint";
        if (stack.m_150930_(ClassicsItems.EYE_OF_LIES.get())) return "item.classics.eye_of_lies.hint";
        if (ClassicsSpecialItems.ForgottenFaithItem.isFaith(stack)) return "item.classics.forgotten_faith.hint";
        if (ClassicsSpecialItems.ProtectorsCaneItem.isCane(stack)) return "item.classics.protectors_cane.hint";
        if (stack.m_150930_(ClassicsItems.PHONOGRAPH.get())) return "item.classics.phonograph.hint";
        if (stack.m_150930_(ClassicsItems.MINT_BOX.get())) return "item.classics.mint_box.hint";
        if (stack.m_150930_(ClassicsItems.PRAYER_BELL.get())) return "item.classics.prayer_bell.hint";
        if (stack.m_150930_(ClassicsItems.THURIBLE.get())) return "item.classics.thurible.hint";
        if (stack.m_150930_(ClassicsItems.FIRST_AID_SYRINGE.get())) return "item.classics.first_aid_syringe.hint";
        if (stack.m_150930_(ClassicsItems.LANTERN.get())) return "item.classics.lantern.hint";
        if (stack.m_150930_(ClassicsItems.PRANCING_TAUNT.get())) return "item.classics.prancing_taunt.hint";
        return null;
    }
}
