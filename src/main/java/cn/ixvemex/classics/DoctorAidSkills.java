/*
 * Per-player state and effects for three selectable aid skills. The state lives in ClassState
 * under string keys: the chosen skill index, a switch deadline and one deadline per skill, each a
 * level tick. select stores a choice and pushes the switch deadline 3000 ticks ahead. activate
 * checks the class, the choice and that skill's own deadline, writes the new deadline, then
 * dispatches to throwBook, tracking or reveal. tracking and reveal share glowEnemies, and
 * resetCooldowns clears every deadline.
 */
package cn.ixvemex.classics;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * 博士的「援助物资」三个技能:
 * - 0 援助书抛射:朝视线方向抛出援助书。
 * - 1 血色追踪:标记 14 格内的箱子/木桶,并让敌对生物发光。
 * - 2 最后的命:让 10 格内的敌对生物发光。
 * 首次选择没有冷却,此后每 150 秒可切换一次;每个技能有各自的冷却时间。
 */
public final class DoctorAidSkills {

    /**
     * Skill indices also index CD_KEYS and NAME_KEYS, so the order of those arrays must match
     * these constants.
     */
    public static final int ASSAULT = 0;
    public static final int TRACKING = 1;
    public static final int REVEAL = 2;
    public static final int SKILL_COUNT = 3;

    /** 选择/切换冷却(tick)。 */
    public static final int SWITCH_COOLDOWN = 150 * 20;
    private static final int ASSAULT_COOLDOWN = 20 * 20;
    private static final int TRACKING_COOLDOWN = 50 * 20;
    private static final int REVEAL_COOLDOWN = 7 * 20;

    // 血色追踪:范围(水平 / 垂直)
    private static final double TRACKING_RADIUS = 14.0;
    private static final double TRACKING_HEIGHT = 7.0;
    private static final int TRACKING_GLOW_TICKS = 8 * 20;
    // 最后的命
    private static final double REVEAL_RADIUS = 10.0;
    private static final int REVEAL_GLOW_TICKS = 5 * 20;
    /**
     * Caps how many container blocks one tracking use marks; the scan in markContainers stops as
     * soon as it is reached.
     */
    private static final int MARKED_CONTAINER_LIMIT = 24;

    /** 援助书打击伤害,并定身 3.5 秒。 */
    public static final int BOOK_DAMAGE = 10;
    public static final int BOOK_STUN_TICKS = 70;

    /**
     * ClassState keys for the stored choice and deadlines; after renaming a string, values stored
     * under the old key are no longer read.
     */
    private static final String SKILL_KEY = "aid_skill";
    private static final String SWITCH_CD_KEY = "aid_switch_cd_until";
    private static final String[] CD_KEYS = {"aid_cd_assault", "aid_cd_tracking", "aid_cd_reveal"};
    private static final String[] NAME_KEYS = {
            "classics.aid.assault", "classics.aid.tracking", "classics.aid.reveal"};

    private DoctorAidSkills() {
    }

    /** 当前选中的技能,-1 表示尚未选择。 */
    public static int selected(Player player) {
        return ClassState.getInt(player, SKILL_KEY, -1);
    }

    public static Component name(int skill) {
        // Out-of-range indices are clamped rather than rejected: -1 (no choice yet) shows the
        // assault name and 5 shows the reveal name.
        return Component.m_237115_(NAME_KEYS[Math.max(0, Math.min(SKILL_COUNT - 1, skill))]);
    }

    /** 距可再次切换技能的剩余秒数,0 表示现在可以切换。 */
    public static long switchSecondsLeft(Player player) {
        long until = ClassState.getLong(player, SWITCH_CD_KEY);
        long now = player.m_9236_().m_46467_();
        // Remaining ticks are rounded up to whole seconds, so 21 ticks left gives (21 + 19) / 20 =
        // 2 and 20 ticks gives 1; the result is never 0 while a switch is still blocked.
        return now >= until ? 0 : (until - now + 19) / 20;
    }

