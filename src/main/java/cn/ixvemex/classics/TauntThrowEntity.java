/*
 * A thrown projectile that trails a particle on every even tick while flying and, on the server,
 * turns into a TauntDecoyEntity. Both striking something and outliving its 60-tick timeout call
 * land, which spawns the decoy at the projectile's current position and plays a sound with a
 * particle burst there.
 */
package cn.ixvemex.classics;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** The Prancing Taunt's thrown item. On impact, or after 60 ticks in flight, it plants a
 *  {@link TauntDecoyEntity} where it is. */
public final class TauntThrowEntity extends ThrowableItemProjectile {
    public TauntThrowEntity(EntityType<? extends TauntThrowEntity> type, Level level) {
        super(type, level);
    }

    public TauntThrowEntity(EntityType<? extends TauntThrowEntity> type, LivingEntity thrower, Level level) {
        super(type, thrower, level);
    }

    @Override
    protected Item m_7881_() {
        return ClassicsItems.PRANCING_TAUNT.get();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) {
            return;
        }
        if (f_19797_ % 2 == 0 && m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123759_, m_20185_(), m_20186_(), m_20189_(), 1, 0.05, 0.05, 0.05, 0.01);
        }
        // The age counter must exceed 60, so a projectile that never hits anything lands on its
        // 61st tick at the earliest.
        if (f_19797_ > 60) {
            land();
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        // Impact is handled only on the server, so the client copy of the projectile never spawns
        // a decoy of its own.
        if (!m_9236_().f_46443_) {
            land();
        }
    }

    private void land() {
        // The client check repeats the callers' guards, so land stays server-only whichever path
        // reaches it.
        if (m_9236_().f_46443_ || this.m_213877_()) {
            return;
        }
        Vec3 spot = m_20182_();
        TauntDecoyEntity decoy = new TauntDecoyEntity(ClassEntities.TAUNT_DECOY.get(), m_9236_());
        // A thrower that is not a LivingEntity, or no thrower at all, passes null, and spawnAt
        // then skips copying anything from an owner.
        decoy.spawnAt(spot, m_19749_() instanceof LivingEntity owner ? owner : null);
        m_9236_().m_7967_(decoy);
        if (m_9236_() instanceof ServerLevel server) {
            server.m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                    SoundEvents.f_276532_, SoundSource.PLAYERS, 1.0F, 1.2F);
            server.m_8767_(ParticleTypes.f_123760_, m_20185_(), m_20186_() + 0.6, m_20189_(),
                    30, 0.3, 0.5, 0.3, 0.05);
        }
        m_146870_();
    }
}
