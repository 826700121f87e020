/*
 * Reads and writes the data kept on an attachment item's stacks: id, zoom, laser colour. It also
 * gives the slot type, so callers need no concrete item class.
 */
package com.tacz.legacy.api.item

import com.tacz.legacy.api.item.attachment.AttachmentType
import net.minecraft.item.ItemStack
import net.minecraft.util.ResourceLocation

/** An attachment item: its stacks carry the pack attachment id. */
interface IAttachment {
    fun getAttachmentId(stack: ItemStack): ResourceLocation

    fun setAttachmentId(stack: ItemStack, attachmentId: ResourceLocation?)

    fun getZoomNumber(stack: ItemStack): Int

    fun setZoomNumber(stack: ItemStack, zoomNumber: Int)

    fun getType(stack: ItemStack): AttachmentType

    fun hasCustomLaserColor(stack: ItemStack): Boolean

    fun getLaserColor(stack: ItemStack): Int

    fun setLaserColor(stack: ItemStack, color: Int)
}
