// Stand-in for WorldServer (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraft.world;

import com.google.common.util.concurrent.ListenableFuture;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityTracker;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.common.ForgeChunkManager;

/**
 * The real WorldServer's random ticking picks randomTickSpeed positions (default 3) per section,
 * but this stub gives each block a chance of 3 in 4096.
 */
public class WorldServer extends World {
    private static final int VIEW_DISTANCE = 8;
    private final MinecraftServer server;
    private final EntityTracker entityTracker;
    private final List<ScheduledUpdate> scheduledUpdates = new ArrayList<>();
    public final Set<BlockPos> changedBlocks = new LinkedHashSet<>();
    public final Set<BlockPos> notifiedBlocks = new LinkedHashSet<>();

    public WorldServer(MinecraftServer server, int dimension) {
        super(false, dimension);
        this.server = server;
        this.entityTracker = new EntityTracker(this);
    }

    public EntityTracker getEntityTracker() { return entityTracker; }

    public ListenableFuture<Object> addScheduledTask(Runnable task) { return server.addScheduledTask(task); }

    @Override
    public boolean func_180501_a(BlockPos pos, IBlockState state, int flags) {
        boolean changed = super.func_180501_a(pos, state, flags);
        if (changed) changedBlocks.add(pos.toImmutable());
        return changed;
    }

    @Override
    public void func_184138_a(BlockPos pos, IBlockState oldState, IBlockState newState, int flags) {
        // Only records the position; the real WorldServer also sends the change to watching
        // players.
        notifiedBlocks.add(pos.toImmutable());
    }

    @Override
    public void func_175684_a(BlockPos pos, Block block, int delay) {
        scheduledUpdates.add(new ScheduledUpdate(pos.toImmutable(), block, totalWorldTime + delay));
    }

    @Override
    public void func_184148_a(@Nullable EntityPlayer player, double x, double y, double z, SoundEvent sound, SoundCategory category,
                              float volume, float pitch) {
        // Plays the sound directly on each nearby player's client world, where the real
        // WorldServer sends those players a sound packet.
        double range = volume > 1.0F ? 16.0 * volume : 16.0;
        for (EntityPlayer p : new ArrayList<>(playerEntities)) {
            if (p == player || !(p instanceof EntityPlayerMP) || p.getDistanceSq(x, y, z) > range * range) continue;
            World client = EntityTracker.clientWorldOf((EntityPlayerMP) p);
            if (client != null) client.playSound(x, y, z, sound, category, volume, pitch, false);
        }
    }

    public void tick() {
        totalWorldTime++;
        List<ScheduledUpdate> due = new ArrayList<>();
        scheduledUpdates.removeIf(u -> u.time <= totalWorldTime && due.add(u));
        due.sort(Comparator.comparingLong(u -> u.time));
        for (ScheduledUpdate u : due) {
            IBlockState state = getBlockState(u.pos);
            if (state.getBlock() == u.block) u.block.updateTick(this, u.pos, state, field_73012_v);
        }
        for (Chunk chunk : getLoadedChunks()) {
            for (Map.Entry<BlockPos, IBlockState> e : new ArrayList<>(chunk.getBlockStates().entrySet())) {
                Block block = e.getValue().getBlock();
                if (block.getTickRandomly() && field_73012_v.nextInt(4096) < 3) block.randomTick(this, e.getKey(), e.getValue(), field_73012_v);
            }
        }
        Set<ChunkPos> forced = ForgeChunkManager.getPersistentChunksFor(this).keySet();
        for (Chunk chunk : getLoadedChunks()) {
            if (!forced.contains(chunk.getPos()) && !isSpawnChunk(chunk) && !isNearPlayer(chunk)) unloadChunk(chunk.x, chunk.z);
        }
    }

    private boolean isSpawnChunk(Chunk chunk) {
        // Spawn chunks centre on chunk 0,0 here, not on the world spawn point as in the real game.
        return provider.getDimension() == 0 && Math.abs(chunk.x) <= VIEW_DISTANCE && Math.abs(chunk.z) <= VIEW_DISTANCE;
    }

    private boolean isNearPlayer(Chunk chunk) {
        for (EntityPlayer p : playerEntities) {
            if (Math.abs(((int) Math.floor(p.field_70165_t) >> 4) - chunk.x) <= VIEW_DISTANCE
                    && Math.abs(((int) Math.floor(p.field_70161_v) >> 4) - chunk.z) <= VIEW_DISTANCE) return true;
        }
        return false;
    }

    private static final class ScheduledUpdate {
        final BlockPos pos;
        final Block block;
        final long time;

        ScheduledUpdate(BlockPos pos, Block block, long time) {
            this.pos = pos;
            this.block = block;
            this.time = time;
        }
    }
}
