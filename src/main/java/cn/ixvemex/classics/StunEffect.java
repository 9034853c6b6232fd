package cn.ixvemex.classics;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/** A stun: the target barely moves, deals no attack damage, and loses horizontal motion on the ground. */
public final class StunEffect extends MobEffect {
    public StunEffect() {
        // Both modifiers below use fixed UUID strings; changing them gives modifiers that no
        // longer match the ones already applied.
        super(MobEffectCategory.HARMFUL, 0x6A4C93);
        // Nearly halt movement speed.
        m_19472_(Attributes.f_22279_, "8f7e5a1c-2b3d-4e5f-9a6b-7c8d9e0f1a2b", -0.95,
                AttributeModifier.Operation.MULTIPLY_TOTAL);
        // Strip attack damage.
        m_19472_(Attributes.f_22281_, "3c9d8e7f-6b5a-4938-8776-654321abcdef", -4.0,
                AttributeModifier.Operation.ADDITION);
    }

    // While on the ground, cancel horizontal motion but keep vertical motion.
    @Override
    public void m_6742_(LivingEntity living, int amplifier) {
        // Airborne targets keep all their motion, so a stun never halts a jump or a fall in
        // midair.
        if (!living.m_20096_()) {
            return;
        }
        Vec3 velocity = living.m_20184_();
        // Vertical speed is kept so gravity and landing still work; only X and Z are zeroed.
        living.m_20334_(0.0D, velocity.f_82480_, 0.0D);
    }

    @Override
    public boolean m_6584_(int time, int amplifier) {
        // Returns true for any time and amplifier, so the per-tick handler above runs on every
        // call.
        return true;
    }
}
