// Stand-in for Minecraft 1.20.1, written for this mod: seedable random numbers (java.util.Random inside).
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private final Random random;

    /**
     * The same seed gives other numbers than Minecraft's generators.
     */
    public RandomSource(long seed) { random = new Random(seed); }

    public static RandomSource m_216327_() { return new RandomSource(new Random().nextLong()); }
    public static RandomSource m_216335_(long seed) { return new RandomSource(seed); }

    public int m_188503_(int bound) { return random.nextInt(bound); }
    public double m_188500_() { return random.nextDouble(); }
    public float m_188501_() { return random.nextFloat(); }
    public double m_188583_() { return random.nextGaussian(); }
}
