// Stand-in for Minecraft 1.20.1, written for this mod: the value type of a synced entity data key.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
