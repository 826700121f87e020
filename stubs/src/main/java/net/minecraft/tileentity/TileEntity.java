// Stand-in for TileEntity (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraft.tileentity;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public abstract class TileEntity {
    private static final Map<Class<? extends TileEntity>, ResourceLocation> KEYS = new HashMap<>();

    @Nullable protected World field_145850_b;
    protected BlockPos field_174879_c = BlockPos.ORIGIN;
    protected boolean tileEntityInvalid;

    public static void register(String id, Class<? extends TileEntity> clazz) { KEYS.put(clazz, new ResourceLocation(id)); }

    public void setWorld(World world) { field_145850_b = world; }

    public boolean hasWorld() { return field_145850_b != null; }

    public BlockPos getPos() { return field_174879_c; }

    public void setPos(BlockPos pos) { field_174879_c = pos.toImmutable(); }

    public void func_70296_d() {
        // Only marks the chunk dirty; Minecraft also updates comparators next to the block.
        if (field_145850_b != null) field_145850_b.getChunk(field_174879_c).markDirty();
    }

    public void markDirty() { func_70296_d(); }

    public void func_145839_a(NBTTagCompound compound) {
        field_174879_c = new BlockPos(compound.getInteger("x"), compound.getInteger("y"), compound.getInteger("z"));
    }

    public void readFromNBT(NBTTagCompound compound) { func_145839_a(compound); }

    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        ResourceLocation key = KEYS.get(getClass());
        // An unregistered class just gets no id here, where Minecraft throws.
        if (key != null) compound.setString("id", key.toString());
        compound.setInteger("x", field_174879_c.getX());
        compound.setInteger("y", field_174879_c.getY());
        compound.setInteger("z", field_174879_c.getZ());
        return compound;
    }

    public NBTTagCompound writeToNBT(NBTTagCompound compound) { return func_189515_b(compound); }

    /**
     * This goes through writeToNBT, so subclass data is included; Minecraft's default update tag
     * holds only id and position.
     */
    public NBTTagCompound func_189517_E_() { return writeToNBT(new NBTTagCompound()); }

    public NBTTagCompound getUpdateTag() { return func_189517_E_(); }

    @Nullable public SPacketUpdateTileEntity func_189518_D_() { return null; }

    @Nullable public SPacketUpdateTileEntity getUpdatePacket() { return func_189518_D_(); }

    public void handleUpdateTag(NBTTagCompound tag) { readFromNBT(tag); }

    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt) {
    }

    public AxisAlignedBB getRenderBoundingBox() { return new AxisAlignedBB(field_174879_c, field_174879_c.add(1, 1, 1)); }

    public boolean isInvalid() { return tileEntityInvalid; }

    public void invalidate() { tileEntityInvalid = true; }

    public void validate() { tileEntityInvalid = false; }

    public void onLoad() {
    }

    public void onChunkUnload() {
    }
}
