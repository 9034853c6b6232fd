// Stand-in for Minecraft 1.20.1, written for this mod: a cause of damage: kind, direct and responsible entity.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    public final String type;
    private final Entity direct, causing;

    public DamageSource(String type, Entity direct, Entity causing) { this.type = type; this.direct = direct; this.causing = causing; }

    public Entity m_7639_() { return causing; }
    public Entity m_7640_() { return direct; }

    @Override public String toString() { return "DamageSource[" + type + "]"; }
}
