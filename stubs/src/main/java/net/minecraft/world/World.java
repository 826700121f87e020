// Stand-in for World (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraft.world;

import com.google.common.base.Predicate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;

public abstract class World implements IBlockAccess {
    public final boolean field_72995_K;
    public final WorldProvider provider = new WorldProvider();
    public final Random field_73012_v = new Random();
    public final List<Entity> field_72996_f = new ArrayList<>();
    public final List<TileEntity> loadedTileEntityList = new ArrayList<>();
    public final List<TileEntity> tickableTileEntities = new ArrayList<>();
    public final List<EntityPlayer> playerEntities = new ArrayList<>();
    private final Map<Integer, Entity> entitiesById = new HashMap<>();
    private final Map<Long, Chunk> loadedChunks = new LinkedHashMap<>();
    private final Map<Long, Chunk> unloadedChunks = new HashMap<>();
    protected long totalWorldTime;

    protected World(boolean isRemote, int dimension) {
        this.field_72995_K = isRemote;
        this.provider.setDimension(dimension);
    }

    public boolean isRemote() { return field_72995_K; }

    public Random getRand() { return field_73012_v; }

    public List<Entity> getLoadedEntityList() { return field_72996_f; }

    public long func_82737_E() { return totalWorldTime; }

    public int func_72800_K() { return 256; }

    /**
     * Fixed at 15; Minecraft reads the light level from the chunk.
     */
    public int func_175671_l(BlockPos pos) { return 15; }

    private static long key(int x, int z) { return ((long) x << 32) | (z & 0xFFFFFFFFL); }

    /**
     * Minecraft gets a missing chunk from its chunk provider; this stub makes an empty one or
     * revives one kept by unloadChunk.
     */
    public Chunk getChunk(int x, int z) {
        long k = key(x, z);
        Chunk chunk = loadedChunks.get(k);
        if (chunk == null) {
            chunk = unloadedChunks.remove(k);
            if (chunk == null) chunk = new Chunk(this, x, z);
            loadedChunks.put(k, chunk);
            chunk.onLoad();
        }
        return chunk;
    }

    public Chunk getChunk(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }

    @Nullable
    private Chunk peekChunk(BlockPos pos) {
        long k = key(pos.getX() >> 4, pos.getZ() >> 4);
        Chunk chunk = loadedChunks.get(k);
        return chunk != null ? chunk : unloadedChunks.get(k);
    }

    /** Stand-in: the loaded chunks. */
    public Collection<Chunk> getLoadedChunks() { return new ArrayList<>(loadedChunks.values()); }

    /** Stand-in: unloads a chunk (posts ChunkEvent.Unload, takes its entities and tile entities out of the world). */
    public void unloadChunk(int x, int z) {
        Chunk chunk = loadedChunks.get(key(x, z));
        if (chunk == null) return;
        chunk.onUnload();
        loadedChunks.remove(key(x, z));
        unloadedChunks.put(key(x, z), chunk);
    }

    @Override
    public IBlockState func_180495_p(BlockPos pos) {
        // Never loads a chunk, unlike Minecraft: a missing chunk reads as air, and one kept by
        // unloadChunk is still read.
        Chunk chunk = peekChunk(pos);
        return chunk == null ? Blocks.AIR.getDefaultState() : chunk.getBlockState(pos);
    }

    public boolean func_180501_a(BlockPos pos, IBlockState state, int flags) {
        if (pos.getY() < 0 || pos.getY() >= 256) return false;
        pos = pos.toImmutable();
        Chunk chunk = getChunk(pos);
        IBlockState old = chunk.getBlockState(pos);
        if (old.equals(state)) return false;
        Block oldBlock = old.getBlock();
        Block block = state.getBlock();
        chunk.setBlockState(pos, state);
        // Minecraft also replaces the tile entity when its shouldRefresh says so, even if the
        // block stays the same.
        if (oldBlock != block) {
            if (!field_72995_K) oldBlock.breakBlock(this, pos, old);
            if (chunk.getTileEntityMap().containsKey(pos)) removeTileEntity(pos);
            if (block.hasTileEntity(state)) {
                TileEntity te = block.createTileEntity(this, state);
                if (te != null) setTileEntity(pos, te);
            }
            if (!field_72995_K) block.onBlockAdded(this, pos, state);
        }
        // Only flag bits 1 and 2 are read, with no lighting or comparator update, unlike
        // Minecraft.
        if ((flags & 2) != 0) notifyBlockUpdate(pos, old, state, flags);
        if (!field_72995_K && (flags & 1) != 0) notifyNeighborsOfStateChange(pos, block, true);
        return true;
    }

