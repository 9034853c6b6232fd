/*
 * Supplies two custom tool tiers, each returning its constructor values through the Tier interface
 * methods. FAITH has higher uses, speed, damage, level and enchantability than CANE, and each has
 * its own repair ingredient.
 */
package cn.ixvemex.classics;

import net.minecraft.world.item.Items;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;

public enum ClassicsTiers implements Tier {
    FAITH(1_200, 7.0F, 4.0F, 3, 18, Ingredient.m_43929_(Items.f_42415_)),
    CANE(900, 5.0F, 3.0F, 2, 14, Ingredient.m_43929_(Items.f_42416_));

    private final int uses;
    private final float speed;
    private final float attackDamage;
    private final int level;
    private final int enchantability;
    private final Ingredient repair;

    /**
     * Argument order is uses, speed, damage, level, enchantability, repair; each getter below
     * returns one field unchanged.
     */
    ClassicsTiers(int uses, float speed, float attackDamage, int level, int enchantability, Ingredient repair) {
        this.uses = uses;
        this.speed = speed;
        this.attackDamage = attackDamage;
        this.level = level;
        this.enchantability = enchantability;
        this.repair = repair;
    }

    @Override
    public int m_6609_() {
        return uses;
    }

    @Override
    public float m_6624_() {
        return speed;
    }

    @Override
    public float m_6631_() {
        return attackDamage;
    }

    @Override
    public int m_6604_() {
        return level;
    }

    @Override
    public int m_6601_() {
        return enchantability;
    }

    @Override
    public Ingredient m_6282_() {
        return repair;
    }
}
