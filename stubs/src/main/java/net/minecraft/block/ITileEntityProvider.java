// Stand-in for ITileEntityProvider (Minecraft 1.12.2): only what the mod uses.
package net.minecraft.block;

import javax.annotation.Nullable;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

public interface ITileEntityProvider {
    @Nullable
    default TileEntity func_149915_a(World world, int meta) { return null; }

    @Nullable
    default TileEntity createNewTileEntity(World world, int meta) { return func_149915_a(world, meta); }
}
