// Stand-in for MinecraftServer (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraft.server;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import net.minecraft.server.management.PlayerList;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.ForgeChunkManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;
import org.apache.logging.log4j.LogManager;

public class MinecraftServer {
    private final Map<Integer, WorldServer> worlds = new TreeMap<>();
    private final PlayerList playerList;

    public MinecraftServer(File dataDirectory) {
        this.playerList = new PlayerList(this);
        FMLCommonHandler.instance().handleServerAboutToStart(this);
    }

    public WorldServer getWorld(int dimension) {
        WorldServer world = worlds.get(dimension);
        if (world == null) {
            worlds.put(dimension, world = new WorldServer(this, dimension));
            ForgeChunkManager.loadWorld(world);
        }
        return world;
    }

    public PlayerList getPlayerList() { return playerList; }

    /**
     * Always runs the task at once on the calling thread, where Minecraft does so only on the
     * server thread and queues it from any other.
     */
    public ListenableFuture<Object> addScheduledTask(Runnable task) {
        try {
            task.run();
            return Futures.immediateFuture(null);
        } catch (RuntimeException e) {
            LogManager.getLogger().error("Error executing task", e);
            return Futures.immediateFailedFuture(e);
        }
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (WorldServer world : new ArrayList<>(worlds.values())) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.START, world));
            world.tick();
            world.updateEntities();
            MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.END, world));
            world.getEntityTracker().tick();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }
}
