/*
 * A usable item that, on the server, pushes every living non-player within eight blocks of the
 * user's bounding box outward and upward, stuns each one, and then starts a cooldown. If the item
 * is on cooldown or finds no targets, the use ends early with no effects and no cooldown. An empty
 * use therefore costs nothing.
 */
package cn.ixvemex.classics;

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

public final class BottledWispItem extends Item {
    private static final double RADIUS = 8.0;
    /**
     * Sixty ticks, three seconds at 20 ticks per second.
     */
    private static final int COOLDOWN_TICKS = 6 * 10;
    /**
     * A hundred ticks of stun, five seconds.
     */
    private static final int STUN_TICKS = 5 * 20;

    public BottledWispItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The client returns at once; the targets, stun, cooldown and particles are all handled on
        // the server.
        if (level.f_46443_) return InteractionResultHolder.m_19090_(stack);
        if (player.m_36335_().m_41519_(this)) return InteractionResultHolder.m_19100_(stack);
        AABB area = player.m_20191_().m_82400_(RADIUS);
        // The user, dead entities and all other players are filtered out.
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, area, target -> target != player && target.m_6084_() && !(target instanceof Player));
        if (targets.isEmpty()) return InteractionResultHolder.m_19100_(stack);
        for (LivingEntity target : targets) {
            Vec3 direction = target.m_20182_().m_82546_(player.m_20182_());
            direction = new Vec3(direction.f_82479_, 0.0, direction.f_82481_);
            // The push direction is horizontal, from the player to the target. If the target
            // stands at the player's position, the player's horizontal look direction is used
            // instead, and if that is vertical too, +X. This means normalizing never divides by
            // zero.
            if (direction.m_82556_() < 0.0001) direction = new Vec3(player.m_20154_().f_82479_, 0.0, player.m_20154_().f_82481_);
            if (direction.m_82556_() < 0.0001) direction = new Vec3(1.0, 0.0, 0.0);
            direction = direction.m_82541_();
            // Example: a target offset by (3, 0, 4) normalizes to (0.6, 0, 0.8), giving a velocity
            // of (1.08, 0.62, 1.44).
            target.m_20334_(direction.f_82479_ * 1.8, 0.62, direction.f_82481_ * 1.8);
            // This flag makes the velocity change get sent to clients.
            target.f_19864_ = true;
            ClassSkills.stun(target, STUN_TICKS);
        }
        // The cooldown starts only after at least one target was pushed.
        player.m_36335_().m_41524_(this, COOLDOWN_TICKS);
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123745_, player.m_20185_(), player.m_20188_(), player.m_20189_(), 80, 4.0, 1.0, 4.0, 0.12);
        }
        level.m_6269_(null, player, SoundEvents.f_11874_, SoundSource.PLAYERS, 1.0F, 0.75F);
        return InteractionResultHolder.m_19090_(stack);
    }
}
