// Stand-in for Minecraft 1.20.1, written for this mod: a thrown item: each tick finds what its path hits (living boxes, not the owner; blocks) and calls m_6532_, then moves with a little gravity and drag.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableItemProjectile extends Projectile implements ItemSupplier {
    private ItemStack item = ItemStack.f_41583_;

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) { super(type, level); }

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity owner, Level level) {
        this(type, level);
        m_6034_(owner.m_20185_(), owner.m_20188_() - 0.1, owner.m_20189_());
        m_5602_(owner);
    }

    protected abstract Item m_7881_();

    public ItemStack m_7846_() { return item.m_41619_() ? new ItemStack(m_7881_()) : item; }
    public void m_37446_(ItemStack stack) { item = stack; }

    /**
     * Empty here; Minecraft's version passes entity and block hits on to separate handlers.
     */
    protected void m_6532_(HitResult result) {}

    /** Gravity per tick (0.03), none when m_20242_(true) was set. */
    protected float m_7139_() { return m_20068_() ? 0.0F : 0.03F; }

    @Override public void m_8119_() {
        m_6075_();
        Vec3 from = m_20182_(), to = from.m_82549_(m_20184_());
        HitResult hit = level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.m_6662_() != HitResult.Type.MISS) to = hit.m_82450_();
        double best = Double.MAX_VALUE;
        // Only living entities other than the owner are hit; Minecraft also hits other entities,
        // and the owner once the projectile is clear of it.
        for (LivingEntity e : level.m_6443_(LivingEntity.class, m_20191_().m_82377_(Math.abs(to.f_82479_ - from.f_82479_), Math.abs(to.f_82480_ - from.f_82480_), Math.abs(to.f_82481_ - from.f_82481_)).m_82400_(1.0),
                e -> e != m_19749_() && e.m_6084_())) {
            Vec3 at = e.m_20191_().m_82400_(0.3).m_82371_(from, to).orElse(null);
            if (at != null && at.m_82557_(from) < best) { best = at.m_82557_(from); hit = new EntityHitResult(e, at); }
        }
        if (hit.m_6662_() != HitResult.Type.MISS) m_6532_(hit);
        if (m_213877_()) return;
        Vec3 v = m_20184_();
        m_6034_(m_20185_() + v.f_82479_, m_20186_() + v.f_82480_, m_20189_() + v.f_82481_);
        // Drag is always 0.99 here; Minecraft uses 0.8 in water.
        m_20256_(v.m_82490_(0.99).m_82520_(0, -m_7139_(), 0));
    }
}
