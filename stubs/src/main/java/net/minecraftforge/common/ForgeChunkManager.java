// Stand-in for Forge's ForgeChunkManager (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableSetMultimap;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.Loader;
import org.apache.logging.log4j.LogManager;

/**
 * Tickets per world, each forcing a list of chunks (oldest dropped past the depth limit). forceChunk
 * loads the chunk and the host keeps the chunks of {@link #getPersistentChunksFor} loaded. Stand-in only: {@link #unloadWorld}
 * keeps a world's tickets (mod data and chunks) by dimension and {@link #loadWorld} hands them, bound
 * to the new world with their chunks forced again, to the owning mod's callback.
 */
public class ForgeChunkManager {
    private static final int MAX_TICKETS_PER_MOD = 200;
    private static final int MAX_CHUNK_DEPTH = 25;
    private static final Map<String, LoadingCallback> callbacks = new HashMap<>();
    private static final Map<World, List<Ticket>> tickets = new IdentityHashMap<>();
    private static final Map<Integer, List<Ticket>> saved = new HashMap<>();

    public enum Type {
        NORMAL
    }

    public interface LoadingCallback {
        void ticketsLoaded(List<Ticket> tickets, World world);
    }

    public static class Ticket {
        public final World world;
        private final String modId;
        private final NBTTagCompound modData;
        private final LinkedHashSet<ChunkPos> chunks = new LinkedHashSet<>();

        Ticket(String modId, World world, NBTTagCompound modData) {
            this.modId = modId;
            this.world = world;
            this.modData = modData;
        }

        public NBTTagCompound getModData() {
            return modData;
        }

        public ImmutableSet<ChunkPos> getChunkList() {
            synchronized (ForgeChunkManager.class) {
                return ImmutableSet.copyOf(chunks);
            }
        }
    }

    public static synchronized void setForcedChunkLoadingCallback(Object mod, LoadingCallback callback) {
        callbacks.put(Loader.modIdOf(mod), callback);
    }

    public static synchronized Ticket requestTicket(Object mod, World world, Type type) {
        String modId = Loader.modIdOf(mod);
        if (!callbacks.containsKey(modId)) {
            LogManager.getLogger("ForgeChunkManager").error("The mod {} has no forced chunk loading callback; no ticket given", modId);
            return null;
        }
        List<Ticket> list = tickets.computeIfAbsent(world, w -> new ArrayList<>());
        // The per-mod ticket limit is fixed at 200 here, where Forge reads it from its config
        // file, with 200 as the default.
        if (list.stream().filter(t -> t.modId.equals(modId)).count() >= MAX_TICKETS_PER_MOD) return null;
        Ticket ticket = new Ticket(modId, world, new NBTTagCompound());
        list.add(ticket);
        return ticket;
    }

    public static synchronized void releaseTicket(Ticket ticket) {
        if (ticket == null) return;
        ticket.chunks.clear();
        List<Ticket> list = tickets.get(ticket.world);
        if (list != null) list.remove(ticket);
    }

    public static void forceChunk(Ticket ticket, ChunkPos chunk) {
        if (ticket == null || chunk == null) return;
        synchronized (ForgeChunkManager.class) {
            if (!isHeld(ticket)) return;
            ticket.chunks.remove(chunk);
            ticket.chunks.add(chunk);
            if (ticket.chunks.size() > getMaxChunkDepthFor(ticket.modId)) {
                ticket.chunks.remove(ticket.chunks.iterator().next());
            }
        }
        ticket.world.getChunk(chunk.field_77276_a, chunk.field_77275_b);
    }

    public static synchronized void unforceChunk(Ticket ticket, ChunkPos chunk) {
        if (ticket == null || chunk == null) return;
        ticket.chunks.remove(chunk);
    }

    public static int getMaxChunkDepthFor(String modId) {
        // Always 25 here; Forge reads the per-mod depth from its config, with 25 as the default.
        return MAX_CHUNK_DEPTH;
    }

    public static synchronized ImmutableSetMultimap<ChunkPos, Ticket> getPersistentChunksFor(World world) {
        ImmutableSetMultimap.Builder<ChunkPos, Ticket> out = ImmutableSetMultimap.builder();
        for (Ticket t : tickets.getOrDefault(world, new ArrayList<>())) {
            for (ChunkPos c : t.chunks) out.put(c, t);
        }
        return out.build();
    }

    /** Stand-in only: the world is going away; its tickets are kept for {@link #loadWorld}. */
    public static void unloadWorld(World world) {
        synchronized (ForgeChunkManager.class) {
            List<Ticket> list = tickets.remove(world);
            if (list != null && !list.isEmpty()) saved.put(world.provider.getDimension(), list);
        }
    }

    /** Stand-in only: hands the tickets kept for this world's dimension to each mod's callback, which forces their chunks again. */
    public static void loadWorld(World world) {
        Map<String, List<Ticket>> byMod = new HashMap<>();
        synchronized (ForgeChunkManager.class) {
            List<Ticket> old = saved.remove(world.provider.getDimension());
            if (old == null) return;
            List<Ticket> live = tickets.computeIfAbsent(world, w -> new ArrayList<>());
            for (Ticket o : old) {
                Ticket t = new Ticket(o.modId, world, o.modData);
                live.add(t);
                byMod.computeIfAbsent(t.modId, k -> new ArrayList<>()).add(t);
            }
        }
        for (Map.Entry<String, List<Ticket>> e : byMod.entrySet()) {
            LoadingCallback callback;
            synchronized (ForgeChunkManager.class) {
                callback = callbacks.get(e.getKey());
            }
            if (callback == null) e.getValue().forEach(ForgeChunkManager::releaseTicket);
            else callback.ticketsLoaded(e.getValue(), world);
        }
    }

    private static boolean isHeld(Ticket ticket) {
        List<Ticket> list = tickets.get(ticket.world);
        return list != null && list.contains(ticket);
    }
}
