/*
 * Builds the creative tabs: five fixed ones plus one per attachment type other than NONE, with
 * each attachment tab mapped back to its type. Icons are lambdas, and the gun, ammo and attachment
 * ones read the current gun pack snapshot, so the first sorted entry becomes the icon whenever the
 * packs change.
 */
package com.tacz.legacy.common.registry

import com.tacz.legacy.api.item.attachment.AttachmentType
import com.tacz.legacy.common.item.LegacyItems
import com.tacz.legacy.common.resource.TACZGunPackPresentation
import com.tacz.legacy.common.resource.TACZGunPackRuntimeRegistry
import net.minecraft.creativetab.CreativeTabs
import net.minecraft.item.ItemStack

/** The mod's creative tabs (labels "tacz.<name>", lang keys "itemGroup.tacz.<name>"); icons are read when shown. */
object LegacyCreativeTabs {
    val GUNS: CreativeTabs = tab("guns") {
        // With no gun loaded, the icon falls back to a plain gun stack without a GunId.
        TACZGunPackPresentation.sortedGuns(TACZGunPackRuntimeRegistry.getSnapshot()).firstOrNull()
            ?.let { LegacyItems.MODERN_KINETIC_GUN.createGunStack(it.id) } ?: ItemStack(LegacyItems.MODERN_KINETIC_GUN)
    }
    val AMMO: CreativeTabs = tab("ammo") {
        // Without any ammo in the snapshot, the stack keeps no ammo id.
        ItemStack(LegacyItems.AMMO).also { stack ->
            TACZGunPackPresentation.sortedAmmos(TACZGunPackRuntimeRegistry.getSnapshot()).firstOrNull()
                ?.let { LegacyItems.AMMO.setAmmoId(stack, it.first) }
        }
    }
    val OTHER: CreativeTabs = tab("other") { ItemStack(LegacyItems.AMMO_BOX) }
    val TACTICAL: CreativeTabs = tab("tactical") { ItemStack(LegacyItems.CHUNK_LOADER) }
    val DECORATION: CreativeTabs = tab("decoration") { ItemStack(LegacyItems.TARGET) }

    /** One tab per attachment type ("attachment_<type>"), listing the attachments of that type. */
    private val attachmentTabTypes: Map<CreativeTabs, AttachmentType> =
        AttachmentType.entries.filter { it != AttachmentType.NONE }.associateBy { type ->
            tab("attachment_${type.serializedName}") {
                // The icon is the first sorted attachment whose type matches this tab; if none
                // matches, it is a bare attachment stack.
                ItemStack(LegacyItems.ATTACHMENT).also { stack ->
                    TACZGunPackPresentation.sortedAttachments(TACZGunPackRuntimeRegistry.getSnapshot())
                        .firstOrNull { AttachmentType.fromSerializedName(it.index.type) == type }
                        ?.let { LegacyItems.ATTACHMENT.setAttachmentId(stack, it.id) }
                }
            }
        }

    val attachmentCategoryTabs: Array<CreativeTabs> = attachmentTabTypes.keys.toTypedArray()

    /** The attachment type a tab lists, or null (any other tab, e.g. search, lists every attachment). */
    fun attachmentTypeForTab(tab: CreativeTabs): AttachmentType? = attachmentTabTypes[tab]

    /**
     * Constructing a CreativeTabs appends it to the game's tab list, so tabs appear in the order
     * this object creates them.
     */
    private fun tab(name: String, icon: () -> ItemStack): CreativeTabs = object : CreativeTabs("tacz.$name") {
        override fun getTabIconItem(): ItemStack = icon()
    }
}
