/*
 * Event handlers that apply each player class's passives. They look up the class through
 * ClassState and keep per-player timestamps and counters under string keys in its tag. The tick
 * handler runs class upkeep once per tick on the server. The hurt, death, heal, effect, pickup and
 * right-click handlers change those events for warriors, sages, undead, heralds and trailblazers.
 * Every timer compares the level's game time with a stored until-value, so the herald escape
 * window, the escape cooldown and the trailblazer cooldown all share one clock.
 */
package cn.ixvemex.classics;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;

public final class ClassPassives {
    private ClassPassives() {
    }

    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Player ticks fire in two phases on both sides; only the server END phase continues, so
        // the upkeep runs once per tick.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;
        Player player = event.player;
        PlayerClass playerClass = ClassState.get(player);
        // Shared skill ticking comes before the class check, so it runs even for players without a
        // class. The action bar at the end runs only for players who have one.
        ClassSkills.onPlayerTick(player);
        if (playerClass == null) return;
        long now = player.m_9236_().m_46467_();
        switch (playerClass) {
            case WARRIOR -> {
                ClassSkills.tickWarriorRecharge(player, now);
                updateWarriorMovement(player);
                ClassState.decayCuifeng(player, now);
            }
            case SAGE -> {
                // Every 10 ticks, a sage within 16 blocks of a chest or barrel gets a 25-tick
                // ambient effect. The 5-tick overlap keeps it from lapsing between refreshes.
                if (player.f_19797_ % 10 == 0 && hasNearbyContainer(player, 16)) {
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 25, 0, true, false));
                }
            }
            case UNDEAD -> {
                reduceSlowness(player);
                ClassSkills.tickUndeadRecharge(player, now);
                if (player.f_19797_ % 10 == 0) {
                    // These are refreshed every 10 ticks with a 40-tick duration, so both stay on
                    // at amplifier 1 without gaps.
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 40, 1, true, false, true));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 40, 1, true, false, true));
                }
            }
            case TRAILBLAZER -> reduceSlowness(player);
            default -> {
            }
        }
        ClassSkills.tickActionBar(player);
    }

    public static void onHurt(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        // During a herald's escape window, all incoming damage is cancelled.
        if (victim instanceof Player player && ClassState.is(player, PlayerClass.HERALD)
                && player.m_9236_().m_46467_() < ClassState.getLong(player, "escape_until")) {
            event.setCanceled(true);
            return;
        }
        // A warrior whose dash_mode tag equals 3 is also fully immune.
        if (victim instanceof Player player
                && ClassState.is(player, PlayerClass.WARRIOR)
                && ClassState.tag(player).m_128451_("dash_mode") == 3) {
            event.setCanceled(true);
            return;
        }
        if (victim instanceof Player player
                && ClassState.is(player, PlayerClass.SAGE)) {
            // A hurt sage still takes the damage but gains a 3-second effect at amplifier 1.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 3 * 20, 1, false, true));
        }
        // A warrior attacker spends all cuifeng stacks on the hit, at 25% extra per stack; 4
        // stacks turn 10 damage into 20. The stacks then reset to 0.
        if (event.getSource().m_7639_() instanceof Player attacker && ClassState.is(attacker, PlayerClass.WARRIOR)) {
            int stacks = ClassState.getCuifengStacks(attacker);
            if (stacks > 0) {
                event.setAmount(event.getAmount() * (1.0F + 0.25F * stacks));
                ClassState.putCuifengStacks(attacker, 0);
            }
        }
    }

    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (event.getLevel().f_46443_ || !ClassState.is(event.getEntity(), PlayerClass.TRAILBLAZER)) return;
        if (isContainer(event.getLevel().m_8055_(event.getPos()).m_60734_())) giveTrailblazerHaste(event.getEntity());
    }

    public static void onPickup(EntityItemPickupEvent event) {
        if (!event.getEntity().m_9236_().f_46443_ && ClassState.is(event.getEntity(), PlayerClass.TRAILBLAZER)) {
            giveTrailblazerHaste(event.getEntity());
        }
    }

    public static void onLivingDeath(LivingDeathEvent event) {
        // A death that another listener has already cancelled is left untouched.
        if (event.isCanceled()) return;
        LivingEntity dead = event.getEntity();
        if (dead instanceof Player player && ClassState.is(player, PlayerClass.HERALD)) {
            long now = player.m_9236_().m_46467_();
            // Herald escape: once the cooldown has passed, the death is cancelled, health is set
            // to 1 and all effects are cleared. Then a 160-tick window (4 * 40) of immunity
            // starts, along with a 2400-tick cooldown (120 * 20).
            if (now >= ClassState.getLong(player, "escape_cd_until")) {
                event.setCanceled(true);
                player.m_21153_(1.0F);
                player.m_21219_();
                ClassState.putLong(player, "escape_until", now + 4 * 40);
                ClassState.putLong(player, "escape_cd_until", now + 120 * 20);
                player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 3 * 20, 4, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 3 * 20, 2, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 3 * 20, 2, false, true));
                player.m_5661_(Component.m_237115_("classics.herald.escape"), true);
                if (player.m_9236_() instanceof ServerLevel serverLevel) {
                    serverLevel.m_6269_(null, player, SoundEvents.f_12513_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    serverLevel.m_8767_(ParticleTypes.f_123810_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 80, 0.45, 0.8, 0.45, 0.05);
                }
                // Returning here means a herald who escapes grants no kill rewards.
                return;
            }
        }
        // Kill rewards: a warrior killer restores food through the food data, and an undead killer
        // heals 2 health.
        if (event.getSource().m_7639_() instanceof Player killer) {
            if (ClassState.is(killer, PlayerClass.WARRIOR)) killer.m_36324_().m_38707_(4, 2.0F);
            if (ClassState.is(killer, PlayerClass.UNDEAD)) killer.m_5634_(2.0F);
        }
    }

    public static void onHeal(LivingHealEvent event) {
        if (event.getEntity() instanceof Player player && ClassState.is(player, PlayerClass.HERALD)) {
            // Every heal a herald receives is scaled by 1.5, so 4 health becomes 6.
            event.setAmount(event.getAmount() * 1.5F);
        }
    }

    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        LivingEntity entity = event.getEntity();
        if (entity instanceof Player player && ClassState.is(player, PlayerClass.HERALD)
                && player.m_9236_().m_46467_() < ClassState.getLong(player, "escape_until")) {
            var instance = event.getEffectInstance();
            // Only harmful effects are denied during the window; beneficial and neutral ones,
            // including those granted at escape, still apply.
            if (instance == null || instance.m_19544_().m_19483_() != MobEffectCategory.HARMFUL) return;
            event.setResult(Event.Result.DENY);
        }
    }

    private static void giveTrailblazerHaste(Player player) {
        long now = player.m_9236_().m_46467_();
        // Grants are spaced at least 60 ticks apart, using an absolute game time stored under
        // haste_cd_until.
        if (now < ClassState.getLong(player, "haste_cd_until")) return;
        ClassState.putLong(player, "haste_cd_until", now + 3 * 20);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 8 * 20, 0, false, true));
    }

    private static void reduceSlowness(Player player) {
        MobEffectInstance slow = player.m_21124_(MobEffects.f_19597_);
        // This runs every tick, so an amplifier of 3 drops to 2, 1, then 0 over three ticks and
        // then stays. Amplifier 0 is left alone. The duration and visibility flag carry over, but
        // the ambient flag is reset to false.
        if (slow != null && slow.m_19564_() > 0) {
            player.m_21195_(MobEffects.f_19597_);
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, slow.m_19557_(), slow.m_19564_() - 1, false, slow.m_19572_()));
        }
    }

    private static void updateWarriorMovement(Player player) {
        CompoundTag tag = ClassState.tag(player);
        double x = player.m_20185_();
        double z = player.m_20189_();
        if (tag.m_128441_("last_x") && tag.m_128441_("last_z")) {
            double distance = Math.hypot(x - tag.m_128459_("last_x"), z - tag.m_128459_("last_z"));
            // This is horizontal distance since the last tick. Jumps of 20 blocks or more are
            // ignored, but they still update the stored position.
            if (distance < 20.0) {
                double accumulated = ClassState.getDouble(player, "walk_acc") + distance;
                int stacks = ClassState.getCuifengStacks(player);
                // Every 5 blocks turns into one stack, up to the cap. For example, walk_acc 3.0
                // plus 7.5 walked gives 10.5: two stacks, leaving 0.5. At the cap, the remainder
                // keeps growing.
                while (accumulated >= 5.0 && stacks < ClassState.MAX_CUIFENG_STACKS) {
                    accumulated -= 5.0;
                    stacks++;
                }
                ClassState.putDouble(player, "walk_acc", accumulated);
                ClassState.putCuifengStacks(player, stacks);
            }
        }
        // The position is stored every tick, so the very first tick only seeds last_x and last_z.
        tag.m_128347_("last_x", x);
        tag.m_128347_("last_z", z);
    }

    private static boolean hasNearbyContainer(Player player, int radius) {
        if (!(player.m_9236_() instanceof ServerLevel level)) return false;
        BlockPos origin = player.m_20183_();
        int chunkX = origin.m_123341_() >> 4;
        int chunkZ = origin.m_123343_() >> 4;
        // The 3x3 block of chunks around the player reaches at least 16 blocks in every direction,
        // which covers the radius of 16 passed in.
        for (int cx = chunkX - 1; cx <= chunkX + 1; cx++) {
            for (int cz = chunkZ - 1; cz <= chunkZ + 1; cz++) {
                LevelChunk chunk = level.m_6325_(cx, cz);
                for (BlockEntity blockEntity : chunk.m_62954_().values()) {
                    // Squared block distance is compared with the radius squared, 256 for a radius
                    // of 16, which avoids a square root.
                    if (blockEntity.m_58899_().m_123331_(origin) <= radius * radius && isContainer(blockEntity.m_58900_().m_60734_())) return true;
                }
            }
        }
        return false;
    }

    private static boolean isContainer(Block block) {
        return block instanceof ChestBlock || block instanceof BarrelBlock;
    }
}
