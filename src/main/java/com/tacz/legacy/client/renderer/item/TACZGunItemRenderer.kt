package com.tacz.legacy.client.renderer.item

import com.tacz.legacy.api.item.IGun
import com.tacz.legacy.client.resource.TACZClientAssetManager
import com.tacz.legacy.common.resource.TACZGunPackPresentation
import com.tacz.legacy.common.resource.TACZGunPackRuntimeRegistry
import net.minecraft.client.Minecraft
import net.minecraft.client.renderer.GlStateManager
import net.minecraft.client.renderer.tileentity.TileEntityItemStackRenderer
import net.minecraft.item.ItemStack
import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly

/** Draws a gun stack with its display's model and texture (no arms: those are for first person). */
@SideOnly(Side.CLIENT)
object TACZGunItemRenderer : TileEntityItemStackRenderer() {
    override fun renderByItem(stack: ItemStack) {
        val gunId = IGun.getIGunOrNull(stack)?.getGunId(stack) ?: return
        val displayId = TACZGunPackPresentation.resolveGunDisplayId(TACZGunPackRuntimeRegistry.getSnapshot(), gunId) ?: return
        val display = TACZClientAssetManager.getGunDisplayInstance(displayId) ?: return
        val model = display.model ?: return
        drawInItemSpace {
            display.texture?.let { Minecraft.getMinecraft().textureManager.bindTexture(it) }
            model.render()
        }
    }
}

/**
 * Runs [draw] with a Bedrock model's space set in the item's block space: the model's feet at the
 * bottom centre, upright (translate(0.5, 1.5, 0.5), then 180° about Z), as the drone and grenade
 * item renderers do.
 */
internal inline fun drawInItemSpace(draw: () -> Unit) {
    GlStateManager.pushMatrix()
    GlStateManager.translate(0.5f, 1.5f, 0.5f)
    GlStateManager.rotate(180f, 0f, 0f, 1f)
    GlStateManager.enableRescaleNormal()
    draw()
    GlStateManager.disableRescaleNormal()
    GlStateManager.popMatrix()
}
