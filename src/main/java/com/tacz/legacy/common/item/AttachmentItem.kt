/*
 * Defines one attachment item whose stacks carry their identity and settings in per-stack data,
 * while the attachment definitions come from the current TACZGunPackRuntimeRegistry snapshot. The
 * creative list builds one stack per attachment and writes each id through setAttachmentId.
 * getAttachmentId reads that id back, and getType, the display name and the tooltip all pass it to
 * the snapshot and TACZGunPackPresentation. Zoom number and laser color are stored beside the id
 * under their own tag keys.
 */
package com.tacz.legacy.common.item

import com.tacz.legacy.api.DefaultAssets
import com.tacz.legacy.api.item.IAttachment
import com.tacz.legacy.api.item.attachment.AttachmentType
import com.tacz.legacy.common.registry.LegacyCreativeTabs
import com.tacz.legacy.common.resource.TACZGunPackPresentation
import com.tacz.legacy.common.resource.TACZGunPackRuntimeRegistry
import net.minecraft.client.util.ITooltipFlag
import net.minecraft.creativetab.CreativeTabs
import net.minecraft.item.Item
import net.minecraft.item.ItemStack
import net.minecraft.util.NonNullList
import net.minecraft.util.ResourceLocation
import net.minecraft.util.text.TextFormatting
import net.minecraft.world.World
import net.minecraftforge.common.util.Constants
import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly

class AttachmentItem : Item(), IAttachment {
    init {
        field_77777_bU = 1
    }

    /**
     * The item is listed in every attachment category tab, and func_150895_a below narrows each
     * tab's contents by type.
     */
    override fun getCreativeTabs(): Array<CreativeTabs> = LegacyCreativeTabs.attachmentCategoryTabs

    override fun func_150895_a(tab: CreativeTabs, items: NonNullList<ItemStack>) {
        // Tabs this item does not belong to are skipped before the snapshot is read.
        if (!func_194125_a(tab)) return
        val snapshot = TACZGunPackRuntimeRegistry.getSnapshot()
        val requestedType = LegacyCreativeTabs.attachmentTypeForTab(tab)
        // When the snapshot has no attachments, one plain stack with no id is listed so the item
        // still shows up.
        val attachments = TACZGunPackPresentation.sortedAttachments(snapshot)
        if (attachments.isEmpty()) {
            items.add(ItemStack(this))
            return
        }
        // A null requested type means the tab takes every type; otherwise only attachments whose
        // serialized type maps to the same AttachmentType are kept, in the sorted order.
        attachments
            .asSequence()
            .filter { attachment ->
                requestedType == null || AttachmentType.fromSerializedName(attachment.index.type) == requestedType
            }
            .forEach { attachment ->
                val stack = ItemStack(this)
                setAttachmentId(stack, attachment.id)
                items.add(stack)
            }
    }

    override fun getAttachmentId(stack: ItemStack): ResourceLocation {
        // A missing or blank stored id falls back to DefaultAssets.EMPTY_ATTACHMENT_ID, so callers
        // never receive an empty ResourceLocation.
        val raw = stack.func_77978_p()?.func_74779_i(ATTACHMENT_ID_TAG)?.takeIf { it.isNotBlank() }
        return raw?.let(::ResourceLocation) ?: DefaultAssets.EMPTY_ATTACHMENT_ID
    }

    override fun setAttachmentId(stack: ItemStack, attachmentId: ResourceLocation?) {
        // A null id never reaches toString; that branch acts on ATTACHMENT_ID_TAG alone, and
        // ensureTag runs first on both paths.
        if (attachmentId == null) {
            stack.ensureTag().func_82580_o(ATTACHMENT_ID_TAG)
            return
        }
        stack.ensureTag().func_74778_a(ATTACHMENT_ID_TAG, attachmentId.toString())
    }

    /**
     * A stack with no tag reports zoom number 0.
     */
    override fun getZoomNumber(stack: ItemStack): Int =
        stack.func_77978_p()?.func_74762_e(ZOOM_NUMBER_TAG) ?: 0

    override fun setZoomNumber(stack: ItemStack, zoomNumber: Int) {
        stack.ensureTag().func_74768_a(ZOOM_NUMBER_TAG, zoomNumber)
    }

    override fun getType(stack: ItemStack): AttachmentType {
        val snapshot = TACZGunPackRuntimeRegistry.getSnapshot()
        // An id missing from the snapshot passes null to fromSerializedName, so unknown or empty
        // attachments get whatever type that method returns for null.
        val attachment = snapshot.attachments[getAttachmentId(stack)]
        return AttachmentType.fromSerializedName(attachment?.index?.type)
    }

    override fun hasCustomLaserColor(stack: ItemStack): Boolean =
        stack.func_77978_p()?.func_150297_b(LASER_COLOR_TAG, Constants.NBT.TAG_INT) ?: false

    override fun getLaserColor(stack: ItemStack): Int =
        if (!hasCustomLaserColor(stack)) DEFAULT_LASER_COLOR else stack.func_77978_p()?.func_74762_e(LASER_COLOR_TAG) ?: DEFAULT_LASER_COLOR

    override fun setLaserColor(stack: ItemStack, color: Int) {
        stack.ensureTag().func_74768_a(LASER_COLOR_TAG, color)
    }

    override fun func_77653_i(stack: ItemStack): String {
        val snapshot = TACZGunPackRuntimeRegistry.getSnapshot()
        // The item's own base name is the fallback when the pack has no localized name for this
        // id.
        return TACZGunPackPresentation.localizedAttachmentName(
            snapshot = snapshot,
            attachmentId = getAttachmentId(stack),
            fallback = super.func_77653_i(stack),
        )
    }

    @SideOnly(Side.CLIENT)
    override fun func_77624_a(
        stack: ItemStack,
        worldIn: World?,
        tooltip: MutableList<String>,
        flagIn: ITooltipFlag
    ) {
        val snapshot = TACZGunPackRuntimeRegistry.getSnapshot()
        val attachmentId = getAttachmentId(stack)
        // Each optional line is added only when the presentation lookup returns non-null, in this
        // order: description, type name, compatible gun count (only when above zero), then pack
        // name.
        TACZGunPackPresentation.localizedAttachmentTooltip(snapshot, attachmentId)?.let { tooltip.add(TextFormatting.GRAY.toString() + it) }
        TACZGunPackPresentation.localizedAttachmentTypeName(snapshot, attachmentId)?.let { tooltip.add(TextFormatting.DARK_AQUA.toString() + it) }
        val compatibleGuns = TACZGunPackPresentation.compatibleGunCount(snapshot, attachmentId)
        if (compatibleGuns > 0) {
            tooltip.add(TextFormatting.GRAY.toString() + "Compatible guns: " + compatibleGuns)
        }
        TACZGunPackPresentation.localizedPackName(snapshot, attachmentId)?.let {
            tooltip.add(TextFormatting.BLUE.toString() + TextFormatting.ITALIC + it)
        }
        // Both the raw stored id and the display id resolved from the snapshot are passed on for
        // the advanced section.
        appendAdvancedTooltip(tooltip, flagIn, attachmentId, TACZGunPackPresentation.resolveAttachmentDisplayId(snapshot, attachmentId))
    }

    companion object {
        const val ATTACHMENT_ID_TAG = "AttachmentId"
        const val ZOOM_NUMBER_TAG = "ZoomNumber"
        const val LASER_COLOR_TAG = "LaserColor"
        private const val DEFAULT_LASER_COLOR = 0xFF0000
    }
}
