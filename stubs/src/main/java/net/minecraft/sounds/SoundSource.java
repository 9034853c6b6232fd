// Stand-in for Minecraft 1.20.1, written for this mod: sound categories.
package net.minecraft.sounds;

public enum SoundSource { MASTER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT }
