// Stand-in for Minecraft 1.20.1, written for this mod: a sound, named for reading back.
package net.minecraft.sounds;

public record SoundEvent(String name) {
}
