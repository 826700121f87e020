/*
 * Turns this block into a pedestal that holds one item in its StatueTileEntity. On the server,
 * right-clicking with an item stores a single copy and takes one from the held stack.
 * Right-clicking empty-handed drops the stored item above the block, and breaking the block drops
 * it too. The tile entity holds all the state: the block reads it with getStoredItem and changes
 * it with store and clear.
 */
package com.tacz.legacy.common.block

import com.tacz.legacy.common.block.entity.StatueTileEntity
import net.minecraft.block.SoundType
import net.minecraft.block.material.Material
import net.minecraft.block.state.IBlockState
import net.minecraft.entity.player.EntityPlayer
import net.minecraft.init.SoundEvents
import net.minecraft.inventory.InventoryHelper
import net.minecraft.tileentity.TileEntity
import net.minecraft.util.EnumFacing
import net.minecraft.util.EnumHand
import net.minecraft.util.SoundCategory
import net.minecraft.util.math.BlockPos
import net.minecraft.world.World

class LegacyStatueBlock(path: String) : LegacyBaseBlock(
    registryPath = path,
    material = Material.field_151576_e,
    soundType = SoundType.field_185851_d
) {
    init {
        // Sets break hardness to 3 and explosion resistance to 6.
        func_149711_c(3.0f)
        func_149752_b(6.0f)
    }

    override fun func_149915_a(worldIn: World, meta: Int): TileEntity {
        return StatueTileEntity()
    }

    override fun func_180639_a(
        worldIn: World,
        pos: BlockPos,
        state: IBlockState,
        playerIn: EntityPlayer,
        hand: EnumHand,
        facing: EnumFacing,
        hitX: Float,
        hitY: Float,
        hitZ: Float
    ): Boolean {
        // On the client the click is only reported as handled; the stored item is changed on the
        // server alone.
        if (worldIn.field_72995_K) {
            return true
        }

        // If the tile entity is missing or of another type, the click is still consumed but
        // nothing changes.
        val tile = worldIn.func_175625_s(pos) as? StatueTileEntity ?: return true
        val held = playerIn.func_184586_b(hand)

        // Place a single item from the hand onto an empty statue
        if (!held.func_190926_b() && tile.getStoredItem().func_190926_b()) {
            // The copy is cut to a count of 1 before storing, so a held stack of 16 leaves 15 in
            // the hand and one item on the statue.
            val copy = held.func_77946_l()
            copy.func_190920_e(1)
            tile.store(copy)
            held.func_190918_g(1)
            worldIn.func_184133_a(null, pos, SoundEvents.field_187620_cL, SoundCategory.BLOCKS, 1.0f, 1.0f)
            return true
        }

        // Empty hand takes the stored item back off the statue
        if (held.func_190926_b() && !tile.getStoredItem().func_190926_b()) {
            // Spawns the item at the top centre of the block (x+0.5, y+1.0, z+0.5) before the tile
            // is cleared.
            InventoryHelper.func_180173_a(
                worldIn,
                pos.func_177958_n() + 0.5,
                pos.func_177956_o() + 1.0,
                pos.func_177952_p() + 0.5,
                tile.getStoredItem().func_77946_l()
            )
            tile.clear()
            worldIn.func_184133_a(null, pos, SoundEvents.field_187629_cO, SoundCategory.BLOCKS, 1.0f, 1.0f)
            return true
        }

        // Holding an item at an occupied statue, or an empty hand at an empty one, does nothing
        // but still consumes the click.
        return true
    }

    override fun func_180663_b(worldIn: World, pos: BlockPos, state: IBlockState) {
        // Runs when the block is removed; any stored item is dropped and cleared before the
        // superclass handling runs.
        val tile = worldIn.func_175625_s(pos) as? StatueTileEntity
        if (tile != null && !tile.getStoredItem().func_190926_b()) {
            InventoryHelper.func_180173_a(
                worldIn,
                pos.func_177958_n() + 0.5,
                pos.func_177956_o() + 1.0,
                pos.func_177952_p() + 0.5,
                tile.getStoredItem().func_77946_l()
            )
            tile.clear()
        }
        super.func_180663_b(worldIn, pos, state)
    }
}
