// Stand-in for IBlockState (Minecraft 1.12.2): only what the mod uses.
package net.minecraft.block.state;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

public interface IBlockState {
    Block getBlock();

    default Material func_185904_a() { return getBlock().getMaterial(this); }

    default Material getMaterial() { return func_185904_a(); }

    default boolean isNormalCube() { return getBlock().isNormalCube(this); }
}
