// Stand-in for NetHandlerPlayServer (Minecraft 1.12.2): only what the mod uses.
package net.minecraft.network;

import javax.annotation.Nullable;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

public class NetHandlerPlayServer implements INetHandler {
    public final NetworkManager netManager;
    public EntityPlayerMP player;
    @Nullable public NetHandlerPlayClient client;

    /**
     * Links only the player; Minecraft also makes itself the network manager's handler.
     */
    public NetHandlerPlayServer(MinecraftServer server, NetworkManager networkManager, EntityPlayerMP player) {
        this.netManager = networkManager;
        this.player = player;
        player.connection = this;
    }

    public NetworkManager getNetworkManager() { return netManager; }
}
