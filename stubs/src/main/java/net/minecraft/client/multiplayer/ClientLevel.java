// Stand-in for Minecraft 1.20.1, written for this mod: the client's copy of the level (client flag set; time and dimension follow the server's level).
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final Level server;

    public ClientLevel(Level server) {
        super(true);
        this.server = server;
        this.dimension = server.m_46472_();
    }

    @Override
    public long m_46467_() {
        return server.m_46467_();
    }
}
