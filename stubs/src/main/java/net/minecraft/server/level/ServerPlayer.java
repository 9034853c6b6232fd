// Stand-in for Minecraft 1.20.1, written for this mod: the server's player: connection (packets recorded), respawn point, teleport.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
    private BlockPos respawnPos;
    private ResourceKey<Level> respawnDimension;

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
        // The respawn dimension starts as the player's level; Minecraft's starts as the overworld.
        respawnDimension = level.m_46472_();
    }

    public BlockPos m_8961_() { return respawnPos; }
    public ResourceKey<Level> m_8963_() { return respawnDimension; }
    /** Sets the respawn point (null clears it). */
    public void setRespawnPosition(ResourceKey<Level> dimension, BlockPos pos) { respawnDimension = dimension; respawnPos = pos; }

    /** Moves to x,y,z with yaw and pitch, into that level if it is another one. */
    public void m_8999_(ServerLevel to, double x, double y, double z, float yaw, float pitch) {
        if (to != level) {
            level.entities.remove(this);
            level = to;
            to.m_7967_(this);
        }
        m_6034_(x, y, z);
        m_146922_(yaw);
        m_146926_(pitch);
    }
}
