// Stand-in for EntityTracker (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraft.entity;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.entity.EntityOtherPlayerMP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.datasync.EntityDataManager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.fml.common.registry.IEntityAdditionalSpawnData;

/**
 * Unlike the game's tracker, which sends spawn, movement and metadata packets to players through
 * per-entity entries, this stub copies server state straight into each player's client world
 * object on every tick. It copies blocks and tile entities, other entities, and the player's own
 * copy, with no network packets and no per-type tracking ranges or update intervals.
 */
public class EntityTracker {
    private static final double TRACKING_RANGE = 128.0;
    private final WorldServer world;
    private final Map<EntityPlayerMP, View> views = new HashMap<>();

    public EntityTracker(WorldServer world) { this.world = world; }

    /**
     * The game returns the players held in the entity's tracking entry, or an empty set for an
     * untracked entity; here it is every other player in this world within a fixed 128 blocks.
     */
    public Set<? extends EntityPlayer> getTrackingPlayers(Entity entity) {
        Set<EntityPlayer> out = new HashSet<>();
        for (EntityPlayer p : world.playerEntities) {
            if (p != entity && p.getDistanceSq(entity) <= TRACKING_RANGE * TRACKING_RANGE) out.add(p);
        }
        return out;
    }

    @Nullable
    public static WorldClient clientWorldOf(EntityPlayerMP player) {
        return player.connection == null || player.connection.client == null ? null : player.connection.client.getWorld();
    }

    public void tick() {
        views.keySet().removeIf(p -> p.field_70170_p != world || clientWorldOf(p) == null);
        for (EntityPlayer p : world.playerEntities.toArray(new EntityPlayer[0])) {
            if (!(p instanceof EntityPlayerMP)) continue;
            EntityPlayerMP player = (EntityPlayerMP) p;
            WorldClient client = clientWorldOf(player);
            if (client == null) continue;
            View view = views.get(player);
            boolean full = view == null || view.client != client;
            if (full) views.put(player, view = new View(client));
            // Block and tile entity changes are synced here too, whereas in the game they travel
            // through the player chunk map, not the entity tracker.
            syncBlocks(player, client, full);
            syncEntities(player, view);
            syncPlayer(player, view);
        }
        world.changedBlocks.clear();
        world.notifiedBlocks.clear();
    }

    private void syncBlocks(EntityPlayerMP player, WorldClient client, boolean full) {
        Set<BlockPos> positions = new HashSet<>(world.changedBlocks);
        if (full) {
            for (Chunk c : world.getLoadedChunks()) positions.addAll(c.getBlockStates().keySet());
            for (Chunk c : client.getLoadedChunks()) positions.addAll(c.getBlockStates().keySet());
        }
        for (BlockPos pos : positions) {
            IBlockState state = world.getBlockState(pos);
            if (!state.equals(client.getBlockState(pos))) client.setBlockState(pos, state, 3);
            TileEntity te = world.getTileEntity(pos), twin = client.getTileEntity(pos);
            if (te != null && twin != null) twin.handleUpdateTag(te.getUpdateTag());
        }
        for (BlockPos pos : world.notifiedBlocks) {
            IBlockState state = world.getBlockState(pos);
            if (!state.equals(client.getBlockState(pos))) client.setBlockState(pos, state, 3);
            TileEntity te = world.getTileEntity(pos), twin = client.getTileEntity(pos);
            SPacketUpdateTileEntity packet = te == null ? null : te.getUpdatePacket();
            if (packet != null && twin != null) twin.onDataPacket(player.connection.getNetworkManager(), packet);
        }
    }

    private void syncEntities(EntityPlayerMP player, View view) {
        WorldClient client = view.client;
        for (Entity e : world.field_72996_f.toArray(new Entity[0])) {
            if (e == player || e.isDead) continue;
            Entity twin = client.getEntityByID(e.getEntityId());
            if (!view.tracked.contains(e.getEntityId())) {
                if (twin == null) twin = spawnTwin(e, client);
                if (twin == null) continue;
                view.tracked.add(e.getEntityId());
            } else if (twin == null) {
                continue;
            } else {
                twin.setPositionAndRotationDirect(e.field_70165_t, e.field_70163_u, e.field_70161_v, e.field_70177_z, e.field_70125_A, 3, false);
                twin.setVelocity(e.field_70159_w, e.field_70181_x, e.field_70179_y);
                List<EntityDataManager.DataEntry<?>> dirty = e.getDataManager().getDirty();
                if (dirty != null) twin.getDataManager().setEntryValues(dirty);
            }
            twin.setSneaking(e.isSneaking());
            twin.setSprinting(e.isSprinting());
            if (e instanceof EntityLivingBase && twin instanceof EntityLivingBase) {
                EntityLivingBase living = (EntityLivingBase) e, livingTwin = (EntityLivingBase) twin;
                livingTwin.field_70759_as = living.field_70759_as;
                if (e instanceof EntityPlayer && twin instanceof EntityPlayer) {
                    ((EntityPlayer) twin).field_71071_by.currentItem = ((EntityPlayer) e).field_71071_by.currentItem;
                }
                for (EntityEquipmentSlot slot : EntityEquipmentSlot.values()) {
                    ItemStack stack = living.getItemStackFromSlot(slot);
                    if (!ItemStack.areItemStacksEqual(stack, livingTwin.getItemStackFromSlot(slot))) livingTwin.setItemStackToSlot(slot, stack.copy());
                }
            }
        }
        view.tracked.removeIf(id -> {
            Entity e = world.getEntityByID(id);
            if (e != null && !e.isDead) return false;
            client.removeEntityFromWorld(id);
            return true;
        });
    }

