/*
 * Renders ammo and ammo box stacks. The stack's ammo id is mapped through the current runtime
 * snapshot to a display id, and that display's Bedrock model is drawn in item block space. Any
 * missing link along the way (wrong item, no display, no loaded model) draws nothing.
 */
package com.tacz.legacy.client.renderer.item

import com.tacz.legacy.api.DefaultAssets
import com.tacz.legacy.api.item.IAmmo
import com.tacz.legacy.api.item.IAmmoBox
import com.tacz.legacy.client.resource.TACZClientAssetManager
import com.tacz.legacy.common.resource.TACZGunPackPresentation
import com.tacz.legacy.common.resource.TACZGunPackRuntimeRegistry
import net.minecraft.client.renderer.tileentity.TileEntityItemStackRenderer
import net.minecraft.item.ItemStack
import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly

/** Draws an ammo stack, or an ammo box with the ammo it holds, with the ammo display's model. */
@SideOnly(Side.CLIENT)
object TACZAmmoItemRenderer : TileEntityItemStackRenderer() {
    override fun renderByItem(stack: ItemStack) {
        val item = stack.item
        val ammoId = when (item) {
            is IAmmo -> item.getAmmoId(stack)
            is IAmmoBox -> item.getAmmoId(stack)
            else -> return
        }
        // A box holding no ammo reports the empty id, so it is drawn as nothing.
        if (ammoId == DefaultAssets.EMPTY_AMMO_ID) return
        val displayId = TACZGunPackPresentation.resolveAmmoDisplayId(TACZGunPackRuntimeRegistry.getSnapshot(), ammoId) ?: return
        val model = TACZClientAssetManager.getAmmoModel(displayId) ?: return
        drawInItemSpace { model.render() }
    }
}
