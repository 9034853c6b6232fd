/*
 * A thrown book projectile that resolves hits on the server. An enemy living target is damaged,
 * stunned and knocked back. Which targets count as enemies, plus the damage and stun amounts, come
 * from DoctorAidSkills, and the stun is applied through ClassSkills. After any hit, whether
 * entity, block or non-enemy, the book spawns particles and removes itself. It also expires by
 * itself after a fixed lifetime.
 */
package cn.ixvemex.classics;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public final class AssaultBookEntity extends ThrowableItemProjectile {
    public AssaultBookEntity(EntityType<? extends AssaultBookEntity> type, Level level) {
        super(type, level);
    }

    public AssaultBookEntity(EntityType<? extends AssaultBookEntity> type, LivingEntity owner, Level level) {
        super(type, owner, level);
    }

    /**
     * The default item this projectile carries for display.
     */
    protected Item m_7881_() {
        return Items.f_42690_;
    }

    public void m_8119_() {
        super.m_8119_();
        // Lifetime cap: once the tick counter passes 100 (five seconds at 20 ticks per second),
        // the server discards a book that never hit anything.
        if (!this.m_9236_().f_46443_ && this.f_19797_ > 100) this.m_146870_();
    }

    protected void m_6532_(HitResult result) {
        // The client returns without discarding and leaves removal to the server.
        if (this.m_9236_().f_46443_) return;
        if (result.m_6662_() == HitResult.Type.ENTITY
                && result instanceof EntityHitResult entityHit) {
            Entity hit = entityHit.m_82443_();
            // The thrower is excluded so the book cannot strike its own owner. Non-enemy living
            // targets take nothing, but the book is still removed below.
            if (hit instanceof LivingEntity target && hit != this.m_19749_() && DoctorAidSkills.isEnemy(target)) {
                Entity owner = this.m_19749_();
                // The damage is credited in this order: to a player thrower, else to a living mob
                // thrower, else to neither when the owner is gone or not living.
                DamageSource source = owner instanceof Player player
                        ? this.m_9236_().m_269111_().m_269075_(player)
                        : owner instanceof LivingEntity mob
                        ? this.m_9236_().m_269111_().m_269333_(mob)
                        : this.m_9236_().m_269111_().m_269264_();
                target.m_6469_(source, DoctorAidSkills.BOOK_DAMAGE);
                ClassSkills.stun(target, DoctorAidSkills.BOOK_STUN_TICKS);
                // Knockback pushes against the offset from book to thrower, so away from the
                // thrower; with no owner the offsets collapse to zero.
                target.m_147240_(0.35, (owner == null ? this.m_20185_() : owner.m_20185_()) - this.m_20185_(), (owner == null ? this.m_20189_() : owner.m_20189_()) - this.m_20189_());
            }
        }
        // Particles spawn wherever the book ended, on entity and block hits alike.
        if (this.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123808_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 12, 0.2, 0.2, 0.2, 0.1);
        }
        this.m_146870_();
    }
}
