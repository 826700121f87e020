package com.tacz.legacy.common.entity.shooter

import com.google.gson.JsonObject
import com.tacz.legacy.api.item.IGun
import com.tacz.legacy.api.item.attachment.AttachmentType
import com.tacz.legacy.api.item.gun.FireMode
import com.tacz.legacy.common.item.ModernKineticGunItem
import com.tacz.legacy.common.resource.GunCombatData
import com.tacz.legacy.common.resource.GunDataAccessor
import com.tacz.legacy.common.resource.TACZAttachmentModifierRegistry
import com.tacz.legacy.common.resource.TACZGunPackRuntimeRegistry
import com.tacz.legacy.common.resource.TACZGunPropertyResolver
import net.minecraft.item.ItemStack
import net.minecraft.util.ResourceLocation

/** The drawn gun as the shooter logic needs it: the live stack, its gun id and the pack's data. */
internal class HeldGun(val stack: ItemStack, val iGun: IGun, val gunId: ResourceLocation, val gunData: GunCombatData) {
    private val gunItem: ModernKineticGunItem? get() = stack.item as? ModernKineticGunItem

    var ammoCount: Int
        get() = gunItem?.getCurrentAmmoCount(stack) ?: 0
        set(value) {
            gunItem?.setCurrentAmmoCount(stack, value)
        }

    var fireMode: FireMode
        get() = gunItem?.getFireMode(stack) ?: gunData.fireModes.first()
        set(value) {
            gunItem?.setFireMode(stack, value)
        }

    /** The gun data value of [modifierId] after the installed attachments' modifiers. */
    fun modified(modifierId: String, base: Float): Float = modifiedGunValue(stack, iGun, modifierId, base)

    /** The data JSON of the attachment installed in [type]'s slot, or null when the slot is empty or unknown. */
    fun attachmentData(type: AttachmentType): JsonObject? {
        val attachmentId = gunItem?.getAttachmentId(stack, type) ?: return null
        return TACZGunPackRuntimeRegistry.getSnapshot().attachments[attachmentId]?.data
    }

    /** Rounds that fill the magazine: the extended-magazine amount of the installed level, else the gun's amount. */
    fun magazineSize(): Int {
        val level = attachmentData(AttachmentType.EXTENDED_MAG)?.get("extended_mag_level")?.takeIf { it.isJsonPrimitive }?.asInt ?: 0
        val extended = gunData.extendedMagAmmoAmount
        if (level <= 0 || extended == null || extended.isEmpty()) return gunData.ammoAmount
        return extended[level.coerceAtMost(extended.size) - 1]
    }

    /** Milliseconds between two shots at the gun's (attachment-modified) rounds per minute. */
    fun shootIntervalMs(): Long = (60_000f / modified("rpm", gunData.roundsPerMinute.toFloat()).coerceAtLeast(1f)).toLong()

    companion object {
        /** The gun [stack] as a HeldGun, or null for an empty stack, a non-gun or a gun id the packs don't define. */
        fun of(stack: ItemStack?): HeldGun? {
            if (stack == null || stack.isEmpty) return null
            val iGun = stack.item as? IGun ?: return null
            val gunId = iGun.getGunId(stack)
            val gunData = GunDataAccessor.getGunData(gunId) ?: return null
            return HeldGun(stack, iGun, gunId, gunData)
        }
    }
}

/** [base] after the numeric modifiers of id [modifierId] of the attachments on the gun [stack]. */
internal fun modifiedGunValue(stack: ItemStack, iGun: IGun, modifierId: String, base: Float): Float {
    val modifiers = TACZGunPropertyResolver.collectGunNumericModifiers(stack, iGun, modifierId)
    return if (modifiers.isEmpty()) base else TACZAttachmentModifierRegistry.evalNumeric(modifiers, base).toFloat()
}

/** The drawn gun of this shooter, read from the live main-hand supplier. */
internal fun ShooterDataHolder.heldGun(): HeldGun? = HeldGun.of(currentGunItem?.get())
