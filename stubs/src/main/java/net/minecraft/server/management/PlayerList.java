// Stand-in for PlayerList (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraft.server.management;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.NetworkManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<EntityPlayerMP> players = new ArrayList<>();
    private final Set<GameProfile> ops = new HashSet<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    /**
     * Stand-in: a player of that name (offline-mode UUID) joins dimension 0 at (0.5, 64, 0.5) with a connection that
     * has no client yet; posts EntityJoinWorldEvent (through spawnEntity) and PlayerLoggedInEvent.
     */
    public EntityPlayerMP login(String name) {
        return login(name, null);
    }

    /** Stand-in only: logs a player in; {@code connect} links its client before the player joins the world. */
    public EntityPlayerMP login(String name, @Nullable Consumer<EntityPlayerMP> connect) {
        WorldServer world = server.getWorld(0);
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        EntityPlayerMP player = new EntityPlayerMP(server, world, new GameProfile(id, name));
        new NetHandlerPlayServer(server, new NetworkManager(), player);
        player.setLocationAndAngles(0.5, 64.0, 0.5, 0.0F, 0.0F);
        players.add(player);
        if (connect != null) connect.accept(player);
        world.spawnEntity(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void playerLoggedOut(EntityPlayerMP player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.getServerWorld().removeEntity(player);
        players.remove(player);
    }

    public List<EntityPlayerMP> getPlayers() { return players; }

    public void addOp(GameProfile profile) { ops.add(profile); }

    public boolean canSendCommands(GameProfile profile) { return ops.contains(profile); }
}