    @Nullable
    private static Entity spawnTwin(Entity e, WorldClient client) {
        Entity twin = e instanceof EntityPlayer
                ? new EntityOtherPlayerMP(client, ((EntityPlayer) e).getGameProfile())
                : EntityList.newEntity(e.getClass(), client);
        if (twin == null) return null;
        twin.setUniqueId(e.getUniqueID());
        twin.setLocationAndAngles(e.field_70165_t, e.field_70163_u, e.field_70161_v, e.field_70177_z, e.field_70125_A);
        twin.setVelocity(e.field_70159_w, e.field_70181_x, e.field_70179_y);
        List<EntityDataManager.DataEntry<?>> all = e.getDataManager().getAll();
        if (all != null) twin.getDataManager().setEntryValues(all);
        if (e instanceof IEntityAdditionalSpawnData && twin instanceof IEntityAdditionalSpawnData) {
            ByteBuf buffer = Unpooled.buffer();
            ((IEntityAdditionalSpawnData) e).writeSpawnData(buffer);
            ((IEntityAdditionalSpawnData) twin).readSpawnData(buffer);
        }
        client.addEntityToWorld(e.getEntityId(), twin);
        return twin;
    }

    /**
     * The game tracker has no such step: here the host player's position, motion, inventory, open
     * container slots and metadata are written onto its twin in the client world.
     */
    private static void syncPlayer(EntityPlayerMP player, View view) {
        Entity found = view.client.getEntityByID(player.getEntityId());
        if (!(found instanceof EntityPlayer) || found == player) return;
        EntityPlayer twin = (EntityPlayer) found;
        double[] pos = {player.field_70165_t, player.field_70163_u, player.field_70161_v};
        if (view.sentPos != null && !Arrays.equals(pos, view.sentPos)
                && (twin.field_70165_t != pos[0] || twin.field_70163_u != pos[1] || twin.field_70161_v != pos[2])) {
            twin.setPosition(pos[0], pos[1], pos[2]);
        }
        view.sentPos = pos;
        double[] motion = {player.field_70159_w, player.field_70181_x, player.field_70179_y};
        if (view.sentMotion != null && !Arrays.equals(motion, view.sentMotion)) twin.setVelocity(motion[0], motion[1], motion[2]);
        view.sentMotion = motion;
        // As the host: the inventory goes over as a whole only while no other container is open; an open one sends its slots.
        if (player.openContainer == player.inventoryContainer) {
            for (int i = 0; i < player.field_71071_by.getSizeInventory(); i++) {
                ItemStack stack = player.field_71071_by.getStackInSlot(i);
                if (!ItemStack.areItemStacksEqual(stack, twin.field_71071_by.getStackInSlot(i))) twin.field_71071_by.setInventorySlotContents(i, stack.copy());
            }
        }
        if (!ItemStack.areItemStacksEqual(player.field_71071_by.getItemStack(), twin.field_71071_by.getItemStack())) {
            twin.field_71071_by.setItemStack(player.field_71071_by.getItemStack().copy());
        }
        Container open = player.openContainer, twinOpen = twin.openContainer;
        if (open == player.inventoryContainer && twinOpen != twin.inventoryContainer) {
            twin.closeScreen();
        } else if (open.windowId == twinOpen.windowId && open.inventorySlots.size() == twinOpen.inventorySlots.size()) {
            for (int i = 0; i < open.inventorySlots.size(); i++) {
                ItemStack stack = open.inventorySlots.get(i).getStack();
                if (!ItemStack.areItemStacksEqual(stack, twinOpen.inventorySlots.get(i).getStack())) twinOpen.inventorySlots.get(i).putStack(stack.copy());
            }
        }
        List<EntityDataManager.DataEntry<?>> dirty = player.getDataManager().getDirty();
        if (dirty != null) twin.getDataManager().setEntryValues(dirty);
    }

    private static final class View {
        final WorldClient client;
        final Set<Integer> tracked = new HashSet<>();
        double[] sentPos, sentMotion;

        View(WorldClient client) { this.client = client; }
    }
}
