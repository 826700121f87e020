// Stand-in for EntityPlayerMP (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.world.WorldServer;

public class EntityPlayerMP extends EntityPlayer {
    public final MinecraftServer mcServer;
    public NetHandlerPlayServer connection;
    public int currentWindowId;
    public final PlayerInteractionManager interactionManager;

    public EntityPlayerMP(MinecraftServer server, WorldServer world, GameProfile profile) {
        super(world, profile);
        this.mcServer = server;
        this.interactionManager = new PlayerInteractionManager(world);
        this.interactionManager.player = this;
    }

    public WorldServer getServerWorld() { return (WorldServer) field_70170_p; }

    public void getNextWindowId() { currentWindowId = currentWindowId % 100 + 1; }

    @Override
    public void closeScreen() { closeContainer(); }

    public void closeContainer() {
        openContainer.onContainerClosed(this);
        openContainer = inventoryContainer;
    }

    @Override
    public boolean func_70003_b(int permLevel, String commandName) {
        // Unlike the game, this stub does not compare against the operator's own permission level,
        // and no command is open to non-operators.
        return permLevel <= 4 && mcServer.getPlayerList().canSendCommands(getGameProfile());
    }
}
