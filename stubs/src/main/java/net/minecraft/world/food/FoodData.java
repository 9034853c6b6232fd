// Stand-in for Minecraft 1.20.1, written for this mod: a player's food level, saturation and exhaustion.
package net.minecraft.world.food;

public class FoodData {
    private int food = 20;
    private float saturation = 5.0F, exhaustion;

    public int m_38702_() { return food; }
    public void m_38705_(int level) { food = level; }

    /** Eats: adds food (max 20) and saturation (food * mod * 2, at most the food level). */
    public void m_38707_(int amount, float saturationMod) {
        food = Math.min(20, food + amount);
        saturation = Math.min(food, saturation + amount * saturationMod * 2.0F);
    }

    /** Every 4 exhaustion takes one saturation, or one food once saturation is gone. */
    public void m_38703_(float amount) {
        // Spent at once here; Minecraft waits for the food tick.
        exhaustion += amount;
        while (exhaustion >= 4.0F) {
            exhaustion -= 4.0F;
            if (saturation > 0) saturation = Math.max(0, saturation - 1);
            else food = Math.max(0, food - 1);
        }
    }
}
