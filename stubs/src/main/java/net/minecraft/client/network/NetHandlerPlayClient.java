// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.network.NetHandlerPlayServer;

public class NetHandlerPlayClient {
    /** Stand-in: the server end (its player is the connected EntityPlayerMP; its `client` leads back here). */
    public final NetHandlerPlayServer server;
    private final Minecraft client;

    public NetHandlerPlayClient(Minecraft client, NetHandlerPlayServer server) {
        this.client = client;
        this.server = server;
    }

    public WorldClient getWorld() { return client.field_71441_e; }
}
