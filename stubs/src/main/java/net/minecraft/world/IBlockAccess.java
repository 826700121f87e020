// Stand-in for IBlockAccess (Minecraft 1.12.2): only what the mod uses.
package net.minecraft.world;

import javax.annotation.Nullable;
import net.minecraft.block.state.IBlockState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;

public interface IBlockAccess {
    @Nullable TileEntity func_175625_s(BlockPos pos);

    @Nullable default TileEntity getTileEntity(BlockPos pos) { return func_175625_s(pos); }

    IBlockState func_180495_p(BlockPos pos);

    default IBlockState getBlockState(BlockPos pos) { return func_180495_p(pos); }

    default boolean isAirBlock(BlockPos pos) {
        IBlockState state = getBlockState(pos);
        return state.getBlock().isAir(state, this, pos);
    }

    default int getStrongPower(BlockPos pos, EnumFacing direction) {
        IBlockState state = getBlockState(pos);
        return state.getBlock().getStrongPower(state, this, pos, direction);
    }
}
