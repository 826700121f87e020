// Stand-in for BlockAir (Minecraft 1.12.2): only what the mod uses.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.EnumBlockRenderType;

public class BlockAir extends Block {
    public BlockAir() { super(Material.AIR); }

    @Override public EnumBlockRenderType getRenderType(IBlockState state) { return EnumBlockRenderType.INVISIBLE; }

    @Override public boolean isOpaqueCube(IBlockState state) { return false; }

    @Override public boolean isFullCube(IBlockState state) { return false; }
}
