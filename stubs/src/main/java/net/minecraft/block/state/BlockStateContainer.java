// Stand-in for BlockStateContainer (Minecraft 1.12.2): only what the mod uses.
package net.minecraft.block.state;

import net.minecraft.block.Block;

/**
 * Unlike Minecraft, each block has exactly one state and that state has no properties.
 */
public class BlockStateContainer {
    private final IBlockState baseState;

    public BlockStateContainer(Block block) { this.baseState = new StateImplementation(block); }

    public IBlockState getBaseState() { return baseState; }

    public static class StateImplementation implements IBlockState {
        private final Block block;

        protected StateImplementation(Block block) { this.block = block; }

        @Override public Block getBlock() { return block; }

        @Override public String toString() { return String.valueOf(block.getRegistryName()); }
    }
}
