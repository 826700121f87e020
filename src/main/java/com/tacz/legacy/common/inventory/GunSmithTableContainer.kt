package com.tacz.legacy.common.inventory

import com.tacz.legacy.api.DefaultAssets
import com.tacz.legacy.common.application.gunsmith.LegacyGunSmithRecipe
import com.tacz.legacy.common.application.gunsmith.LegacyGunSmithingRuntime
import com.tacz.legacy.common.block.entity.GunSmithTableTileEntity
import net.minecraft.entity.player.EntityPlayer
import net.minecraft.entity.player.InventoryPlayer
import net.minecraft.inventory.Container
import net.minecraft.inventory.Slot
import net.minecraft.item.ItemStack
import net.minecraft.util.ResourceLocation
import net.minecraft.util.math.BlockPos
import net.minecraft.world.World

/**
 * The gun smith table's menu: the recipes of the table's block id, and the player's inventory as
 * slots off-screen, since the host sends the client only an open container's slots. Both sides build
 * the same list, so a recipe is named by its index; the client's choice reaches [enchantItem] on
 * the server (the vanilla button packet).
 */
class GunSmithTableContainer(
    private val playerInventory: InventoryPlayer,
    private val world: World,
    private val blockPos: BlockPos,
) : Container() {

    val blockId: ResourceLocation =
        (world.getTileEntity(blockPos) as? GunSmithTableTileEntity)?.blockId ?: DefaultAssets.DEFAULT_BLOCK_ID

    /** Grouped by the block's tabs, in their order. */
    val recipes: List<LegacyGunSmithRecipe> =
        LegacyGunSmithingRuntime.visibleRecipes(blockId, null, emptySet(), "", ItemStack.EMPTY, false)

    /** The block's tabs that have recipes, in order. */
    val tabs: List<String> = recipes.map { it.tab }.distinct()

    init {
        for (index in 0 until 36) addSlotToContainer(Slot(playerInventory, (index + 9) % 36, -2000, -2000))
    }

    /** Shift-click moves nothing. */
    override fun transferStackInSlot(playerIn: EntityPlayer, index: Int): ItemStack = ItemStack.EMPTY

    fun recipesOf(tab: String): List<LegacyGunSmithRecipe> = recipes.filter { it.tab == tab }

    fun canCraft(recipe: LegacyGunSmithRecipe): Boolean = LegacyGunSmithingRuntime.canCraft(playerInventory, recipe)

    /** Crafts the recipe at index [id] for [playerIn]; false when the index or the materials are missing. */
    override fun enchantItem(playerIn: EntityPlayer, id: Int): Boolean {
        val recipe = recipes.getOrNull(id) ?: return false
        return LegacyGunSmithingRuntime.craft(playerIn, recipe)
    }

    override fun canInteractWith(playerIn: EntityPlayer): Boolean {
        if (world.getTileEntity(blockPos) !is GunSmithTableTileEntity) return false
        return playerIn.getDistanceSq(blockPos.x + 0.5, blockPos.y + 0.5, blockPos.z + 0.5) <= 64.0
    }
}
