/*
 * Places, opens and removes a chunk loader whose tile entity records the placing player as its
 * owner. On server-side placement by a player, the owner is stored first. The per-player limit
 * from the server config is then checked against loaded chunk loaders with that owner; over the
 * limit, the block is removed and one item is refunded. Being added and neighbour changes ask the
 * tile entity to refresh, and breaking notifies it before the base removal runs.
 */
package com.tacz.legacy.common.block

import com.tacz.legacy.TACZLegacy
import com.tacz.legacy.common.block.entity.ChunkLoaderTileEntity
import com.tacz.legacy.common.config.LegacyConfigManager
import com.tacz.legacy.common.gui.LegacyGuiIds
import net.minecraft.block.SoundType
import net.minecraft.block.material.Material
import net.minecraft.block.state.IBlockState
import net.minecraft.entity.EntityLivingBase
import net.minecraft.entity.player.EntityPlayer
import net.minecraft.inventory.InventoryHelper
import net.minecraft.item.ItemStack
import net.minecraft.tileentity.TileEntity
import net.minecraft.util.EnumFacing
import net.minecraft.util.EnumHand
import net.minecraft.util.math.BlockPos
import net.minecraft.util.text.TextComponentTranslation
import net.minecraft.world.IBlockAccess
import net.minecraft.world.World

/**
 * Chunk loader block.
 * Placement limit enforced per player via config.
 */
class LegacyChunkLoaderBlock(
    path: String,
) : LegacyBaseBlock(path, Material.ROCK, SoundType.STONE) {

    init {
        setHardness(3.0f)
        setResistance(6.0f)
    }

    override fun createNewTileEntity(worldIn: World, meta: Int): TileEntity {
        return ChunkLoaderTileEntity()
    }

    override fun onBlockPlacedBy(
        worldIn: World,
        pos: BlockPos,
        state: IBlockState,
        placer: EntityLivingBase,
        stack: ItemStack,
    ) {
        super.onBlockPlacedBy(worldIn, pos, state, placer, stack)
        // Ownership and the limit are applied only on the server side and only when a player does
        // the placing.
        if (!worldIn.isRemote && placer is EntityPlayer) {
            val te = worldIn.getTileEntity(pos)
            (te as? ChunkLoaderTileEntity)?.apply {
                ownerUuid = placer.uniqueID
                ownerName = placer.name
                markDirty()
            }
            enforceChunkLoaderLimit(worldIn, pos, placer, stack)
        }
    }

    private fun enforceChunkLoaderLimit(
        world: World,
        pos: BlockPos,
        player: EntityPlayer,
        stack: ItemStack,
    ) {
        val limit = LegacyConfigManager.server.chunkLoaderLimitPerPlayer
        // A limit of zero or less turns the check off, and players in creative mode are never
        // limited.
        if (limit <= 0 || player.capabilities.isCreativeMode) return
        val ownerUuid = player.uniqueID
        // The loader just placed is counted too, because its owner was set above. Only tile
        // entities in the world's loaded list are seen. Example: with a limit of 2, placing a
        // third loader gives count 3, which is above 2, so it is removed.
        val count = world.loadedTileEntityList.count { tile ->
            tile is ChunkLoaderTileEntity && tile.ownerUuid == ownerUuid
        }
        if (count <= limit) return
        // Clearing the block goes through breakBlock below, so the rejected loader's tile entity
        // also gets onBroken.
        world.setBlockToAir(pos)
        // One item back, a copy: the item use then shrinks the held stack. If the inventory
        // cannot take it, it is dropped at the block position.
        val refund = stack.copy().splitStack(1)
        if (!player.inventory.addItemStackToInventory(refund)) {
            InventoryHelper.spawnItemStack(world, pos.x.toDouble(), pos.y.toDouble(), pos.z.toDouble(), refund)
        }
        player.sendMessage(TextComponentTranslation("message.tacz.chunk_loader.limit_reached", limit))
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
        // The client only reports the click as handled, and only the server opens the screen. A
        // position without a chunk loader tile entity still consumes the click but opens nothing.
        if (worldIn.isRemote) return true
        val te = worldIn.getTileEntity(pos) as? ChunkLoaderTileEntity ?: return true
        // Opens the chunk loader screen for this position.
        playerIn.openGui(
            TACZLegacy, LegacyGuiIds.CHUNK_LOADER,
            worldIn, pos.x, pos.y, pos.z,
        )
        return true
    }

    /**
     * A freshly added loader refreshes its tile entity straight away, as it also does on every
     * neighbour change.
     */
    override fun onBlockAdded(worldIn: World, pos: BlockPos, state: IBlockState) {
        super.onBlockAdded(worldIn, pos, state)
        (worldIn.getTileEntity(pos) as? ChunkLoaderTileEntity)?.refresh()
    }

    override fun onNeighborChange(world: IBlockAccess, pos: BlockPos, neighbor: BlockPos) {
        // Neighbour changes may arrive with a plain IBlockAccess; only a real World is used,
        // otherwise nothing is refreshed.
        val worldIn = world as? World ?: return
        (worldIn.getTileEntity(pos) as? ChunkLoaderTileEntity)?.refresh()
    }

    /**
     * onBroken is called before super, while the tile entity is still present at this position.
     */
    override fun breakBlock(worldIn: World, pos: BlockPos, state: IBlockState) {
        (worldIn.getTileEntity(pos) as? ChunkLoaderTileEntity)?.onBroken()
        super.breakBlock(worldIn, pos, state)
    }
}
