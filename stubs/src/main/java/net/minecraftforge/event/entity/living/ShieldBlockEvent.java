// Stand-in for Forge 47, written for this mod: a living entity blocks with a shield (cancelable).
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public class ShieldBlockEvent extends LivingEvent {
    private final DamageSource source;
    /**
     * Fixed and with no getter here; Forge can read it and change it with setBlockedDamage.
     */
    private final float blocked;
    private boolean shieldTakesDamage = true;

    public ShieldBlockEvent(LivingEntity entity, DamageSource source, float blocked) {
        super(entity);
        this.source = source;
        this.blocked = blocked;
    }

    public void setShieldTakesDamage(boolean value) { this.shieldTakesDamage = value; }
}
