// Stand-in for SPacketUpdateTileEntity (Minecraft 1.12.2): only what the mod uses.
package net.minecraft.network.play.server;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.BlockPos;

public class SPacketUpdateTileEntity {
    private final BlockPos blockPos;
    private final int tileEntityType;
    private final NBTTagCompound nbt;

    public SPacketUpdateTileEntity(BlockPos pos, int tileEntityType, NBTTagCompound nbt) {
        this.blockPos = pos;
        this.tileEntityType = tileEntityType;
        this.nbt = nbt;
    }

    public BlockPos getPos() { return blockPos; }

    public int getTileEntityType() { return tileEntityType; }

    public NBTTagCompound func_148857_g() { return nbt; }

    public NBTTagCompound getNbtCompound() { return func_148857_g(); }
}
