// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class ItemBlock extends Item {
    protected final Block block;

    public ItemBlock(Block block) {
        this.block = block;
        BLOCK_TO_ITEM.put(block, this);
    }

    @Override
    public EnumActionResult onItemUse(EntityPlayer player, World world, BlockPos pos, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
        ItemStack stack = player.getHeldItem(hand);
        // Only air counts as free here, with no edit-permission or entity check and no place
        // sound; Minecraft tests whether the block is replaceable and whether the player may edit
        // there.
        BlockPos target = world.isAirBlock(pos) ? pos : pos.offset(facing);
        if (stack.isEmpty() || !world.isAirBlock(target)) return EnumActionResult.FAIL;
        IBlockState state = block.getStateForPlacement(world, target, facing, hitX, hitY, hitZ, stack.getMetadata(), player, hand);
        if (!placeBlockAt(stack, player, world, target, facing, hitX, hitY, hitZ, state)) return EnumActionResult.FAIL;
        stack.shrink(1);
        return EnumActionResult.SUCCESS;
    }

    public boolean placeBlockAt(ItemStack stack, EntityPlayer player, World world, BlockPos pos, EnumFacing side, float hitX, float hitY, float hitZ, IBlockState newState) {
        if (!world.setBlockState(pos, newState, 11)) return false;
        block.onBlockPlacedBy(world, pos, newState, player, stack);
        return true;
    }

    @Override public String getUnlocalizedName() { return block.getUnlocalizedName(); }
    @Override public String getUnlocalizedName(ItemStack stack) { return block.getUnlocalizedName(); }
}
