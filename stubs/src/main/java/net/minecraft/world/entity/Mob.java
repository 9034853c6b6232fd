// Stand-in for Minecraft 1.20.1, written for this mod: a mob: attack target, aggressive flag, navigation; registerGoals (m_8099_) runs once on construction.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    private final PathNavigation navigation = new PathNavigation();
    private LivingEntity target;
    private boolean aggressive;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        m_8099_();
    }

    /** Base mob attributes: max health 20, movement speed 0.7, follow range 16, attack damage 2. */
    public static AttributeSupplier.Builder m_21552_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22279_)
                .m_22268_(Attributes.f_22277_, 16.0).m_22266_(Attributes.f_22281_);
    }

    protected void m_8099_() {}

    public LivingEntity m_5448_() { return target; }
    public void m_6710_(LivingEntity target) { this.target = target; }
    public boolean m_5912_() { return aggressive; }
    public void m_21561_(boolean aggressive) { this.aggressive = aggressive; }
    public PathNavigation m_21573_() { return navigation; }

    /**
     * Does nothing in this stub, unlike Minecraft, where it can despawn the mob.
     */
    public void m_6043_() {}
    public boolean m_6785_(double distanceToClosestPlayer) { return true; }
}
