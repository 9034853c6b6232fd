// Stand-in for Minecraft 1.20.1, written for this mod: maths helpers.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static float m_14179_(float delta, float a, float b) { return a + delta * (b - a); }
    /**
     * Exact Math.sin; Minecraft reads a lookup table.
     */
    public static float m_14031_(float v) { return (float) Math.sin(v); }

    /** Wraps degrees to [-180, 180). */
    public static double m_14175_(double deg) {
        double d = deg % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }

    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
}
