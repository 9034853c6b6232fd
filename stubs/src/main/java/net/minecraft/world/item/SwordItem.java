// Stand-in for Minecraft 1.20.1, written for this mod: a sword made of a tier.
package net.minecraft.world.item;

public class SwordItem extends Item {
    /**
     * Attack damage and speed are ignored here; the game's sword turns them into attribute
     * modifiers.
     */
    public SwordItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(properties);
        if (maxDamage == 0) {
            maxDamage = tier.m_6609_();
        }
    }
}
