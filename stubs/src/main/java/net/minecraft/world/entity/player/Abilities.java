// Stand-in for Minecraft 1.20.1, written for this mod: player abilities.
package net.minecraft.world.entity.player;

public class Abilities {
    /** Instant build (creative). */
    public boolean f_35937_;
}
