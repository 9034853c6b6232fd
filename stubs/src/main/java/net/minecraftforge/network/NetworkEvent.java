// Stand-in for Forge 47, written for this mod: network events; Context carries the sender and runs queued work at once.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    public static class Context {
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(ServerPlayer sender) { this.sender = sender; }

        /** The sending player for client-to-server packets, else null. */
        public ServerPlayer getSender() { return sender; }

        /**
         * Forge returns a CompletableFuture here; this stub returns nothing.
         */
        public void enqueueWork(Runnable work) { work.run(); }

        public void setPacketHandled(boolean handled) { this.packetHandled = handled; }
    }
}