    /** 手动选择技能。首次免费,此后每 150 秒可切换一次。 */
    public static void select(Player player, int skill) {
        if (skill < 0 || skill >= SKILL_COUNT) {
            return;
        }
        if (!ClassState.is(player, PlayerClass.UNDEAD)) {
            player.m_5661_(Component.m_237115_("classics.aid.no_class"), true);
            return;
        }
        // Re-picking the current skill only repeats the message and does not restart the switch
        // cooldown.
        if (selected(player) == skill) {
            player.m_5661_(Component.m_237110_("classics.aid.selected", name(skill)), true);
            return;
        }
        long now = player.m_9236_().m_46467_();
        long until = ClassState.getLong(player, SWITCH_CD_KEY);
        // A deadline at or before the current tick allows the change; resetCooldowns writes 0 so
        // that this check passes.
        if (now < until) {
            player.m_5661_(
                    Component.m_237110_("classics.aid.switch_cooldown", (until - now + 19) / 20), true);
            return;
        }
        ClassState.putInt(player, SKILL_KEY, skill);
        // The deadline is set only after a successful change, e.g. a switch at tick 5000 blocks
        // the next one until tick 8000.
        ClassState.putLong(player, SWITCH_CD_KEY, now + SWITCH_COOLDOWN);
        player.m_5661_(Component.m_237110_("classics.aid.selected", name(skill)), true);
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_6269_(null, player, SoundEvents.f_11871_,
                    SoundSource.PLAYERS, 0.6F, 1.4F);
        }
    }

    /** 发动当前选中的技能。 */
    public static void activate(Player player) {
        // Does nothing unless the player is in a ServerLevel, because spawning the book and
        // sending particles below need one.
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        if (!ClassState.is(player, PlayerClass.UNDEAD)) {
            player.m_5661_(Component.m_237115_("classics.aid.no_class"), true);
            return;
        }
        int skill = selected(player);
        if (skill < 0) {
            player.m_5661_(Component.m_237115_("classics.aid.pick"), true);
            return;
        }
        long now = serverLevel.m_46467_();
        long until = ClassState.getLong(player, CD_KEYS[skill]);
        if (now < until) {
            player.m_5661_(
                    Component.m_237110_("classics.message.cooldown", (until - now + 19) / 20), true);
            return;
        }
        // The cooldown is charged before the skill runs, so a use that finds no containers or
        // enemies still costs the full cooldown.
        ClassState.putLong(player, CD_KEYS[skill], now + skillCooldown(skill));
        switch (skill) {
            case ASSAULT -> throwBook(player, serverLevel);
            case TRACKING -> tracking(player, serverLevel);
            default -> reveal(player, serverLevel);
        }
    }

    /**
     * Each skill's own cooldown, not the switch cooldown: 400, 1000 or 140 ticks.
     */
    private static int skillCooldown(int skill) {
        return switch (skill) {
            case ASSAULT -> ASSAULT_COOLDOWN;
            case TRACKING -> TRACKING_COOLDOWN;
            default -> REVEAL_COOLDOWN;
        };
    }

    /** 技能一:朝视线方向抛出援助书。 */
    private static void throwBook(Player player, ServerLevel serverLevel) {
        AssaultBookEntity book = new AssaultBookEntity(ClassEntities.ASSAULT_BOOK.get(), player, serverLevel);
        Vec3 look = player.m_20154_();
        // The book starts offset by the horizontal part of the look vector and 0.1 below eye
        // height, then is launched along the full look vector at speed 1.6 with zero spread.
        book.m_6034_(player.m_20185_() + look.f_82479_, player.m_20188_() - 0.1, player.m_20189_() + look.f_82481_);
        book.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, 1.6F, 0.0F);
        serverLevel.m_7967_(book);
        serverLevel.m_6269_(null, player, SoundEvents.f_12520_, SoundSource.PLAYERS, 0.7F, 1.5F);
    }

    /** 技能二:血色追踪 —— 标记周围容器并让敌对生物发光。 */
    private static void tracking(Player player, ServerLevel serverLevel) {
        int markedContainers = markContainers(player, serverLevel);
        int markedEnemies = glowEnemies(player, serverLevel, TRACKING_RADIUS, TRACKING_GLOW_TICKS);
        // If either count is nonzero, the found message is chosen, and it reports both numbers
        // even when one of them is 0.
        if (markedContainers == 0 && markedEnemies == 0) {
            player.m_5661_(Component.m_237115_("classics.aid.tracking.none"), true);
        } else {
            player.m_5661_(Component.m_237110_(
                    "classics.aid.tracking.found", markedContainers, markedEnemies), true);
        }
        serverLevel.m_6269_(null, player, SoundEvents.f_144243_, SoundSource.PLAYERS, 0.7F, 1.5F);
    }

    /** 技能三:最后的命 —— 周围敌对生物发光。 */
    private static void reveal(Player player, ServerLevel serverLevel) {
        int markedEnemies = glowEnemies(player, serverLevel, REVEAL_RADIUS, REVEAL_GLOW_TICKS);
        if (markedEnemies == 0) {
            player.m_5661_(Component.m_237115_("classics.aid.reveal.none"), true);
        } else {
            player.m_5661_(Component.m_237110_(
                    "classics.aid.reveal.found", markedEnemies), true);
        }
        serverLevel.m_6269_(null, player, SoundEvents.f_144243_, SoundSource.PLAYERS, 0.6F, 1.9F);
    }

    /** 为附近的容器打上短暂的火花标记,返回标记数量。 */
    private static int markContainers(Player player, ServerLevel serverLevel) {
        BlockPos center = player.m_20183_();
        // The scan covers a box of 29 by 15 by 29 blocks (14 each way horizontally, 7 vertically)
        // around the player's block, 12615 positions in all.
        int radius = (int) TRACKING_RADIUS;
        int height = (int) TRACKING_HEIGHT;
        int marked = 0;
        // Each loop also checks the limit, so the scan ends at the 24th container; because x is
        // the outer loop, containers at lower x are found first when more than 24 are in range.
        for (int dx = -radius; dx <= radius && marked < MARKED_CONTAINER_LIMIT; dx++) {
            for (int dy = -height; dy <= height && marked < MARKED_CONTAINER_LIMIT; dy++) {
                for (int dz = -radius; dz <= radius && marked < MARKED_CONTAINER_LIMIT; dz++) {
                    BlockPos pos = center.m_7918_(dx, dy, dz);
                    BlockState state = serverLevel.m_8055_(pos);
                    // Each block counts on its own, so a double chest is marked and counted twice.
                    if (state.m_60734_() instanceof ChestBlock || state.m_60734_() instanceof BarrelBlock) {
                        serverLevel.m_8767_(ParticleTypes.f_123810_,
                                pos.m_123341_() + 0.5, pos.m_123342_() + 1.2, pos.m_123343_() + 0.5,
                                12, 0.3, 0.2, 0.3, 0.02);
                        marked++;
                    }
                }
            }
        }
        return marked;
    }

    /** 给附近的敌对生物赋予发光效果,返回数量。 */
    private static int glowEnemies(Player player, ServerLevel serverLevel, double radius, int ticks) {
        int marked = 0;
        // The search box extends radius horizontally but only 0.6 × radius vertically (8.4 blocks
        // for tracking, 6 for reveal), and the filter skips the player, dead entities and anything
        // isEnemy rejects.
        for (LivingEntity living : serverLevel.m_6443_(LivingEntity.class,
                player.m_20191_().m_82377_(radius, radius * 0.6, radius),
                entity -> entity != player && entity.m_6084_() && isEnemy(entity))) {
            // The squared-distance test trims the box to a sphere, e.g. for reveal only entities
            // within a squared distance of 100 are kept.
            if (living.m_20280_(player) <= radius * radius) {
                // The duration is the caller's ticks (160 for tracking, 100 for reveal), at
                // amplifier 0.
                living.m_7292_(new MobEffectInstance(MobEffects.f_19619_, ticks, 0, false, true));
                marked++;
            }
        }
        return marked;
    }

    /** 怪物与灾厄村民视为敌对。 */
    public static boolean isEnemy(LivingEntity living) {
        // Only a Monster subclass or an illager counts, so players and other living entities are
        // never touched by glowEnemies.
        return living instanceof Monster || living instanceof AbstractIllager;
    }

    /** 清空切换冷却与所有技能冷却。 */
    public static void resetCooldowns(Player player) {
        // 0 is at or before any level tick from zero up, so after this every deadline check in
        // select and activate passes at once.
        ClassState.putLong(player, SWITCH_CD_KEY, 0L);
        for (String key : CD_KEYS) {
            ClassState.putLong(player, key, 0L);
        }
    }
}
