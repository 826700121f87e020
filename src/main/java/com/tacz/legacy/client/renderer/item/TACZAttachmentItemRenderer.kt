/*
 * Renders attachment stacks: the stack's attachment id is mapped through the current runtime
 * snapshot to a display id, and that display's model is drawn in item block space.
 */
package com.tacz.legacy.client.renderer.item

import com.tacz.legacy.api.item.IAttachment
import com.tacz.legacy.client.resource.TACZClientAssetManager
import com.tacz.legacy.common.resource.TACZGunPackPresentation
import com.tacz.legacy.common.resource.TACZGunPackRuntimeRegistry
import net.minecraft.client.renderer.tileentity.TileEntityItemStackRenderer
import net.minecraft.item.ItemStack
import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly

/** Draws an attachment stack with its display's model and texture. */
@SideOnly(Side.CLIENT)
object TACZAttachmentItemRenderer : TileEntityItemStackRenderer() {
    override fun renderByItem(stack: ItemStack) {
        // A stack that isn't an attachment, or carries no id, draws nothing; so does an id with no
        // display or no loaded model.
        val attachmentId = (stack.item as? IAttachment)?.getAttachmentId(stack) ?: return
        val displayId = TACZGunPackPresentation.resolveAttachmentDisplayId(TACZGunPackRuntimeRegistry.getSnapshot(), attachmentId)
            ?: return
        val model = TACZClientAssetManager.getAttachmentModel(displayId) ?: return
        drawInItemSpace { model.render() }
    }
}
