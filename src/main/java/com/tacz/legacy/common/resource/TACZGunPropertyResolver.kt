package com.tacz.legacy.common.resource

import com.tacz.legacy.api.item.IGun
import com.tacz.legacy.api.modifier.Modifier
import com.tacz.legacy.common.item.ModernKineticGunItem
import net.minecraft.item.ItemStack

/** Gun properties that depend on the attachments installed on a gun stack. */
object TACZGunPropertyResolver {
    /** The pack entries of the attachments installed on [stack] (ids the snapshot does not know are skipped). */
    internal fun installedAttachments(stack: ItemStack, iGun: IGun): List<TACZAttachmentEntry> {
        val gunItem = iGun as? ModernKineticGunItem ?: return emptyList()
        val snapshot = TACZGunPackRuntimeRegistry.getSnapshot()
        return gunItem.getInstalledAttachments(stack).values.mapNotNull { snapshot.attachments[it] }
    }

    /** The values that the installed attachments give to the modifier [reader] reads, in slot order. */
    internal fun <T> collectGunModifierValues(stack: ItemStack, iGun: IGun, reader: TACZModifierReader<T>): List<T> {
        val snapshot = TACZGunPackRuntimeRegistry.getSnapshot()
        return installedAttachments(stack, iGun).mapNotNull { attachment ->
            @Suppress("UNCHECKED_CAST")
            TACZAttachmentModifierRegistry.modifiersOf(snapshot, attachment)[reader.id]?.value as T?
        }
    }

    /** Every numeric modifier the installed attachments define under [modifierId] ("ads", "rpm", …). */
    fun collectGunNumericModifiers(stack: ItemStack, iGun: IGun, modifierId: String): List<Modifier> {
        val snapshot = TACZGunPackRuntimeRegistry.getSnapshot()
        return installedAttachments(stack, iGun).flatMap { attachment ->
            @Suppress("UNCHECKED_CAST")
            (TACZAttachmentModifierRegistry.modifiersOf(snapshot, attachment)[modifierId]?.value as? List<Modifier>).orEmpty()
        }
    }

    fun collectExplosionModifiers(stack: ItemStack, iGun: IGun): List<TACZExplosionModifierValue> =
        collectGunModifierValues(stack, iGun, TACZExplosionModifierReader)

    /** True when an installed attachment defines "silence" without "use_silence_sound": false. */
    fun hasSilencer(stack: ItemStack, iGun: IGun): Boolean = installedAttachments(stack, iGun).any { attachment ->
        val silence = attachment.data["silence"]
        silence != null && !silence.isJsonNull &&
            !(silence.isJsonObject && !silence.asJsonObject.booleanValue("use_silence_sound", true))
    }

    /** Spread in degrees (standing, fully aimed) after the attachments' "inaccuracy" modifiers. */
    internal fun resolveInaccuracyProfile(stack: ItemStack, iGun: IGun, gunData: GunCombatData): Pair<Float, Float> {
        val modifiers = collectGunNumericModifiers(stack, iGun, "inaccuracy")
        if (modifiers.isEmpty()) return gunData.standInaccuracy to gunData.aimInaccuracy
        return TACZAttachmentModifierRegistry.evalNumeric(modifiers, gunData.standInaccuracy).toFloat().coerceAtLeast(0f) to
            TACZAttachmentModifierRegistry.evalNumeric(modifiers, gunData.aimInaccuracy).toFloat().coerceAtLeast(0f)
    }

    /** Camera kick in degrees (pitch, yaw) of one shot after the attachments' "recoil" modifiers. */
    internal fun resolveCameraRecoil(stack: ItemStack, iGun: IGun, gunData: GunCombatData): Pair<Float, Float> {
        val modifiers = collectGunNumericModifiers(stack, iGun, "recoil")
        if (modifiers.isEmpty()) return gunData.recoilPitch to gunData.recoilYaw
        return TACZAttachmentModifierRegistry.evalNumeric(modifiers, gunData.recoilPitch).toFloat().coerceAtLeast(0f) to
            TACZAttachmentModifierRegistry.evalNumeric(modifiers, gunData.recoilYaw).toFloat().coerceAtLeast(0f)
    }
}
