// Stand-in for Minecraft 1.20.1, written for this mod: an attribute kind with its default value.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String name;
    private final double defaultValue;

    public Attribute(String name, double defaultValue) { this.name = name; this.defaultValue = defaultValue; }

    public double m_22082_() { return defaultValue; }
    @Override public String toString() { return name; }
}
