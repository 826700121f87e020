/*
 * Gun smith table block drawn by a tile entity renderer; its tile entity stores a block id taken
 * from the block's registry name. When the item form is a LegacyBlockItem, that id is copied into
 * both the dropped item and the pick-block item. Removal by a harvesting player is delayed until
 * harvestBlock, so the tile entity still exists while drops are built. Right-clicking on the
 * server opens the table screen and plays a sound.
 */
package com.tacz.legacy.common.block

import com.tacz.legacy.TACZLegacy
import com.tacz.legacy.common.block.entity.GunSmithTableTileEntity
import com.tacz.legacy.common.gui.LegacyGuiIds
import com.tacz.legacy.common.item.LegacyBlockItem
import net.minecraft.block.material.Material
import net.minecraft.block.SoundType
import net.minecraft.block.state.IBlockState
import net.minecraft.entity.player.EntityPlayer
import net.minecraft.init.Items
import net.minecraft.init.SoundEvents
import net.minecraft.item.Item
import net.minecraft.item.ItemStack
import net.minecraft.tileentity.TileEntity
import net.minecraft.util.EnumBlockRenderType
import net.minecraft.util.EnumFacing
import net.minecraft.util.EnumHand
import net.minecraft.util.NonNullList
import net.minecraft.util.SoundCategory
import net.minecraft.util.math.BlockPos
import net.minecraft.util.math.RayTraceResult
import net.minecraft.world.IBlockAccess
import net.minecraft.world.World

/**
 * Gun smith table block.
 * Renders with ENTITYBLOCK_ANIMATED for TESR-based 3D rendering.
 */
class LegacyGunSmithTableBlock(path: String) :
    LegacyBaseBlock(path, Material.WOOD, SoundType.WOOD) {

    /**
     * ENTITYBLOCK_ANIMATED skips the static block model, so the table is drawn by its tile entity
     * renderer.
     */
    override fun getRenderType(state: IBlockState): EnumBlockRenderType {
        return EnumBlockRenderType.ENTITYBLOCK_ANIMATED
    }

    override fun createNewTileEntity(worldIn: World, meta: Int): TileEntity {
        val te = GunSmithTableTileEntity()
        // requireNotNull throws if the block has no registry name, so the block must be registered
        // before any tile entity is created.
        te.blockId = requireNotNull(registryName)
        return te
    }

    override fun getDrops(
        drops: NonNullList<ItemStack>,
        world: IBlockAccess,
        pos: BlockPos,
        state: IBlockState,
        fortune: Int,
    ) {
        val item = Item.getItemFromBlock(this)
        // A block without an item form adds no drop at all.
        if (item == Items.AIR) return
        val drop = ItemStack(item)
        val te = world.getTileEntity(pos)
        // Without a table tile entity or a LegacyBlockItem, the drop is a plain item carrying no
        // block id.
        if (item is LegacyBlockItem && te is GunSmithTableTileEntity) {
            item.setBlockId(drop, te.blockId)
        }
        drops.add(drop)
    }

    // A harvesting player's removal waits until harvestBlock, so getDrops still finds the tile entity.
    override fun removedByPlayer(state: IBlockState, world: World, pos: BlockPos, player: EntityPlayer, willHarvest: Boolean): Boolean =
        willHarvest || super.removedByPlayer(state, world, pos, player, false)

    /**
     * Reached after removedByPlayer left the block standing: super builds and spawns the drops
     * while the tile entity still exists, and only then is the block cleared.
     */
    override fun harvestBlock(worldIn: World, player: EntityPlayer, pos: BlockPos, state: IBlockState, te: TileEntity?, stack: ItemStack) {
        super.harvestBlock(worldIn, player, pos, state, te, stack)
        worldIn.setBlockToAir(pos)
    }

    /**
     * Builds the middle-click stack the same way as getDrops, so a picked table keeps its block
     * id.
     */
    override fun getPickBlock(
        state: IBlockState,
        target: RayTraceResult,
        world: World,
        pos: BlockPos,
        player: EntityPlayer,
    ): ItemStack {
        val item = Item.getItemFromBlock(this)
        val drop = ItemStack(item)
        val te = world.getTileEntity(pos)
        if (item is LegacyBlockItem && te is GunSmithTableTileEntity) {
            item.setBlockId(drop, te.blockId)
        }
        return drop
    }

    override fun onBlockActivated(
        worldIn: World,
        pos: BlockPos,
        state: IBlockState,
        playerIn: EntityPlayer,
        hand: EnumHand,
        facing: EnumFacing,
        hitX: Float,
        hitY: Float,
        hitZ: Float,
    ): Boolean {
        if (worldIn.isRemote) return true
        // A missing tile entity still consumes the click but opens nothing and plays no sound.
        val te = worldIn.getTileEntity(pos) as? GunSmithTableTileEntity ?: return true
        // Opens the gun smith table screen.
        playerIn.openGui(
            TACZLegacy, LegacyGuiIds.GUN_SMITH_TABLE,
            worldIn, pos.x, pos.y, pos.z,
        )
        // With null as the player argument, the sound goes to every nearby player, including the
        // one who clicked.
        worldIn.playSound(
            null, pos, SoundEvents.field_187891_gV,
            SoundCategory.BLOCKS, 1f, 1f,
        )
        return true
    }
}
