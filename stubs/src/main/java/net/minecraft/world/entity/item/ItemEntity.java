// Stand-in for Minecraft 1.20.1, written for this mod: a dropped item lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    public static final EntityType<ItemEntity> TYPE = new EntityType<>(null, MobCategory.MISC, 0.25F, 0.25F, "item");

    private final ItemStack item;
    /** Ticks before a player can pick it up. */
    public int pickupDelay;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(TYPE, level);
        this.item = item;
        m_6034_(x, y, z);
    }

    public ItemStack m_32055_() { return item; }

    @Override public void m_8119_() {
        super.m_8119_();
        // Minecraft never counts down 32767; this stub does.
        if (pickupDelay > 0) pickupDelay--;
    }
}
