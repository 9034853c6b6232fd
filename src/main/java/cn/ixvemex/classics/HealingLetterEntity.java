/*
 * A thrown letter that heals the living entities it passes near or hits, each at most once, for 8
 * health, or 12 when its owner is a HERALD-class player. On the server it scans a small box around
 * itself every tick, and it is removed after 80 ticks or on its first impact. The healed set is
 * shared by both paths, so an entity healed during flight is not healed again on impact.
 */
package cn.ixvemex.classics;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public final class HealingLetterEntity extends ThrowableItemProjectile {

    /**
     * Holds the UUIDs of entities already handled; it belongs to this instance only, so a second
     * letter can heal the same entity again.
     */
    private final Set<UUID> healed = new HashSet<>();

    public HealingLetterEntity(EntityType<? extends HealingLetterEntity> type, Level level) {
        super(type, level);
    }

    public HealingLetterEntity(EntityType<? extends HealingLetterEntity> type, LivingEntity owner, Level level) {
        super(type, owner, level);
    }

    @Override
    protected Item m_7881_() {
        return ClassicsItems.CLASS_LETTER.get();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_) {
            // The box grows 1.4 blocks each way, so the heal reaches entities near the flight path
            // without a direct hit.
            for (LivingEntity target : m_9236_().m_45976_(LivingEntity.class, m_20191_().m_82400_(1.4))) {
                healIfAllowed(target);
            }
            if (f_19797_ > 80) {
                m_146870_();
            }
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        if (result.m_6662_() == HitResult.Type.ENTITY && result instanceof EntityHitResult entityHitResult) {
            healIfAllowed(entityHitResult.m_82443_());
        }
        if (m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123750_, m_20185_(), m_20186_(), m_20189_(), 8, 0.25, 0.25, 0.25, 0.05);
        }
        m_146870_();
    }

    private void healIfAllowed(Entity entity) {
        // The UUID is recorded only after the earlier checks pass but before isAllowedTarget, so a
        // rejected mob is also remembered and never rechecked by this letter.
        if (m_9236_().f_46443_ || !(entity instanceof LivingEntity target) || entity == m_19749_() || !healed.add(target.m_20148_())) {
            return;
        }
        if (!isAllowedTarget(target)) {
            return;
        }
        float amount = 8.0F;
        if (m_19749_() instanceof Player player && ClassState.is(player, PlayerClass.HERALD)) {
            amount *= 1.5F;
        }
        target.m_5634_(amount);
        if (m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123750_, target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(), 4, 0.2, 0.25, 0.2, 0.02);
        }
    }

    private boolean isAllowedTarget(LivingEntity target) {
        // Players always qualify; any other entity is refused only when its type's category is
        // MONSTER.
        return target instanceof Player || target.m_6095_().m_20674_() != MobCategory.MONSTER;
    }

    @Override
    public ItemStack m_7846_() {
        ItemStack stack = super.m_7846_();
        // Falls back to a fresh letter stack when the stored stack is empty.
        return stack.m_41619_() ? new ItemStack(ClassicsItems.CLASS_LETTER.get()) : stack;
    }
}
