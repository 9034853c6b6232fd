// Stand-in for Minecraft 1.20.1, written for this mod: effect categories.
package net.minecraft.world.effect;

public enum MobEffectCategory { BENEFICIAL, HARMFUL, NEUTRAL }
