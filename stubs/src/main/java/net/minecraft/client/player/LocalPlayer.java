// Stand-in for Minecraft 1.20.1, written for this mod: the client's player, paired to one server player and sharing its inventory.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.name);
        this.serverPlayer = serverPlayer;
        this.f_36093_ = serverPlayer.f_36093_;
        m_6034_(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_());
    }

    @Override
    public boolean m_7578_() {
        return true;
    }
}
