// Stand-in for Minecraft 1.20.1, written for this mod: a player: inventory-backed hands and armour, food, cooldowns, abilities, messages, item pickup, drop, respawn.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;

public abstract class Player extends LivingEntity {
    public static final EntityType<Player> TYPE = new EntityType<>(null, MobCategory.MISC, 0.6F, 1.8F, "player");

    public final String name;
    public Inventory f_36093_ = new Inventory(this);
    /** Messages received, in order: chat lines and action-bar lines. */
    public final List<Component> chat = new ArrayList<>();
    public final List<Component> actionBar = new ArrayList<>();
    private final FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final Abilities abilities = new Abilities();
    private boolean creative;

    protected Player(Level level, String name) {
        super(TYPE, level);
        this.name = name;
        eyeHeight = 1.62F;
    }

    /** Player tick: PlayerTickEvent START, the living tick, cooldowns, item pickup, PlayerTickEvent END. */
    @Override public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        cooldowns.tick();
        if (!level.f_46443_ && m_6084_()) {
            for (ItemEntity item : level.m_6443_(ItemEntity.class, m_20191_().m_82377_(1.0, 0.5, 1.0), e -> e.pickupDelay == 0)) {
                // Takes the whole stack or none; Minecraft can pick up part of it.
                if (!MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(this, item)) && f_36093_.m_36054_(item.m_32055_())) item.m_146870_();
            }
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** A dead player stays in the level until respawn(). */
    @Override public void m_6667_(DamageSource source) { m_21153_(0.0F); }

    /** Back to life at full health with no effects; of the persistent data only PlayerPersisted is kept (the host posts PlayerRespawnEvent). */
    public void respawn() {
        CompoundTag kept = getPersistentData().m_128469_("PlayerPersisted");
        persistentData = new CompoundTag();
        persistentData.m_128365_("PlayerPersisted", kept);
        m_21219_();
        m_21153_(m_21233_());
        m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
        f_19789_ = 0;
    }

    @Override public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> f_36093_.m_36056_();
            case OFFHAND -> f_36093_.f_35976_.get(0);
            default -> f_36093_.f_35975_.get(slot.ordinal() - 2);
        };
    }

    @Override public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> f_36093_.f_35974_.set(f_36093_.f_35977_, stack);
            case OFFHAND -> f_36093_.f_35976_.set(0, stack);
            default -> f_36093_.f_35975_.set(slot.ordinal() - 2, stack);
        }
    }

    public void m_5661_(Component message, boolean actionBarLine) { (actionBarLine ? actionBar : chat).add(message); }
    public void m_213846_(Component message) { chat.add(message); }

    public boolean m_7500_() { return creative; }
    /** Creative on/off (also the instabuild ability). */
    public void setCreative(boolean creative) { this.creative = creative; abilities.f_35937_ = creative; }
    public boolean m_7578_() { return false; }

    public Inventory m_150109_() { return f_36093_; }
    public Abilities m_150110_() { return abilities; }
    public FoodData m_36324_() { return foodData; }
    public ItemCooldowns m_36335_() { return cooldowns; }
    public void m_36399_(float exhaustion) { foodData.m_38703_(exhaustion); }

    /** Drops the stack just below the eyes as an item entity (40 ticks before it can be picked up). */
    public ItemEntity m_36176_(ItemStack stack, boolean traceItem) {
        if (stack.m_41619_()) return null;
        // Ignores traceItem and gives no throw motion, unlike Minecraft.
        ItemEntity item = new ItemEntity(level, m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        item.pickupDelay = 40;
        level.m_7967_(item);
        return item;
    }
}
