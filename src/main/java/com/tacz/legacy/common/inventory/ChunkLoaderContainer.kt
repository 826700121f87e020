/*
 * Gives a chunk loader screen a container whose only slots are the player's 36 inventory slots,
 * all placed off-screen so none is drawn. Access depends on the tile entity at blockPos, looked up
 * again on every check.
 */
package com.tacz.legacy.common.inventory

import com.tacz.legacy.common.block.entity.ChunkLoaderTileEntity
import net.minecraft.entity.player.EntityPlayer
import net.minecraft.entity.player.InventoryPlayer
import net.minecraft.inventory.Container
import net.minecraft.inventory.Slot
import net.minecraft.item.ItemStack
import net.minecraft.util.math.BlockPos
import net.minecraft.world.World

public class ChunkLoaderContainer(
    private val playerInventory: InventoryPlayer,
    public val world: World,
    public val blockPos: BlockPos,
) : Container() {

    /**
     * This is looked up on each read. It is null once the block no longer holds a chunk loader,
     * which makes the interaction check below fail.
     */
    public val tile: ChunkLoaderTileEntity?
        get() = world.func_175625_s(blockPos) as? ChunkLoaderTileEntity

    init {
        addHiddenPlayerInventory(playerInventory)
    }

    override fun func_75145_c(playerIn: EntityPlayer): Boolean {
        val tileEntity = tile ?: return false
        // This is squared distance to the block centre, so 64.0 means within 8 blocks.
        val closeEnough =
            playerIn.func_70092_e(
                blockPos.func_177958_n() + 0.5,
                blockPos.func_177956_o() + 0.5,
                blockPos.func_177952_p() + 0.5,
            ) <= 64.0
        return closeEnough && tileEntity.hasAccess(playerIn)
    }

    /**
     * Shift-clicking moves nothing, because every slot gives back an empty stack.
     */
    override fun func_82846_b(playerIn: EntityPlayer, index: Int): ItemStack = ItemStack.field_190927_a

    // Player inventory slots placed off-screen.
    private fun addHiddenPlayerInventory(inventory: InventoryPlayer) {
        for (row in 0 until 3) {
            for (column in 0 until 9) {
                // These are main inventory indices 9 to 35; for example, row 1, column 2 gives 2 +
                // 1 * 9 + 9 = 20.
                func_75146_a(Slot(inventory, column + row * 9 + 9, HIDDEN_SLOT_X, HIDDEN_SLOT_Y))
            }
        }

        for (column in 0 until 9) {
            // Hotbar indices 0 to 8 are added after the main rows, so container slots 27 to 35 map
            // to them.
            func_75146_a(Slot(inventory, column, HIDDEN_SLOT_X, HIDDEN_SLOT_Y))
        }
    }

    private companion object {
        private const val HIDDEN_SLOT_X = -2000
        private const val HIDDEN_SLOT_Y = -2000
    }
}
