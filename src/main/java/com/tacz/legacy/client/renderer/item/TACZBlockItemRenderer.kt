package com.tacz.legacy.client.renderer.item

import com.tacz.legacy.client.resource.TACZClientAssetManager
import com.tacz.legacy.common.item.LegacyBlockItem
import com.tacz.legacy.common.resource.TACZGunPackRuntimeRegistry
import net.minecraft.client.renderer.tileentity.TileEntityItemStackRenderer
import net.minecraft.item.ItemStack
import net.minecraft.util.ResourceLocation
import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly

/** Draws a gun smith table or workbench stack with its pack block's display model. */
@SideOnly(Side.CLIENT)
object TACZBlockItemRenderer : TileEntityItemStackRenderer() {
    override fun renderByItem(stack: ItemStack) {
        val blockId = (stack.item as? LegacyBlockItem)?.getBlockId(stack) ?: return
        val model = blockDisplayModel(blockId) ?: return
        drawInItemSpace { model.render() }
    }
}

/** The display model of a pack block (gun smith table or workbench), or null. */
internal fun blockDisplayModel(blockId: ResourceLocation): TACZClientAssetManager.DisplayModel? {
    val displayId = TACZGunPackRuntimeRegistry.getSnapshot().blocks[blockId]?.index?.display ?: return null
    return TACZClientAssetManager.getBlockModel(displayId)
}
