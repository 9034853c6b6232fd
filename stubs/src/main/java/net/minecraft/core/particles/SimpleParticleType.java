// Stand-in for Minecraft 1.20.1, written for this mod: a particle type with no options, named for reading back.
package net.minecraft.core.particles;

public record SimpleParticleType(String name) implements ParticleOptions {
}
