// Stand-in for Minecraft 1.20.1, written for this mod: a player's connection: packets sent are recorded; an action-bar packet's text also goes to the player's actionBar.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer f_9743_;
    public final List<Packet<?>> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) { f_9743_ = player; }

    public void m_9829_(Packet<?> packet) {
        sent.add(packet);
        if (packet instanceof ClientboundSetActionBarTextPacket) f_9743_.actionBar.add(((ClientboundSetActionBarTextPacket) packet).text());
    }
}
