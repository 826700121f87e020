package com.tacz.legacy.common.item

import com.tacz.legacy.api.DefaultAssets
import com.tacz.legacy.api.item.IGun
import com.tacz.legacy.api.item.attachment.AttachmentType
import com.tacz.legacy.api.item.gun.FireMode
import com.tacz.legacy.common.registry.LegacyCreativeTabs
import com.tacz.legacy.common.resource.GunDataAccessor
import com.tacz.legacy.common.resource.TACZGunPackPresentation
import com.tacz.legacy.common.resource.TACZGunPackRuntimeRegistry
import net.minecraft.client.util.ITooltipFlag
import net.minecraft.creativetab.CreativeTabs
import net.minecraft.item.Item
import net.minecraft.item.ItemStack
import net.minecraft.nbt.NBTTagCompound
import net.minecraft.util.NonNullList
import net.minecraft.util.ResourceLocation
import net.minecraft.world.World
import net.minecraftforge.common.util.Constants
import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly

/**
 * The one gun item: a stack is the pack gun named by its GunId tag, with its rounds (GunCurrentAmmoCount), fire mode
 * (GunFireMode, a FireMode name) and installed attachments (Attachments: attachment type name → attachment id).
 */
class ModernKineticGunItem : Item(), IGun {
    init {
        setMaxStackSize(1)
        // Set as the item's own tab (not only through getCreativeTabs), so the search tab lists the guns too.
        setCreativeTab(LegacyCreativeTabs.GUNS)
    }

    /** One loaded stack per pack gun, in sortedGuns order. */
    override fun getSubItems(tab: CreativeTabs, items: NonNullList<ItemStack>) {
        if (!isInCreativeTab(tab)) return
        for (gun in TACZGunPackPresentation.sortedGuns(TACZGunPackRuntimeRegistry.getSnapshot())) {
            items.add(createGunStack(gun.id))
        }
    }

    /** A stack of [gunId] with a full magazine and the gun's first fire mode. */
    fun createGunStack(gunId: ResourceLocation): ItemStack {
        val stack = ItemStack(this)
        setGunId(stack, gunId)
        GunDataAccessor.getGunData(gunId)?.let {
            setCurrentAmmoCount(stack, it.ammoAmount)
            setFireMode(stack, it.fireModes.first())
        }
        return stack
    }

    override fun getGunId(gun: ItemStack): ResourceLocation {
        val raw = gun.tagCompound?.getString(GUN_ID_TAG)?.takeIf { it.isNotBlank() }
        return raw?.let(::ResourceLocation) ?: DefaultAssets.EMPTY_GUN_ID
    }

    override fun setGunId(gun: ItemStack, gunId: ResourceLocation?) {
        if (gunId == null) gun.ensureTag().removeTag(GUN_ID_TAG) else gun.ensureTag().setString(GUN_ID_TAG, gunId.toString())
    }

    fun getCurrentAmmoCount(gun: ItemStack): Int = gun.tagCompound?.getInteger(AMMO_COUNT_TAG) ?: 0

    fun setCurrentAmmoCount(gun: ItemStack, count: Int) {
        gun.ensureTag().setInteger(AMMO_COUNT_TAG, count.coerceAtLeast(0))
    }

    /** The stored mode; without one (or an unknown name) the gun's first mode, or UNKNOWN for an unknown gun. */
    fun getFireMode(gun: ItemStack): FireMode {
        val stored = gun.tagCompound?.getString(FIRE_MODE_TAG)
        return FireMode.entries.firstOrNull { it.name == stored }
            ?: GunDataAccessor.getGunData(getGunId(gun))?.fireModes?.first()
            ?: FireMode.UNKNOWN
    }

    fun setFireMode(gun: ItemStack, fireMode: FireMode) {
        gun.ensureTag().setString(FIRE_MODE_TAG, fireMode.name)
    }

    /** The attachment installed in [type]'s slot, or EMPTY_ATTACHMENT_ID. */
    fun getAttachmentId(gun: ItemStack, type: AttachmentType): ResourceLocation {
        val raw = gun.tagCompound?.getCompoundTag(ATTACHMENTS_TAG)?.getString(type.serializedName)?.takeIf { it.isNotBlank() }
        return raw?.let(::ResourceLocation) ?: DefaultAssets.EMPTY_ATTACHMENT_ID
    }

    /** Installs [attachmentId] in [type]'s slot; null or EMPTY_ATTACHMENT_ID empties the slot. */
    fun setAttachmentId(gun: ItemStack, type: AttachmentType, attachmentId: ResourceLocation?) {
        val tag = gun.ensureTag()
        val attachments = if (tag.hasKey(ATTACHMENTS_TAG, Constants.NBT.TAG_COMPOUND)) tag.getCompoundTag(ATTACHMENTS_TAG) else NBTTagCompound()
        if (attachmentId == null || attachmentId == DefaultAssets.EMPTY_ATTACHMENT_ID) {
            attachments.removeTag(type.serializedName)
        } else {
            attachments.setString(type.serializedName, attachmentId.toString())
        }
        tag.setTag(ATTACHMENTS_TAG, attachments)
    }

    /** Every filled attachment slot, in AttachmentType order. */
    fun getInstalledAttachments(gun: ItemStack): Map<AttachmentType, ResourceLocation> =
        AttachmentType.entries.filter { it != AttachmentType.NONE }
            .associateWith { getAttachmentId(gun, it) }
            .filterValues { it != DefaultAssets.EMPTY_ATTACHMENT_ID }

    override fun getItemStackDisplayName(stack: ItemStack): String =
        LegacyRuntimeTooltipSupport.resolveDisplayName(stack, super.getItemStackDisplayName(stack))

    @SideOnly(Side.CLIENT)
    override fun addInformation(stack: ItemStack, worldIn: World?, tooltip: MutableList<String>, flagIn: ITooltipFlag) {
        LegacyRuntimeTooltipSupport.appendTooltip(stack, tooltip, flagIn.isAdvanced)
    }

    companion object {
        const val GUN_ID_TAG = "GunId"
        const val AMMO_COUNT_TAG = "GunCurrentAmmoCount"
        const val FIRE_MODE_TAG = "GunFireMode"
        const val ATTACHMENTS_TAG = "Attachments"
    }
}
