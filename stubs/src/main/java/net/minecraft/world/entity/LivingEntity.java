// Stand-in for Minecraft 1.20.1, written for this mod: living things: health and attributes, hurt/heal/death events, effects, equipment, item use, knockback.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.living.ShieldBlockEvent;
import net.minecraftforge.eventbus.api.Event;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private ItemStack useItem = ItemStack.f_41583_;
    private int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    /** The hand last swung, or null. */
    public InteractionHand swingingArm;
    /** The last damage taken and its source (read by tests). */
    public DamageSource lastDamageSource;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.m_22297_(type);
        if (supplier != null) supplier.values().forEach((a, v) -> attributes.put(a, new AttributeInstance(a, v)));
        health = m_21233_();
    }

    /**
     * Creates a missing attribute at its default value, whereas Minecraft's getAttribute gives
     * null for one the type's supplier lacks.
     */
    public AttributeInstance m_21051_(Attribute a) { return attributes.computeIfAbsent(a, k -> new AttributeInstance(k, k.m_22082_())); }
    public double m_21133_(Attribute a) { return m_21051_(a).m_22135_(); }

    public float m_21223_() { return health; }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public void m_21153_(float h) { health = Math.max(0.0F, Math.min(h, m_21233_())); }
    public boolean m_21224_() { return health <= 0.0F; }
    @Override public boolean m_6084_() { return super.m_6084_() && !m_21224_(); }

    /**
     * Ticks: LivingTickEvent (cancel skips), base tick, effects, item in use, then moving by the
     * motion, which then decays (x0.6). There is no gravity: on the ground (f_19861_) y stays put.
     */
    @Override public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this)) || m_213877_()) return;
        m_6075_();
        for (MobEffectInstance inst : new ArrayList<>(effects.values())) {
            // No MobEffectEvent.Expired is posted when an effect runs out, unlike Forge.
            if (!inst.tick(this) && effects.get(inst.m_19544_()) == inst) m_21195_(inst.m_19544_());
        }
        if (m_6117_()) {
            if (m_21120_(usedHand).m_41720_() != useItem.m_41720_()) endUse(false);
            else if (--useItemRemaining > 0) useItem.m_41720_().m_5929_(level, this, useItem, useItemRemaining);
            else {
                ItemStack result = useItem.m_41720_().m_5922_(useItem, level, this);
                if (result != useItem) m_21008_(usedHand, result);
                endUse(false);
            }
        }
        Vec3 v = m_20184_();
        if (v.m_82556_() > 0) {
            m_6034_(m_20185_() + v.f_82479_, m_20186_() + (f_19861_ ? 0 : v.f_82480_), m_20189_() + v.f_82481_);
            v = v.m_82490_(0.6);
            m_20256_(v.m_82556_() < 1.0E-5 ? Vec3.f_82478_ : v);
        }
    }

    /**
     * Hurt: a shield-capable item in use blocks hits that have a source entity (ShieldBlockEvent);
     * otherwise LivingHurtEvent (cancel = no damage, amount may change), then LivingDeathEvent at 0.
     */
    @Override public boolean m_6469_(DamageSource source, float amount) {
        if (level.f_46443_ || m_213877_() || m_21224_()) return false;
        // Blocks at once and from any side here; Minecraft needs the shield raised for 5 ticks and
        // the hit coming from the front.
        if (m_6117_() && (source.m_7639_() != null || source.m_7640_() != null)
                && useItem.m_41720_().canPerformAction(useItem, ToolActions.SHIELD_BLOCK)
                && !MinecraftForge.EVENT_BUS.post(new ShieldBlockEvent(this, source, amount))) {
            return false;
        }
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return false;
        amount = hurt.getAmount();
        if (amount <= 0) return false;
        lastDamageSource = source;
        m_21153_(health - amount);
        if (m_21224_() && !MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) m_6667_(source);
        return true;
    }

    /** Dies: a non-player is removed at once. */
    public void m_6667_(DamageSource source) {
        // Minecraft removes the body only 20 ticks after death.
        health = 0.0F;
        m_146870_();
    }

    public void m_5634_(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        // A zero or negative amount from the event still applies here; Minecraft skips healing
        // unless it is above 0.
        if (health > 0.0F) m_21153_(health + event.getAmount());
    }

    /** Knockback against (x, z), as the host does it (its callers pass attacker minus target). */
    public void m_147240_(double strength, double x, double z) {
        // No knockback resistance and no LivingKnockBackEvent here, unlike Forge, where both can
        // shrink or cancel the push.
        double len = Math.sqrt(x * x + z * z);
        if (strength <= 0 || len < 1.0E-5) return;
        f_19812_ = true;
        Vec3 v = m_20184_();
        m_20334_(v.f_82479_ / 2 - x / len * strength, m_20096_() ? Math.min(0.4, v.f_82480_ / 2 + strength) : v.f_82480_,
                v.f_82481_ / 2 - z / len * strength);
    }

    public boolean m_7292_(MobEffectInstance inst) {
        MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(this, inst);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResult() == Event.Result.DENY) return false;
        MobEffectInstance old = effects.get(inst.m_19544_());
        // An equal or weaker effect is refused and no MobEffectEvent.Added is posted; Minecraft
        // keeps a weaker but longer one hidden, to resume later.
        if (old != null && (old.m_19564_() > inst.m_19564_() || old.m_19564_() == inst.m_19564_() && old.m_19557_() >= inst.m_19557_())) return false;
        if (old != null) m_21195_(old.m_19544_());
        effects.put(inst.m_19544_(), inst);
        inst.m_19544_().m_19485_().forEach((a, m) -> m_21051_(a).m_22118_(
                new AttributeModifier(m.m_22209_(), m.toString(), m.m_22218_() * (inst.m_19564_() + 1), m.m_22217_())));
        return true;
    }

    public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }
    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }
    public Collection<MobEffectInstance> m_21220_() { return effects.values(); }

    public boolean m_21195_(MobEffect effect) {
        // No cancellable MobEffectEvent.Remove is posted here, unlike Forge.
        if (effects.remove(effect) == null) return false;
        effect.m_19485_().forEach((a, m) -> m_21051_(a).m_22120_(m.m_22209_()));
        return true;
    }

    public boolean m_21219_() {
        boolean any = !effects.isEmpty();
        for (MobEffect e : new ArrayList<>(effects.keySet())) m_21195_(e);
        return any;
    }

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }
    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }

    /** Starts using the stack in the hand for the item's use duration. */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        int duration = stack.m_41720_().m_8105_(stack);
        if (stack.m_41619_() || m_6117_() || duration <= 0) return;
        useItem = stack;
        usedHand = hand;
        useItemRemaining = duration;
    }

    public boolean m_6117_() { return !useItem.m_41619_(); }
    public ItemStack m_21211_() { return useItem; }
    public InteractionHand m_7655_() { return usedHand; }
    public int m_21212_() { return useItemRemaining; }

    /** Stops using the item, without releasing it. */
    public void m_5810_() { endUse(false); }
    /** Releases the item in use: the item's m_5551_ gets the ticks left, then use stops. */
    public void m_21253_() { endUse(true); }

    private void endUse(boolean release) {
        if (release && m_6117_()) useItem.m_41720_().m_5551_(useItem, level, this, useItemRemaining);
        useItem = ItemStack.f_41583_;
        useItemRemaining = 0;
    }

    /**
     * Does nothing here; Minecraft's version starts a swing and sets swingingArm.
     */
    public void m_21190_(InteractionHand hand) {}
    public void m_21011_(InteractionHand hand, boolean broadcast) { swingingArm = hand; }
}
