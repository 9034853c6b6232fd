/*
 * A thrown cane that flies as a normal projectile until its first impact, then stops in place
 * without gravity. Every 10 ticks it damages living entities around it and gives them a lasting
 * effect, and it is removed after 120 ticks. The synced GROUNDED flag decides whether a tick runs
 * full projectile movement or a fixed base tick, and it is saved together with the spin angle.
 * spinDegrees and spinDegreesO hold the current and previous angle for rendering.
 */
package cn.ixvemex.classics;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProtectorCaneEntity extends ThrowableItemProjectile {

    private static final int LIFETIME = 20 * 6;
    /**
     * Sets the horizontal reach of the pulse search box; the pulse also requires a squared
     * distance of at most 16, i.e. 4 blocks, from the cane.
     */
    private static final double RADIUS = 3.0;
    /** 每 tick 自转 18°。 */
    private static final float SPIN_DEGREES_PER_TICK = 18.0F;
    private static final EntityDataAccessor<Boolean> GROUNDED = SynchedEntityData.m_135353_(ProtectorCaneEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Grows by 18 on both client and server each tick, so after 20 ticks it is 360.
     */
    public float spinDegrees;
    public float spinDegreesO;

    public ProtectorCaneEntity(EntityType<? extends ProtectorCaneEntity> type, Level level) {
        super(type, level);
    }

    public ProtectorCaneEntity(EntityType<? extends ProtectorCaneEntity> type, LivingEntity owner, Level level) {
        super(type, owner, level);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(GROUNDED, false);
    }

    public boolean isGrounded() {
        return f_19804_.m_135370_(GROUNDED);
    }

    private void setGrounded(boolean grounded) {
        f_19804_.m_135381_(GROUNDED, grounded);
    }

    @Override
    protected Item m_7881_() {
        return Items.f_42383_;
    }

    @Override
    public ItemStack m_7846_() {
        ItemStack stack = super.m_7846_();
        return stack.m_41619_() ? new ItemStack(Items.f_42383_) : stack;
    }

    @Override
    protected void m_6532_(HitResult result) {
        if (m_9236_().f_46443_) {
            return;
        }
        // Once the cane is grounded, further hits are ignored, so the direct-hit damage happens at
        // most once.
        if (isGrounded()) {
            return;
        }
        if (result instanceof EntityHitResult entityHit && entityHit.m_82443_() instanceof LivingEntity living && living != m_19749_()) {
            // A direct hit deals 3 and the owner is never damaged; hitting a block or the owner
            // still grounds the cane.
            damage(living, 3.0F);
        }
        setGrounded(true);
        m_20256_(Vec3.f_82478_);
        // Zero velocity plus no gravity keeps the cane exactly where it struck.
        m_20242_(true);
    }

    @Override
    public void m_8119_() {
        // 先记录上一 tick 的角度,客户端渲染时插值可平滑自转。
        spinDegreesO = spinDegrees;
        spinDegrees += SPIN_DEGREES_PER_TICK;

        if (isGrounded()) {
            // 落地后只执行基础 tick,并保持当前位置不动。
            m_6075_();
            m_20256_(Vec3.f_82478_);
        } else {
            super.m_8119_();
        }
        if (m_9236_().f_46443_) {
            return;
        }
        // Pulses use the entity's age, so they also fire while the cane is still in flight, at
        // ages 10, 20 and so on.
        if (f_19797_ % 10 == 0) {
            for (LivingEntity living : m_9236_().m_6443_(LivingEntity.class,
                    m_20191_().m_82377_(RADIUS, 1.6, RADIUS),
                    entity -> entity != m_19749_() && entity.m_6084_() && entity.m_20275_(m_20185_(), m_20186_(), m_20189_()) <= 16.0)) {
                damage(living, 2.0F);
            }
            if (m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123746_, m_20185_(), m_20186_() + 0.4, m_20189_(), 12, RADIUS * 0.6, 0.5, RADIUS * 0.6, 0.02);
            }
        }
        // Removal comes once the age passes 120, about 6 seconds, so pulses fire at most at ages
        // 10 through 120, twelve in all.
        if (f_19797_ > LIFETIME) {
            if (m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123796_, m_20185_(), m_20186_(), m_20189_(), 20, 0.4, 0.4, 0.4, 0.05);
            }
            m_146870_();
        }
    }

    private void damage(LivingEntity target, float amount) {
        Vec3 motion = target.m_20184_();
        boolean hurtMarked = target.f_19864_;
        boolean impulse = target.f_19812_;
        if (m_19749_() instanceof LivingEntity owner) {
            // With an owner, the damage source is built from this cane and its owner; otherwise a
            // generic source from the level is used.
            target.m_6469_(m_9236_().m_269111_().m_269104_(this, owner), amount);
        } else {
            target.m_6469_(m_9236_().m_269111_().m_269264_(), amount);
        }
        // 伤害不产生击退:恢复受击前的速度与同步标记。
        target.m_20256_(motion);
        target.f_19864_ = hurtMarked;
        target.f_19812_ = impulse;
        // Every hit, direct or pulse, also applies an effect for 160 ticks at amplifier 5.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20 * 8, 5, false, true));
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Grounded", isGrounded());
        tag.m_128350_("Spin", spinDegrees);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        setGrounded(tag.m_128471_("Grounded"));
        spinDegrees = tag.m_128457_("Spin");
        // Setting the previous angle to the same value avoids a render jump from a stale angle
        // right after loading.
        spinDegreesO = spinDegrees;
        if (isGrounded()) {
            // Re-applied so that a loaded grounded cane stays put like one that has just landed.
            m_20242_(true);
            m_20256_(Vec3.f_82478_);
        }
    }
}
