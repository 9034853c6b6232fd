// Stand-in for Minecraft 1.20.1, written for this mod: the entity model set (a token only).
package net.minecraft.client.model.geom;

public class EntityModelSet {
}
