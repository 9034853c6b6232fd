// Stand-in for Minecraft 1.20.1, written for this mod: block entity renderer dispatcher (a token only).
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRenderDispatcher {
}
