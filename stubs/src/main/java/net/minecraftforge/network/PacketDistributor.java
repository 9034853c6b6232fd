// Stand-in for Forge 47, written for this mod: packet targets.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    private PacketDistributor() { }

    public PacketTarget with(Supplier<T> target) { return new PacketTarget(target.get()); }

    public static final class PacketTarget {
        private final Object target;

        PacketTarget(Object target) { this.target = target; }

        /** The target value (a ServerPlayer for PLAYER). */
        public Object target() { return target; }
    }
}