    public boolean setBlockState(BlockPos pos, IBlockState state, int flags) { return func_180501_a(pos, state, flags); }

    public boolean setBlockState(BlockPos pos, IBlockState state) { return setBlockState(pos, state, 3); }

    public boolean func_175698_g(BlockPos pos) { return setBlockState(pos, Blocks.AIR.getDefaultState(), 3); }

    public boolean setBlockToAir(BlockPos pos) { return func_175698_g(pos); }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        IBlockState state = getBlockState(pos);
        if (state.getBlock().isAir(state, this, pos)) return false;
        if (dropBlock) state.getBlock().dropBlockAsItem(this, pos, state, 0);
        return setBlockState(pos, Blocks.AIR.getDefaultState(), 3);
    }

    /**
     * Empty; Minecraft passes the update to its world listeners.
     */
    public void func_184138_a(BlockPos pos, IBlockState oldState, IBlockState newState, int flags) {
    }

    public void notifyBlockUpdate(BlockPos pos, IBlockState oldState, IBlockState newState, int flags) {
        func_184138_a(pos, oldState, newState, flags);
    }

    public void func_175685_c(BlockPos pos, Block blockType, boolean updateObservers) {
        // updateObservers is ignored; Minecraft also updates observers when it is set, and visits
        // west and east first.
        for (EnumFacing facing : EnumFacing.values()) {
            BlockPos n = pos.offset(facing);
            IBlockState state = getBlockState(n);
            state.getBlock().neighborChanged(state, this, n, blockType, pos);
        }
    }

    public void notifyNeighborsOfStateChange(BlockPos pos, Block blockType, boolean updateObservers) {
        func_175685_c(pos, blockType, updateObservers);
    }

    public void func_175684_a(BlockPos pos, Block block, int delay) {
    }

    public int getRedstonePower(BlockPos pos, EnumFacing facing) {
        IBlockState state = getBlockState(pos);
        return state.isNormalCube() ? getStrongPower(pos) : state.getBlock().getWeakPower(state, this, pos, facing);
    }

    public int getStrongPower(BlockPos pos) {
        int power = 0;
        for (EnumFacing facing : EnumFacing.values()) {
            power = Math.max(power, getStrongPower(pos.offset(facing), facing));
            if (power >= 15) break;
        }
        return power;
    }

    public boolean func_175640_z(BlockPos pos) {
        for (EnumFacing facing : EnumFacing.values()) {
            if (getRedstonePower(pos.offset(facing), facing) > 0) return true;
        }
        return false;
    }

    public boolean isBlockPowered(BlockPos pos) { return func_175640_z(pos); }

    public int isBlockIndirectlyGettingPowered(BlockPos pos) {
        int power = 0;
        for (EnumFacing facing : EnumFacing.values()) power = Math.max(power, getRedstonePower(pos.offset(facing), facing));
        return power;
    }

    @Override
    @Nullable
    public TileEntity func_175625_s(BlockPos pos) {
        // Never builds a missing tile entity, unlike Minecraft's chunk lookup.
        Chunk chunk = peekChunk(pos);
        return chunk == null ? null : chunk.getTileEntityMap().get(pos);
    }

    public void func_175690_a(BlockPos pos, @Nullable TileEntity te) {
        pos = pos.toImmutable();
        // Removing first means null clears the spot; Minecraft does nothing for null.
        removeTileEntity(pos);
        if (te == null) return;
        te.setWorld(this);
        te.setPos(pos);
        te.validate();
        getChunk(pos).getTileEntityMap().put(pos, te);
        addLoadedTileEntity(te);
    }

    public void setTileEntity(BlockPos pos, @Nullable TileEntity te) { func_175690_a(pos, te); }

    public void func_175713_t(BlockPos pos) {
        Chunk chunk = peekChunk(pos);
        TileEntity te = chunk == null ? null : chunk.getTileEntityMap().remove(pos);
        if (te != null) {
            te.invalidate();
            loadedTileEntityList.remove(te);
            tickableTileEntities.remove(te);
        }
    }

    public void removeTileEntity(BlockPos pos) { func_175713_t(pos); }

    public void addLoadedTileEntity(TileEntity te) {
        loadedTileEntityList.add(te);
        if (te instanceof ITickable) tickableTileEntities.add(te);
        te.onLoad();
    }

    public void removeLoadedTileEntity(TileEntity te) {
        te.onChunkUnload();
        loadedTileEntityList.remove(te);
        tickableTileEntities.remove(te);
    }

    public boolean func_72838_d(Entity entity) {
        // Minecraft never lets the event reject a player and refuses other spawns into unloaded
        // chunks; here any cancel refuses and the chunk loads on demand.
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(entity, this))) return false;
        getChunk(MathHelper.floor(entity.field_70165_t) >> 4, MathHelper.floor(entity.field_70161_v) >> 4).addEntity(entity);
        field_72996_f.add(entity);
        entitiesById.put(entity.getEntityId(), entity);
        if (entity instanceof EntityPlayer) playerEntities.add((EntityPlayer) entity);
        onEntityAdded(entity);
        return true;
    }

    public boolean spawnEntity(Entity entity) { return func_72838_d(entity); }

    protected void onEntityAdded(Entity entity) { entity.onAddedToWorld(); }

    protected void onEntityRemoved(Entity entity) { entity.onRemovedFromWorld(); }

    public void removeEntity(Entity entity) {
        // Minecraft also ejects passengers and dismounts the entity; this stub only marks it dead.
        entity.setDead();
        if (entity instanceof EntityPlayer) playerEntities.remove(entity);
    }

    public void removeEntityDangerously(Entity entity) {
        // Minecraft also marks the entity dead here; this stub does not.
        field_72996_f.remove(entity);
        entitiesById.remove(entity.getEntityId(), entity);
        if (entity instanceof EntityPlayer) playerEntities.remove(entity);
        if (entity.addedToChunk) {
            Chunk chunk = loadedChunks.get(key(entity.chunkCoordX, entity.chunkCoordZ));
            if (chunk != null) chunk.removeEntity(entity);
        }
        onEntityRemoved(entity);
    }

    @Nullable
    public Entity func_73045_a(int id) { return entitiesById.get(id); }

    @Nullable
    public Entity getEntityByID(int id) { return func_73045_a(id); }

    @Nullable
    public EntityPlayer func_152378_a(UUID uuid) {
        for (EntityPlayer player : playerEntities) if (uuid.equals(player.getUniqueID())) return player;
        return null;
    }

    public <T extends Entity> List<T> func_72872_a(Class<? extends T> clazz, AxisAlignedBB bb) {
        // Minecraft filters out spectators here; this stub passes no filter.
        return getEntitiesWithinAABB(clazz, bb, null);
    }

    public <T extends Entity> List<T> getEntitiesWithinAABB(Class<? extends T> clazz, AxisAlignedBB bb) {
        return func_72872_a(clazz, bb);
    }

    public <T extends Entity> List<T> getEntitiesWithinAABB(Class<? extends T> clazz, AxisAlignedBB bb, @Nullable Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : field_72996_f) {
            if (!clazz.isInstance(e) || !e.getEntityBoundingBox().intersects(bb)) continue;
            T t = clazz.cast(e);
            if (filter == null || filter.apply(t)) out.add(t);
        }
        return out;
    }

    public List<Entity> func_175674_a(@Nullable Entity except, AxisAlignedBB bb, @Nullable Predicate<? super Entity> filter) {
        List<Entity> out = getEntitiesWithinAABB(Entity.class, bb, filter);
        out.remove(except);
        return out;
    }

    public List<Entity> getEntitiesInAABBexcluding(@Nullable Entity except, AxisAlignedBB bb, @Nullable Predicate<? super Entity> filter) {
        return func_175674_a(except, bb, filter);
    }

    public List<Entity> func_72839_b(@Nullable Entity except, AxisAlignedBB bb) { return getEntitiesInAABBexcluding(except, bb, null); }

    public List<Entity> getEntitiesWithinAABBExcludingEntity(@Nullable Entity except, AxisAlignedBB bb) { return func_72839_b(except, bb); }

    public void updateEntities() {
        for (int i = 0; i < field_72996_f.size(); i++) {
            Entity entity = field_72996_f.get(i);
            if (!entity.isDead) updateEntity(entity);
        }
        for (Entity entity : new ArrayList<>(field_72996_f)) if (entity.isDead) removeEntityDangerously(entity);
        for (TileEntity te : new ArrayList<>(tickableTileEntities)) {
            if (!te.isInvalid() && te.hasWorld()) ((ITickable) te).update();
        }
        loadedTileEntityList.removeIf(TileEntity::isInvalid);
        tickableTileEntities.removeIf(TileEntity::isInvalid);
    }

    public void updateEntity(Entity entity) {
        entity.lastTickPosX = entity.field_70165_t;
        entity.lastTickPosY = entity.field_70163_u;
        entity.lastTickPosZ = entity.field_70161_v;
        entity.setTicksExisted(entity.getTicksExisted() + 1);
        Entity riding = entity.getRidingEntity();
        if (riding != null && (riding.isDead || riding.getWorld() != this)) entity.dismountRidingEntity();
        // Minecraft runs updateRidden, not onUpdate, for a riding entity; here all run onUpdate
        // and are then set on the mount.
        entity.onUpdate();
        riding = entity.getRidingEntity();
        if (riding != null) entity.setPosition(riding.field_70165_t, riding.field_70163_u + riding.getMountedYOffset() + entity.getYOffset(), riding.field_70161_v);
        int cx = MathHelper.floor(entity.field_70165_t) >> 4;
        int cz = MathHelper.floor(entity.field_70161_v) >> 4;
        if (!entity.isDead && (!entity.addedToChunk || cx != entity.chunkCoordX || cz != entity.chunkCoordZ)) {
            Chunk old = entity.addedToChunk ? loadedChunks.get(key(entity.chunkCoordX, entity.chunkCoordZ)) : null;
            if (old != null) old.removeEntity(entity);
            getChunk(cx, cz).addEntity(entity);
        }
    }

    /**
     * Minecraft scans one block further each way and adds nearby entities' boxes; this stub tests
     * only the box's own cells.
     */
    public List<AxisAlignedBB> func_184144_a(@Nullable Entity entity, AxisAlignedBB bb) {
        List<AxisAlignedBB> out = new ArrayList<>();
        int x1 = MathHelper.ceil(bb.maxX), y1 = MathHelper.ceil(bb.maxY), z1 = MathHelper.ceil(bb.maxZ);
        for (int x = MathHelper.floor(bb.minX); x < x1; x++) {
            for (int y = Math.max(0, MathHelper.floor(bb.minY)); y < Math.min(256, y1); y++) {
                for (int z = MathHelper.floor(bb.minZ); z < z1; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    IBlockState state = getBlockState(pos);
                    AxisAlignedBB box = state.getBlock().getCollisionBoundingBox(state, this, pos);
                    if (box != null && (box = box.offset(pos)).intersects(bb)) out.add(box);
                }
            }
        }
        return out;
    }

    public List<AxisAlignedBB> getCollisionBoxes(@Nullable Entity entity, AxisAlignedBB bb) { return func_184144_a(entity, bb); }

    @Nullable
    public RayTraceResult rayTraceBlocks(Vec3d start, Vec3d end) { return rayTraceBlocks(start, end, false, false, false); }

    @Nullable
    public RayTraceResult rayTraceBlocks(Vec3d start, Vec3d end, boolean stopOnLiquid, boolean ignoreBlockWithoutBoundingBox,
                                         boolean returnLastUncollidableBlock) {
        // returnLastUncollidableBlock is ignored, and there is no cap on steps, which Minecraft
        // sets at 200.
        double dx = end.field_72450_a - start.field_72450_a, dy = end.field_72448_b - start.field_72448_b, dz = end.field_72449_c - start.field_72449_c;
        int x = MathHelper.floor(start.field_72450_a), y = MathHelper.floor(start.field_72448_b), z = MathHelper.floor(start.field_72449_c);
        int stepX = dx > 0 ? 1 : dx < 0 ? -1 : 0, stepY = dy > 0 ? 1 : dy < 0 ? -1 : 0, stepZ = dz > 0 ? 1 : dz < 0 ? -1 : 0;
        double tMaxX = boundary(start.field_72450_a, dx), tMaxY = boundary(start.field_72448_b, dy), tMaxZ = boundary(start.field_72449_c, dz);
        double tDeltaX = stepX == 0 ? Double.MAX_VALUE : 1 / Math.abs(dx);
        double tDeltaY = stepY == 0 ? Double.MAX_VALUE : 1 / Math.abs(dy);
        double tDeltaZ = stepZ == 0 ? Double.MAX_VALUE : 1 / Math.abs(dz);
        while (true) {
            BlockPos pos = new BlockPos(x, y, z);
            IBlockState state = getBlockState(pos);
            Block block = state.getBlock();
            if ((!ignoreBlockWithoutBoundingBox || block.getCollisionBoundingBox(state, this, pos) != null)
                    && block.canCollideCheck(state, stopOnLiquid)) {
                RayTraceResult hit = block.getBoundingBox(state, this, pos).offset(pos).calculateIntercept(start, end);
                if (hit != null) return new RayTraceResult(hit.field_72307_f, hit.sideHit, pos);
            }
            double t = Math.min(tMaxX, Math.min(tMaxY, tMaxZ));
            if (t > 1) return null;
            if (t == tMaxX) { x += stepX; tMaxX += tDeltaX; }
            else if (t == tMaxY) { y += stepY; tMaxY += tDeltaY; }
            else { z += stepZ; tMaxZ += tDeltaZ; }
        }
    }

    private static double boundary(double s, double d) {
        if (d > 0) return (Math.floor(s) + 1 - s) / d;
        if (d < 0) return (s - Math.floor(s)) / -d;
        return Double.MAX_VALUE;
    }

    public void func_184133_a(@Nullable EntityPlayer player, BlockPos pos, SoundEvent sound, SoundCategory category, float volume, float pitch) {
        playSound(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, category, volume, pitch);
    }

    public void playSound(@Nullable EntityPlayer player, BlockPos pos, SoundEvent sound, SoundCategory category, float volume, float pitch) {
        func_184133_a(player, pos, sound, category, volume, pitch);
    }

    /**
     * Plays nothing; Minecraft posts a Forge event and passes the sound to world listeners.
     */
    public void func_184148_a(@Nullable EntityPlayer player, double x, double y, double z, SoundEvent sound, SoundCategory category,
                              float volume, float pitch) {
    }

    public void playSound(@Nullable EntityPlayer player, double x, double y, double z, SoundEvent sound, SoundCategory category,
                          float volume, float pitch) {
        func_184148_a(player, x, y, z, sound, category, volume, pitch);
    }

    public void playSound(double x, double y, double z, SoundEvent sound, SoundCategory category, float volume, float pitch,
                          boolean distanceDelay) {
    }

    public Explosion createExplosion(@Nullable Entity exploder, double x, double y, double z, float strength, boolean damagesTerrain) {
        return newExplosion(exploder, x, y, z, strength, false, damagesTerrain);
    }

    public Explosion newExplosion(@Nullable Entity exploder, double x, double y, double z, float strength, boolean causesFire,
                                  boolean damagesTerrain) {
        // Minecraft first posts Forge's explosion-start event, which can cancel the blast.
        Explosion explosion = new Explosion(this, exploder, x, y, z, strength, causesFire, damagesTerrain);
        explosion.doExplosionA();
        explosion.doExplosionB(true);
        return explosion;
    }
}
