/*
 * Makes a block that gives a full redstone signal for a while after a player clicks it. A
 * server-side click calls trigger on its TargetTileEntity, refreshes clients and neighbours, plays
 * the hit sound and schedules a tick 40 ticks later. That tick calls reset and updates the
 * neighbours again. Weak and strong power both read the tile's triggered flag.
 */
package com.tacz.legacy.common.block

import com.tacz.legacy.common.block.entity.TargetTileEntity
import com.tacz.legacy.common.registry.LegacySoundEvents
import java.util.Random
import net.minecraft.block.SoundType
import net.minecraft.block.material.Material
import net.minecraft.block.state.IBlockState
import net.minecraft.entity.player.EntityPlayer
import net.minecraft.tileentity.TileEntity
import net.minecraft.util.EnumFacing
import net.minecraft.util.EnumHand
import net.minecraft.util.SoundCategory
import net.minecraft.util.math.BlockPos
import net.minecraft.world.IBlockAccess
import net.minecraft.world.World

class LegacyTargetBlock(path: String) : LegacyBaseBlock(
    registryPath = path,
    material = Material.field_151575_d,
    soundType = SoundType.field_185848_a
) {
    init {
        // Turns on random ticks, which also reach func_180650_b and reset a triggered target
        // whenever one lands.
        func_149675_a(true)
    }

    override fun func_149915_a(worldIn: World, meta: Int): TileEntity {
        return TargetTileEntity()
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
        if (!worldIn.field_72995_K) hit(worldIn, pos, state)
        return true
    }

    /** A click, or a bullet (EntityKineticBullet) stopping in the block, on the server. */
    internal fun hit(worldIn: World, pos: BlockPos, state: IBlockState) {
        // Without a TargetTileEntity the click is consumed but nothing is triggered.
        val tile = worldIn.func_175625_s(pos) as? TargetTileEntity ?: return
        tile.trigger()
        // Flag 3 resends the block to clients and notifies it. The neighbour calls after it make
        // adjacent redstone, and that behind the solid blocks it strongly powers, read the new level.
        worldIn.func_184138_a(pos, state, state, 3)
        worldIn.func_175685_c(pos, this, false)
        for (side in EnumFacing.values()) worldIn.func_175685_c(pos.func_177972_a(side), this, false)
        worldIn.func_184133_a(null, pos, LegacySoundEvents.TARGET_BLOCK_HIT, SoundCategory.BLOCKS, 1.0f, 1.0f)
        // Schedule the reset of the triggered state after 40 ticks
        worldIn.func_175684_a(pos, this, 40)
    }

    /**
     * Marks the block as a power source so redstone asks it for power.
     */
    override fun func_149744_f(state: IBlockState): Boolean {
        return true
    }

    override fun func_180656_a(state: IBlockState, blockAccess: IBlockAccess, pos: BlockPos, side: EnumFacing): Int {
        val tile = blockAccess.func_175625_s(pos) as? TargetTileEntity ?: return 0
        // The output is all or nothing on every side: 15 while triggered, 0 otherwise.
        return if (tile.getTriggered()) 15 else 0
    }

    override fun func_176211_b(state: IBlockState, blockAccess: IBlockAccess, pos: BlockPos, side: EnumFacing): Int {
        // Strong power equals weak power, so a solid block powered by the target also passes the
        // signal on.
        return func_180656_a(state, blockAccess, pos, side)
    }

    override fun func_180650_b(worldIn: World, pos: BlockPos, state: IBlockState, rand: Random) {
        val tile = worldIn.func_175625_s(pos) as? TargetTileEntity ?: return
        // A target that is already reset is left alone, with no extra block or neighbour updates.
        if (tile.getTriggered()) {
            tile.reset()
            worldIn.func_184138_a(pos, state, state, 3)
            worldIn.func_175685_c(pos, this, false)
            for (side in EnumFacing.values()) worldIn.func_175685_c(pos.func_177972_a(side), this, false)
        }
    }
}
