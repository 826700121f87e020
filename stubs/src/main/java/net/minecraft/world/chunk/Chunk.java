// Stand-in for Chunk (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraft.world.chunk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ClassInheritanceMultiMap;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.ChunkEvent;

public class Chunk {
    public final int x;
    public final int z;
    private final World world;
    private final Map<BlockPos, IBlockState> states = new HashMap<>();
    private final Map<BlockPos, TileEntity> tileEntities = new HashMap<>();
    private final ClassInheritanceMultiMap<Entity>[] entityLists;
    private final List<NBTTagCompound> savedEntities = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
        this.entityLists = new ClassInheritanceMultiMap[16];
        for (int i = 0; i < 16; i++) entityLists[i] = new ClassInheritanceMultiMap<>(Entity.class);
    }

    public World getWorld() { return world; }

    public ChunkPos getPos() { return new ChunkPos(x, z); }

    /**
     * Does nothing here; the real Chunk flags itself for saving.
     */
    public void markDirty() {}

    public IBlockState getBlockState(BlockPos pos) {
        IBlockState state = states.get(pos);
        return state == null ? Blocks.AIR.getDefaultState() : state;
    }

    public void setBlockState(BlockPos pos, IBlockState state) {
        if (state.getBlock() == Blocks.AIR) states.remove(pos);
        else states.put(pos.toImmutable(), state);
    }

    /** Stand-in: the non-air states of this chunk. */
    public Map<BlockPos, IBlockState> getBlockStates() { return states; }

    public Map<BlockPos, TileEntity> getTileEntityMap() { return tileEntities; }

    public ClassInheritanceMultiMap<Entity>[] getEntityLists() { return entityLists; }

    public void addEntity(Entity entity) {
        int section = Math.max(0, Math.min(15, (int) Math.floor(entity.field_70163_u / 16.0)));
        entity.addedToChunk = true;
        entity.chunkCoordX = x;
        entity.chunkCoordY = section;
        entity.chunkCoordZ = z;
        entityLists[section].add(entity);
    }

    public void removeEntity(Entity entity) {
        for (ClassInheritanceMultiMap<Entity> list : entityLists) list.remove(entity);
        entity.addedToChunk = false;
    }

    public void onLoad() {
        for (TileEntity te : tileEntities.values()) {
            te.validate();
            world.addLoadedTileEntity(te);
        }
        List<NBTTagCompound> tags = new ArrayList<>(savedEntities);
        savedEntities.clear();
        for (NBTTagCompound tag : tags) {
            Entity entity = EntityList.createEntityFromNBT(tag, world);
            if (entity != null) world.spawnEntity(entity);
        }
    }

    /**
     * Non-player entities are kept as tags in this chunk and respawned by onLoad; the real game
     * saves them with the chunk to disk.
     */
    public void onUnload() {
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Unload(this));
        for (TileEntity te : tileEntities.values()) world.removeLoadedTileEntity(te);
        for (ClassInheritanceMultiMap<Entity> list : entityLists) {
            for (Entity entity : toList(list)) {
                if (entity instanceof EntityPlayer) continue;
                NBTTagCompound tag = new NBTTagCompound();
                if (entity.writeToNBTOptional(tag)) savedEntities.add(tag);
                world.removeEntityDangerously(entity);
            }
        }
    }

    private static List<Entity> toList(Iterable<Entity> it) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : it) out.add(e);
        return out;
    }
}
