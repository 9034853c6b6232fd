// Stand-in for Minecraft 1.20.1, written for this mod: an armour material.
package net.minecraft.world.item;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.crafting.Ingredient;

public interface ArmorMaterial {
    /** durability for a type */
    int m_266425_(ArmorItem.Type type);
    /** defense for a type */
    int m_7366_(ArmorItem.Type type);
    /** enchantment value */
    int m_6646_();
    /** equip sound */
    SoundEvent m_7344_();
    /** repair ingredient */
    Ingredient m_6230_();
    /** name */
    String m_6082_();
    /** toughness */
    float m_6651_();
    /** knockback resistance */
    float m_6649_();
}
