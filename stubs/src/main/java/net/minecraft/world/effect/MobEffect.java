// Stand-in for Minecraft 1.20.1, written for this mod: a status effect: category, colour, attribute modifiers and a per-tick action.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private final MobEffectCategory category;
    private final Map<Attribute, AttributeModifier> modifiers = new LinkedHashMap<>();

    /**
     * The colour argument is ignored; Minecraft keeps it.
     */
    protected MobEffect(MobEffectCategory category, int color) { this.category = category; }

    /** Attaches an attribute modifier; applied as amount * (amplifier + 1) while the effect lasts. */
    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation op) {
        modifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), "effect", amount, op));
        return this;
    }

    public Map<Attribute, AttributeModifier> m_19485_() { return modifiers; }

    public void m_6742_(LivingEntity entity, int amplifier) {}
    public boolean m_6584_(int duration, int amplifier) { return false; }
    public MobEffectCategory m_19483_() { return category; }
}
