package com.tacz.legacy.common.item

import com.tacz.legacy.common.block.entity.GunSmithTableTileEntity
import net.minecraft.block.Block
import net.minecraft.block.state.IBlockState
import net.minecraft.entity.player.EntityPlayer
import net.minecraft.item.ItemBlock
import net.minecraft.item.ItemStack
import net.minecraft.util.EnumFacing
import net.minecraft.util.ResourceLocation
import net.minecraft.util.math.BlockPos
import net.minecraft.world.World

/**
 * Item of the mod's blocks. The stack may carry the pack block id (BlockId tag), which a placed gun
 * smith table takes over.
 */
open class LegacyBlockItem(block: Block) : ItemBlock(block) {

    /** The pack block id on the stack, or null for a stack without one. */
    fun getBlockId(stack: ItemStack): ResourceLocation? {
        val tag = stack.tagCompound ?: return null
        if (!tag.hasKey(BLOCK_ID_TAG)) return null
        return ResourceLocation(tag.getString(BLOCK_ID_TAG))
    }

    fun setBlockId(stack: ItemStack, blockId: ResourceLocation) {
        stack.ensureTag().setString(BLOCK_ID_TAG, blockId.toString())
    }

    override fun placeBlockAt(
        stack: ItemStack,
        player: EntityPlayer,
        world: World,
        pos: BlockPos,
        side: EnumFacing,
        hitX: Float,
        hitY: Float,
        hitZ: Float,
        newState: IBlockState,
    ): Boolean {
        if (!super.placeBlockAt(stack, player, world, pos, side, hitX, hitY, hitZ, newState)) return false
        val blockId = getBlockId(stack) ?: return true
        val tile = world.getTileEntity(pos) as? GunSmithTableTileEntity ?: return true
        tile.blockId = blockId
        tile.markDirty()
        // Clients learn the id through the tile's update packet.
        world.notifyBlockUpdate(pos, newState, newState, 3)
        return true
    }

    companion object {
        const val BLOCK_ID_TAG = "BlockId"
    }
}
