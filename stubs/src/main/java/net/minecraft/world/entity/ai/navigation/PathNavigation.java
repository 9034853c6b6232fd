// Stand-in for Minecraft 1.20.1, written for this mod: a mob's navigation; only stopping is modelled (counted).
package net.minecraft.world.entity.ai.navigation;

public class PathNavigation {
    public int stops;

    public void m_26573_() { stops++; }
}
