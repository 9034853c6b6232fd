package cn.ixvemex.classics;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The Prancing Taunt's landing decoy: an invulnerable mob that stands where the thrown
 * item fell, draws nearby monsters onto itself, then bursts once its lifetime runs out. Its age
 * is {@code f_19797_}, which is saved with the entity.
 */
public final class TauntDecoyEntity extends Mob {
    /**
     * Measured in f_19797_ ticks; the decoy explodes on the first server tick where the age
     * reaches this value.
     */
    private static final int LIFETIME = 200;
    private static final double TAUNT_RADIUS = 16.0;
    private static final double BLAST_RADIUS = 5.0;

    public TauntDecoyEntity(EntityType<? extends TauntDecoyEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Movement speed 0 keeps the decoy from walking off the landing spot.
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 20.0D).m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22277_, 16.0D);
    }

    /** Spawn position + facing; called before the entity is added to the level. */
    public void spawnAt(Vec3 pos, LivingEntity owner) {
        m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        // A null owner leaves the default facing.
        if (owner != null) {
            m_146922_(owner.m_146908_());
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The age is saved so a reload does not restart the countdown from zero.
        tag.m_128405_("classics_taunt_lifetime", this.f_19797_);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Older saves without the key keep whatever age super set.
        if (tag.m_128441_("classics_taunt_lifetime")) {
            this.f_19797_ = tag.m_128451_("classics_taunt_lifetime");
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Always refuses damage, so the decoy can only leave through its own burst.
        return false;
    }

    @Override
    public void m_6043_() {
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        // Always false, so the decoy is never removed before its burst.
        return false;
    }

    @Override
    protected void m_8099_() {
        // no AI goals — the decoy is the passive target
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Targeting, particles and the burst run only on the server.
        if (m_9236_().f_46443_) {
            return;
        }

        // Pull nearby monsters: make them target the taunt and turn aggressive
        if (f_19797_ % 5 == 0) {
            // Checked every 5th tick, so the pull reaches monsters up to 16 blocks away without
            // scanning every tick.
            for (Mob mob : m_9236_().m_6443_(Mob.class, m_20191_().m_82400_(TAUNT_RADIUS),
                    e -> e != this && e.m_6084_() && e.m_6095_().m_20674_() == MobCategory.MONSTER)) {
                // Resetting the same target every 5 ticks is skipped.
                if (mob.m_5448_() != this) {
                    mob.m_6710_(this);
                }
                mob.m_21561_(true);
            }
        }

        if (f_19797_ % 20 == 0 && m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123792_, m_20185_(), m_20186_() + m_20206_() + 0.3, m_20189_(),
                    2, 0.2, 0.1, 0.2, 0);
        }

        // Uses >= rather than ==, so an age loaded past LIFETIME still explodes on the next tick
        // instead of never.
        if (f_19797_ >= LIFETIME) {
            explode();
        }
    }

    private void explode() {
        if (m_9236_() instanceof ServerLevel server) {
            server.m_6269_(null, this, SoundEvents.f_11913_, SoundSource.HOSTILE, 1.0F, 1.2F);
            server.m_8767_(ParticleTypes.f_123812_, m_20185_(), m_20186_() + 1.0, m_20189_(),
                    1, 0.0, 0.0, 0.0, 0);
            server.m_8767_(ParticleTypes.f_123759_, m_20185_(), m_20186_() + 1.0, m_20189_(),
                    30, 0.6, 0.6, 0.6, 0.12);
        }

        // The burst damages and knocks back nearby monsters; players are spared.
        Vec3 centre = m_20182_();
        // The box is a first pass; the squared-distance check (radius 5, so 25) trims it to a
        // sphere around the decoy.
        for (LivingEntity hit : m_9236_().m_6443_(LivingEntity.class,
                m_20191_().m_82377_(BLAST_RADIUS, 2.5, BLAST_RADIUS),
                e -> e.m_6084_() && e != this && e.m_20238_(centre) <= BLAST_RADIUS * BLAST_RADIUS)) {
            // Players and non-monsters are skipped even when they are inside the blast.
            if (hit instanceof Player || hit.m_6095_().m_20674_() != MobCategory.MONSTER) {
                continue;
            }
            hit.m_6469_(m_9236_().m_269111_().m_269333_(this), 8.0F);
            // The push goes against the offset from the hit entity to the decoy, so monsters are
            // thrown outward.
            hit.m_147240_(0.8, centre.f_82479_ - hit.m_20185_(), centre.f_82481_ - hit.m_20189_());
        }
        // Removed after the burst, so the burst happens only once.
        m_146870_();
    }
}
