// Stand-in for Minecraft 1.20.1, written for this mod: a piece of armour of a material for one slot type.
package net.minecraft.world.item;

public class ArmorItem extends Item {
    public enum Type { HELMET, CHESTPLATE, LEGGINGS, BOOTS }

    public ArmorItem(ArmorMaterial material, Type type, Item.Properties properties) {
        super(properties);
        if (maxDamage == 0) {
            maxDamage = material.m_266425_(type);
        }
    }
}
