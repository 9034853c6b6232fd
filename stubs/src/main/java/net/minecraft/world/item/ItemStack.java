// Stand-in for Minecraft 1.20.1, written for this mod: an item, a count, damage and an optional NBT tag.
package net.minecraft.world.item;

import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack(Items.f_41852_, 0);

    private final Item item;
    private int count;
    private int damage;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? Items.f_41852_ : Item.of(item);
        this.count = count;
    }

    /** isEmpty */
    public boolean m_41619_() { return this == f_41583_ || item == Items.f_41852_ || count <= 0; }

    /** getItem: air when empty. */
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }

    /** is */
    public boolean m_150930_(Item other) { return m_41720_() == other; }

    /** getCount */
    public int m_41613_() { return m_41619_() ? 0 : count; }

    /** setCount */
    public void m_41764_(int count) {
        if (this != f_41583_) {
            this.count = count;
        }
    }

    /** shrink */
    public void m_41774_(int amount) { m_41764_(count - amount); }

    /** hasTag */
    public boolean m_41782_() { return tag != null; }

    /** getTag, or null */
    public CompoundTag m_41783_() { return tag; }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    /** getDamageValue */
    public int m_41773_() { return damage; }

    /** setDamageValue */
    public void m_41721_(int damage) { this.damage = Math.max(0, damage); }

    /** getMaxDamage */
    public int m_41776_() { return m_41720_().m_41462_(); }

    /** isDamageableItem */
    public boolean m_41763_() { return !m_41619_() && item.m_41462_() > 0; }

    /**
     * hurtAndBreak: on the server side, and not for players with instant build (creative), adds damage;
     * at max damage the callback runs, the stack shrinks by one and the damage resets.
     */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBreak) {
        if (!m_41763_() || entity.m_9236_().f_46443_
                || (entity instanceof Player player && player.m_150110_().f_35937_)) {
            return;
        }
        // Unbreaking never spares any damage here, unlike the game.
        damage += amount;
        if (damage >= m_41776_()) {
            onBreak.accept(entity);
            m_41774_(1);
            damage = 0;
        }
    }


    /** getUseAnimation */
    public UseAnim m_41780_() { return m_41720_().m_6164_(this); }

    @Override
    public String toString() { return m_41613_() + " " + m_41720_(); }
}
