/*
 * Implements a right-click blast. On the server it collects non-player entities around the user
 * and pushes each one horizontally away from the user with a fixed upward lift. It then starts a
 * cooldown and plays particles and a sound. Nothing happens, and no cooldown starts, while the
 * item is cooling down or when no target is found.
 */
package cn.ixvemex.cizhang;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** 魂火瓶：右键把身边 8 格内的非玩家活体向外击飞. */
public final class BottledGhostFireItem extends Item {
    private static final double RADIUS = 8.0D;
    /**
     * 60 ticks is about three seconds at the standard 20 ticks per second.
     */
    private static final int COOLDOWN_TICKS = 60;

    public BottledGhostFireItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // On the client it returns the same m_19090_ result as a successful blast without acting,
        // so every effect runs only on the server.
        if (level.f_46443_) {
            return InteractionResultHolder.m_19090_(stack);
        }
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }

        // The search area is the user's bounding box grown by RADIUS on each side, so its corners
        // reach farther than 8 blocks in a straight line.
        AABB area = player.m_20191_().m_82400_(RADIUS);
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, area,
                entity -> entity != player && entity.m_6084_() && !(entity instanceof Player));
        if (targets.isEmpty()) {
            return InteractionResultHolder.m_19100_(stack);
        }

        for (LivingEntity target : targets) {
            // This is the offset from user to target with height dropped. For example, a target 3
            // blocks along x and 4 along z gives (0.6, 0, 0.8) after normalising, and a velocity
            // of (1.08, 0.62, 1.44).
            Vec3 direction = target.m_20182_().m_82546_(player.m_20182_());
            direction = new Vec3(direction.f_82479_, 0.0D, direction.f_82481_);
            // A target at the user's own position has no usable offset, so the user's flattened
            // look direction is used instead, and if that is also near zero (looking straight up
            // or down), +x.
            if (direction.m_82556_() < 0.0001D) {
                direction = new Vec3(player.m_20154_().f_82479_, 0.0D, player.m_20154_().f_82481_);
            }
            if (direction.m_82556_() < 0.0001D) {
                direction = new Vec3(1.0D, 0.0D, 0.0D);
            }
            direction = direction.m_82541_();
            target.m_20334_(direction.f_82479_ * 1.8D, 0.62D, direction.f_82481_ * 1.8D);
            target.f_19864_ = true;
        }

        // The cooldown is set only after at least one target was pushed.
        player.m_36335_().m_41524_(this, COOLDOWN_TICKS);
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123745_, player.m_20185_(), player.m_20188_(), player.m_20189_(), 80, 4.0D, 1.0D, 4.0D, 0.12D);
        }
        level.m_6269_(null, player, SoundEvents.f_11874_, SoundSource.PLAYERS, 1.0F, 0.75F);
        return InteractionResultHolder.m_19090_(stack);
    }
}
