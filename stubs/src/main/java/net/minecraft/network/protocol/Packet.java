// Stand-in for Minecraft 1.20.1, written for this mod: a packet sent over a connection.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
