/*
 * Runs the five class skills on the server. activate checks the player's class and then either a
 * shared cooldown or a class-specific charge count. It then starts a dash, scans for containers or
 * throws a letter, and flashes the skill bar. A dash is only a set of keys written into the
 * player's ClassState compound by startDash; onPlayerTick reads them each tick to steer, move and
 * hit, and endDash clears them. Cooldowns, charges and recharge times are stored the same way as
 * game-time tick values, which lets the action-bar methods derive their messages from the same
 * keys.
 */
package cn.ixvemex.classics;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class ClassSkills {
    /**
     * All durations here are in game ticks, measured against level game time; 400 ticks is 20
     * seconds at 20 ticks per second.
     */
    private static final int SAGE_COOLDOWN = 400;
    private static final int TRAILBLAZER_COOLDOWN = 240;
    private static final int DOCTOR_RECHARGE = 160;
    private static final int DOCTOR_MAX_CHARGES = 2;
    private static final int HERALD_COOLDOWN = 160;
    private static final int WARRIOR_RECHARGE = 300;
    /**
     * Extra size added to the player's box on each side, and vertically, when looking for warrior
     * dash targets; other dashes inflate by 0.55 on every axis.
     */
    private static final double WARRIOR_DASH_INFLATE_SIDE = 1.15;
    private static final double WARRIOR_DASH_INFLATE_UP = 0.90;

    private static final double DOCTOR_DASH_BLOCKS = 16.0;
    private static final double WARRIOR_DASH_BLOCKS = 8.0;
    private static final double WARRIOR_DASH_SPEED = 1.35;
    private static final int DOCTOR_DASH_STUN_TICKS = 60;
    /**
     * Maximum change of a trailblazer dash heading per tick, in radians (about 23 degrees).
     */
    private static final double TRAILBLAZER_TURN_PER_TICK = 0.40;
    public static final int ACTION_BAR_TICKS = 60;

    private ClassSkills() {
    }

    public static void activate(Player player) {
        // Skills only run on the server level; on the client the call does nothing.
        if (!(player.m_9236_() instanceof ServerLevel level)) return;
        PlayerClass pc = ClassState.get(player);
        if (pc == null) {
            player.m_5661_(Component.m_237115_("classics.message.no_class"), true);
            return;
        }
        long now = level.m_46467_();
        // SAGE, TRAILBLAZER and HERALD share the single "skill_cd_until" timestamp, while UNDEAD
        // and WARRIOR spend charges and never touch it.
        switch (pc) {
            case SAGE -> {
                if (checkCooldown(player, now, SAGE_COOLDOWN)) return;
                ClassState.putLong(player, "skill_cd_until", now + SAGE_COOLDOWN);
                senseContainers(player, level);
                flashSkillBar(player, PlayerClass.SAGE, now);
            }
            case TRAILBLAZER -> {
                if (checkCooldown(player, now, TRAILBLAZER_COOLDOWN)) return;
                ClassState.putLong(player, "skill_cd_until", now + TRAILBLAZER_COOLDOWN);
                // A max distance of 0 turns off the distance check in onPlayerTick, so this dash
                // lasts its full 30 ticks unless time runs out first.
                startDash(player, 1, 30, 0);
                flashSkillBar(player, PlayerClass.TRAILBLAZER, now);
            }
            case UNDEAD -> {
                // Refills a due charge before counting, so a charge that came due since the last
                // use is available now.
                tickUndeadRecharge(player, now);
                int charges = ClassState.getInt(player, "undead_charges", DOCTOR_MAX_CHARGES);
                if (charges <= 0) {
                    player.m_5661_(Component.m_237115_("classics.undead.no_charges"), true);
                    return;
                }
                ClassState.putInt(player, "undead_charges", charges - 1);
                // The recharge timer starts only when a full stack is first spent; while it runs,
                // further uses leave it alone. With 2 charges at t=100, the charge count drops to
                // 1 and recharge_at becomes 260; a second use at t=120 leaves 0 charges and
                // recharge_at still 260.
                if (charges == DOCTOR_MAX_CHARGES) ClassState.putLong(player, "undead_recharge_at", now + DOCTOR_RECHARGE);
                startDash(player, 2, 40, DOCTOR_DASH_BLOCKS);
                flashSkillBar(player, PlayerClass.UNDEAD, now);
            }
            case HERALD -> {
                if (checkCooldown(player, now, HERALD_COOLDOWN)) return;
                ClassState.putLong(player, "skill_cd_until", now + HERALD_COOLDOWN);
                throwHealingLetter(player, level);
                flashSkillBar(player, PlayerClass.HERALD, now);
            }
            case WARRIOR -> {
                tickWarriorRecharge(player, now);
                int charges = ClassState.getInt(player, "warrior_charges", 3);
                if (charges <= 0) {
                    player.m_5661_(Component.m_237115_("classics.warrior.no_charges"), true);
                    return;
                }
                ClassState.putInt(player, "warrior_charges", charges - 1);
                // Same rule with three charges: using the first one at t=100 sets recharge_at to
                // 400, and later uses before then keep 400.
                if (charges == 3) ClassState.putLong(player, "warrior_recharge_at", now + WARRIOR_RECHARGE);
                startDash(player, 3, 30, WARRIOR_DASH_BLOCKS);
                flashSkillBar(player, PlayerClass.WARRIOR, now);
            }
        }
    }

    // Dash modes: 1 = trailblazer (steerable), 2 = undead (stops on first hit), 3 = warrior (3D, monsters only).
    public static void onPlayerTick(Player player) {
        // Dash state is advanced only on the server; the mode is read first so that players
        // without a dash return right away.
        if (player.m_9236_().f_46443_) return;
        CompoundTag tag = ClassState.tag(player);
        int mode = tag.m_128451_("dash_mode");
        long now = player.m_9236_().m_46467_();
        if (mode <= 0) return;
        // The time limit is checked before any movement, so the tick on which dash_until is
        // reached moves nothing.
        if (now >= tag.m_128454_("dash_until")) {
            endDash(player);
            return;
        }

        double dx = tag.m_128459_("dash_dx");
        // Only the warrior dash keeps a vertical component; the other two modes use a zero
        // vertical component here and keep the player's own vertical velocity below.
        double dy = mode == 3 ? tag.m_128459_("dash_dy") : 0.0;
        double dz = tag.m_128459_("dash_dz");

        if (mode == 1) {
            Vec3 look = player.m_20154_();
            double horizontal = Math.hypot(look.f_82479_, look.f_82481_);
            // Looking almost straight up or down gives no usable horizontal direction, so the
            // heading is kept unchanged.
            if (horizontal > 0.0001) {
                // Turns the stored heading toward the horizontal look direction by at most
                // TRAILBLAZER_TURN_PER_TICK. The angle difference is normalized in degrees so the
                // turn takes the short way round. If the heading is 0 rad and the look is 1.0 rad,
                // the heading moves to 0.4, 0.8, then 1.0 on successive ticks. The new unit vector
                // is written back so the next tick starts from it.
                double current = Math.atan2(dz, dx);
                double target = Math.atan2(look.f_82481_ / horizontal, look.f_82479_ / horizontal);
                double turn = Math.toRadians(Mth.m_14175_(Math.toDegrees(target - current)));
                double limited = Mth.m_14008_(turn, -TRAILBLAZER_TURN_PER_TICK, TRAILBLAZER_TURN_PER_TICK);
                double adjusted = current + limited;
                dx = Math.cos(adjusted);
                dz = Math.sin(adjusted);
                tag.m_128347_("dash_dx", dx);
                tag.m_128347_("dash_dz", dz);
            }
        }

        // Speeds are per-tick velocity: 0.72 trailblazer, 0.95 undead, 1.35 warrior.
        double speed = mode == 1 ? 0.72 : mode == 2 ? 0.95 : WARRIOR_DASH_SPEED;
        Vec3 motion = player.m_20184_();
        player.m_20334_(dx * speed,
                mode == 3 ? dy * speed : motion.f_82480_,
                dz * speed);
        player.f_19864_ = true;
        player.f_19789_ = 0.0F;

        if (mode == 1) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 5, 1, true, false));
        }

        AABB area = mode == 3
                ? player.m_20191_().m_82377_(WARRIOR_DASH_INFLATE_SIDE, WARRIOR_DASH_INFLATE_UP, WARRIOR_DASH_INFLATE_SIDE)
                : player.m_20191_().m_82400_(0.55);
        // Each living entity other than the player is damaged at most once per dash. Its UUID
        // string goes into the "dash_hits" list, which startDash and endDash clear.
        for (LivingEntity target : player.m_9236_().m_6443_(LivingEntity.class, area, entity -> entity != player && entity.m_6084_())) {
            String targetId = target.m_20148_().toString();
            if (ClassState.hasHit(player, targetId)) continue;
            // A warrior dash skips anything whose category is not MONSTER, and does not record it,
            // so it can still be checked on later ticks.
            if (mode == 3 && target.m_6095_().m_20674_() != MobCategory.MONSTER) continue;
            ClassState.addHit(player, targetId);
            float damage = mode == 2 ? 6.0F : mode == 3 ? 5.0F : 4.0F;
            target.m_6469_(player.m_269291_().m_269075_(player), damage);
            if (mode == 1) {
                stun(target, DOCTOR_DASH_STUN_TICKS);
            } else if (mode == 2) {
                stun(target, DOCTOR_DASH_STUN_TICKS);
            } else if (mode == 3) {
                int stacks = ClassState.getCuifengStacks(player);
                // Each warrior hit adds one cuifeng stack; putCuifengStacks caps the count at
                // ClassState.MAX_CUIFENG_STACKS.
                ClassState.putCuifengStacks(player, stacks + 1);
            }
            // The undead dash stops at its first hit, even when other targets share the area.
            if (mode == 2) {
                endDash(player);
                return;
            }
        }

        // Undead and warrior dashes test the box shifted by next tick's step and end when that
        // space is not free, instead of pressing into a wall.
        if (mode == 2 || mode == 3) {
            AABB collision = player.m_20191_().m_82386_(dx * speed, dy * speed, dz * speed);
            if (!player.m_9236_().m_45756_(player, collision)) {
                endDash(player);
                return;
            }
        }

        double maxDistance = tag.m_128459_("dash_dist");
        // Distance is measured from the start position stored by startDash: in 3D for the warrior,
        // and horizontally for the other modes. At full speed the 16-block undead limit is reached
        // in about 17 ticks and the 8-block warrior limit in about 6, both under their tick
        // limits.
        if (maxDistance > 0) {
            double traveled = mode == 3
                    ? new Vec3(
                    player.m_20185_() - tag.m_128459_("dash_start_x"),
                    player.m_20186_() - tag.m_128459_("dash_start_y"),
                    player.m_20189_() - tag.m_128459_("dash_start_z")).m_82553_()
                    : Math.hypot(
                    player.m_20185_() - tag.m_128459_("dash_start_x"),
                    player.m_20189_() - tag.m_128459_("dash_start_z"));
            if (traveled >= maxDistance) {
                endDash(player);
            }
        }
    }

    /**
     * A negative or missing count is the "not initialised" marker (resetSkillData writes -1). It
     * refills to three charges and starts a timer without granting anything else. After that, each
     * call adds at most one charge once the timer is due and restarts the timer from now, so a
     * long idle period still yields only one charge per call.
     */
    public static void tickWarriorRecharge(Player player, long now) {
        int charges = ClassState.getInt(player, "warrior_charges", -1);
        if (charges < 0) {
            ClassState.putInt(player, "warrior_charges", 3);
            ClassState.putLong(player, "warrior_recharge_at", now + WARRIOR_RECHARGE);
            return;
        }
        long rechargeAt = ClassState.getLong(player, "warrior_recharge_at");
        if (charges < 3 && now >= rechargeAt) {
            ClassState.putInt(player, "warrior_charges", charges + 1);
            ClassState.putLong(player, "warrior_recharge_at", now + WARRIOR_RECHARGE);
        }
    }

    /**
     * Works like tickWarriorRecharge, but with DOCTOR_MAX_CHARGES and DOCTOR_RECHARGE and the
     * undead keys.
     */
    public static void tickUndeadRecharge(Player player, long now) {
        int charges = ClassState.getInt(player, "undead_charges", -1);
        if (charges < 0) {
            ClassState.putInt(player, "undead_charges", DOCTOR_MAX_CHARGES);
            ClassState.putLong(player, "undead_recharge_at", now + DOCTOR_RECHARGE);
            return;
        }
        long rechargeAt = ClassState.getLong(player, "undead_recharge_at");
        if (charges < DOCTOR_MAX_CHARGES && now >= rechargeAt) {
            ClassState.putInt(player, "undead_charges", charges + 1);
            ClassState.putLong(player, "undead_recharge_at", now + DOCTOR_RECHARGE);
        }
    }

    private static void flashSkillBar(Player player, PlayerClass pc, long now) {
        Component message = currentBarMessage(player, pc, now);
        if (message != null) showActionBar(player, message, ACTION_BAR_TICKS);
    }

    /**
     * Only server players get the action-bar packet; for any other Player the call does nothing.
     */
    public static void showActionBar(Player player, Component message, int ticks) {
        if (player instanceof ServerPlayer sp) {
            sp.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(message));
        }
    }

    /**
     * Announces "ready" once, on the tick where the skill goes from cooling to not cooling. It
     * does this by comparing with the flag stored on the previous call. It must be called
     * regularly for the transition to be seen.
     */
    public static void tickActionBar(Player player) {
        PlayerClass pc = ClassState.get(player);
        if (pc == null || !(player instanceof ServerPlayer)) return;
        long now = player.m_9236_().m_46467_();
        CompoundTag tag = ClassState.tag(player);
        boolean coolingNow = isSkillCooling(player, pc, now);
        boolean wasCooling = tag.m_128471_("bar_was_cooling");
        if (wasCooling && !coolingNow) {
            showActionBar(player, Component.m_237110_("classics.bar.ready", pc.displayName()), ACTION_BAR_TICKS);
        }
        tag.m_128379_("bar_was_cooling", coolingNow);
    }

    private static boolean isSkillCooling(Player player, PlayerClass pc, long now) {
        return switch (pc) {
            // Charge-based classes count as cooling only when no charges are left, not while a
            // recharge timer is running.
            case UNDEAD -> ClassState.getInt(player, "undead_charges", DOCTOR_MAX_CHARGES) <= 0;
            case WARRIOR -> ClassState.getInt(player, "warrior_charges", 3) <= 0;
            default -> now < ClassState.getLong(player, "skill_cd_until");
        };
    }

    private static Component currentBarMessage(Player player, PlayerClass pc, long now) {
        if (pc == PlayerClass.WARRIOR) {
            int charges = ClassState.getInt(player, "warrior_charges", 3);
            int stacks = ClassState.getCuifengStacks(player);
            return Component.m_237110_("classics.bar.warrior", charges, stacks);
        }
        if (pc == PlayerClass.UNDEAD) {
            int charges = ClassState.getInt(player, "undead_charges", DOCTOR_MAX_CHARGES);
            return Component.m_237110_("classics.bar.undead", charges);
        }
        long cooldownUntil = ClassState.getLong(player, "skill_cd_until");
        if (cooldownUntil <= now) return Component.m_237110_("classics.bar.ready", pc.displayName());
        // Remaining ticks are rounded up to whole seconds, with a minimum of 1. For example, 21
        // ticks left gives (21+19)/20 = 2 seconds, and 20 ticks gives 39/20 = 1.
        long seconds = Math.max(1L, (cooldownUntil - now + 19L) / 20L);
        return Component.m_237110_("classics.bar.cooldown", pc.displayName(), seconds);
    }

    public static void resetForNewClass(Player player) {
        ClassState.resetSkillData(player);
    }

    /**
     * Applies four effects for the same number of ticks: the mod's STUN and two vanilla effects at
     * amplifier 4 are visible, and the last one has visible set to false.
     */
    public static void stun(LivingEntity target, int ticks) {
        target.m_7292_(new MobEffectInstance(ClassicsMobEffects.STUN.get(), ticks, 0, false, true));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, ticks, 4, false, true));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19599_, ticks, 4, false, true));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, ticks, 0, false, false));
    }

    /**
     * Returns true when the shared cooldown is still running and reports the rounded-up seconds
     * left. The caller must then abort and must not rewrite "skill_cd_until".
     */
    private static boolean checkCooldown(Player player, long now, int duration) {
        long until = ClassState.getLong(player, "skill_cd_until");
        if (now < until) {
            long seconds = Math.max(1L, (until - now + 19L) / 20L);
            player.m_5661_(Component.m_237110_("classics.message.cooldown", seconds), true);
            return true;
        }
        return false;
    }

    private static void startDash(Player player, int mode, int duration, double maxDistance) {
        Vec3 look = player.m_20154_();
        double dx;
        double dy = 0.0;
        double dz;
        // The warrior heading is the full 3D look vector scaled to length 1; other modes use only
        // its horizontal part scaled to length 1. A look of (0.6, 0.8, 0) therefore gives (1, 0,
        // 0) for modes 1 and 2. A degenerate look falls back to +Z.
        if (mode == 3) {
            double length = look.m_82553_();
            if (length < 0.001) {
                look = new Vec3(0.0, 0.0, 1.0);
                length = 1.0;
            }
            dx = look.f_82479_ / length;
            dy = look.f_82480_ / length;
            dz = look.f_82481_ / length;
        } else {
            double horizontal = Math.sqrt(look.f_82479_ * look.f_82479_ + look.f_82481_ * look.f_82481_);
            if (horizontal < 0.001) {
                look = new Vec3(0.0, 0.0, 1.0);
                horizontal = 1.0;
            }
            dx = look.f_82479_ / horizontal;
            dz = look.f_82481_ / horizontal;
        }
        CompoundTag tag = ClassState.tag(player);
        tag.m_128405_("dash_mode", mode);
        // All dash parameters are stored in the class compound so that onPlayerTick can continue
        // the dash on later ticks.
        tag.m_128356_("dash_until", player.m_9236_().m_46467_() + duration);
        tag.m_128347_("dash_dx", dx);
        tag.m_128347_("dash_dy", dy);
        tag.m_128347_("dash_dz", dz);
        tag.m_128347_("dash_dist", maxDistance);
        tag.m_128347_("dash_start_x", player.m_20185_());
        tag.m_128347_("dash_start_y", player.m_20186_());
        tag.m_128347_("dash_start_z", player.m_20189_());
        // Clears the hit list so that targets hit in an earlier dash can be hit again.
        ClassState.clearHits(player);
        player.f_19789_ = 0.0F;
        player.m_9236_().m_6269_(null, player, SoundEvents.f_12317_, SoundSource.PLAYERS, 0.7F, 1.2F);
    }

    private static void endDash(Player player) {
        CompoundTag tag = ClassState.tag(player);
        int mode = tag.m_128451_("dash_mode");
        // Zeroing mode, end time and distance is enough to stop onPlayerTick; the direction and
        // start keys are left in place and are overwritten by the next startDash.
        tag.m_128405_("dash_mode", 0);
        tag.m_128356_("dash_until", 0);
        tag.m_128347_("dash_dist", 0);
        ClassState.clearHits(player);
        if (mode == 3) {
            // Only a warrior dash grants an effect when it ends, for 20 ticks at amplifier 2,
            // whether the dash ran out or hit a wall.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 20, 2, false, true));
        }
    }

    private static void senseContainers(Player player, ServerLevel level) {
        BlockPos center = player.m_20183_();
        List<BlockPos> found = new ArrayList<>();
        int radius = 32;
        // Scans a 65 x 33 x 65 box around the player (139,425 block reads) for chest or barrel
        // blocks. Each half of a double chest is found as its own position.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -16; dy <= 16; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    BlockPos pos = center.m_7918_(dx, dy, dz);
                    BlockState state = level.m_8055_(pos);
                    if (state.m_60734_() instanceof ChestBlock || state.m_60734_() instanceof BarrelBlock) {
                        found.add(pos.m_7949_());
                    }
                }
            }
        }
        // Sorted by squared distance to the player's block, so the 12 nearest are listed, each
        // marked with particles above it.
        found.sort(Comparator.comparingDouble(pos -> pos.m_123331_(center)));
        if (found.isEmpty()) {
            player.m_213846_(Component.m_237115_("classics.sage.none"));
            return;
        }
        int shown = Math.min(found.size(), 12);
        player.m_213846_(Component.m_237110_("classics.sage.header", shown));
        for (int i = 0; i < shown; i++) {
            BlockPos pos = found.get(i);
            player.m_213846_(Component.m_237110_("classics.sage.entry",
                    level.m_8055_(pos).m_60734_().m_49954_(), pos.m_123341_(), pos.m_123342_(), pos.m_123343_()));
            level.m_8767_(ParticleTypes.f_123810_, pos.m_123341_() + 0.5, pos.m_123342_() + 1.2,
                    pos.m_123343_() + 0.5, 12, 0.3, 0.2, 0.3, 0.02);
        }
    }

    private static void throwHealingLetter(Player player, ServerLevel level) {
        HealingLetterEntity letter = new HealingLetterEntity(ClassEntities.HEALING_LETTER.get(), player, level);
        letter.m_37446_(new ItemStack(ClassicsItems.CLASS_LETTER.get()));
        Vec3 look = player.m_20154_();
        // The letter spawns one block ahead horizontally, just below eye height, and is shot along
        // the full look vector at speed 1.1 with zero inaccuracy.
        letter.m_6034_(player.m_20185_() + look.f_82479_, player.m_20188_() - 0.1,
                player.m_20189_() + look.f_82481_);
        letter.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, 1.1F, 0.0F);
        level.m_7967_(letter);
        level.m_6269_(null, player, SoundEvents.f_12520_, SoundSource.PLAYERS, 0.7F, 1.3F);
        player.m_5634_(8.0F);
        level.m_8767_(ParticleTypes.f_123750_, player.m_20185_(), player.m_20188_(), player.m_20189_(),
                6, 0.3, 0.4, 0.3, 0.02);
    }
}
