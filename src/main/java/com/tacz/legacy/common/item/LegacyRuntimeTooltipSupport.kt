/*
 * Builds display names and tooltip lines from the current gun pack snapshot, which is fetched anew
 * on every call. resolveDisplayName and appendTooltip both branch on the item type, and other
 * items get the fallback name or no lines. appendIds writes the id lines and is shared with the
 * top-level appendAdvancedTooltip.
 */
package com.tacz.legacy.common.item

import com.tacz.legacy.api.DefaultAssets
import com.tacz.legacy.api.item.IAmmoBox
import com.tacz.legacy.api.item.IGun
import com.tacz.legacy.common.resource.GunDataAccessor
import com.tacz.legacy.common.resource.TACZGunPackPresentation
import com.tacz.legacy.common.resource.TACZGunPackRuntimeRegistry
import net.minecraft.client.util.ITooltipFlag
import net.minecraft.item.ItemStack
import net.minecraft.util.ResourceLocation
import net.minecraft.util.text.TextFormatting

/** Names and tooltips of the stacks whose meaning comes from the gun packs (guns, ammo boxes). */
object LegacyRuntimeTooltipSupport {
    /** A gun's pack name; an ammo box's name with its ammo's name; otherwise [fallback]. */
    fun resolveDisplayName(stack: ItemStack, fallback: String): String {
        // Fetched per call, so names follow whichever snapshot is current.
        val snapshot = TACZGunPackRuntimeRegistry.getSnapshot()
        return when (val item = stack.item) {
            is IGun -> TACZGunPackPresentation.localizedGunName(snapshot, item.getGunId(stack), fallback)
            is IAmmoBox -> {
                val ammoId = item.getAmmoId(stack)
                // A box fitting every gun, or one with no ammo set, keeps the plain name.
                // Otherwise the result reads like "Ammo Box (9mm)".
                if (item.isAllTypeCreative(stack) || ammoId == DefaultAssets.EMPTY_AMMO_ID) {
                    fallback
                } else {
                    "$fallback (${TACZGunPackPresentation.localizedAmmoName(snapshot, ammoId, ammoId.toString())})"
                }
            }
            else -> fallback
        }
    }

    fun appendTooltip(stack: ItemStack, tooltip: MutableList<String>, advanced: Boolean) {
        val snapshot = TACZGunPackRuntimeRegistry.getSnapshot()
        // resolveDisplayName accepts any IGun, but only ModernKineticGunItem gets tooltip lines
        // here.
        when (val item = stack.item) {
            is ModernKineticGunItem -> {
                val gunId = item.getGunId(stack)
                TACZGunPackPresentation.localizedGunTooltip(snapshot, gunId)?.let { tooltip.add("${TextFormatting.GRAY}$it") }
                // Without gun data the ammo and fire mode lines are skipped, while the pack name
                // and ids are still added.
                GunDataAccessor.getGunData(gunId)?.let { data ->
                    val ammoName = data.ammoId?.let { TACZGunPackPresentation.localizedAmmoName(snapshot, it, it.toString()) } ?: "-"
                    // Example line: "Ammo: 9mm 12/30", the current count over the magazine size.
                    tooltip.add("${TextFormatting.GRAY}Ammo: $ammoName ${item.getCurrentAmmoCount(stack)}/${data.ammoAmount}")
                    tooltip.add("${TextFormatting.GRAY}Fire mode: ${item.getFireMode(stack).name.lowercase()}")
                }
                TACZGunPackPresentation.localizedPackName(snapshot, gunId)?.let { tooltip.add("${TextFormatting.BLUE}${TextFormatting.ITALIC}$it") }
                if (advanced) appendIds(tooltip, gunId, TACZGunPackPresentation.resolveGunDisplayId(snapshot, gunId))
            }
            is IAmmoBox -> {
                val ammoId = item.getAmmoId(stack)
                val creative = item.isCreative(stack) || item.isAllTypeCreative(stack)
                // A box fitting every gun shows only this line, with no ammo name, count or pack.
                if (item.isAllTypeCreative(stack)) {
                    tooltip.add("${TextFormatting.GRAY}Fits every gun")
                } else if (ammoId != DefaultAssets.EMPTY_AMMO_ID) {
                    // Creative boxes show ∞ instead of their stored count.
                    val count = if (creative) "∞" else item.getAmmoCount(stack).toString()
                    tooltip.add("${TextFormatting.GRAY}${TACZGunPackPresentation.localizedAmmoName(snapshot, ammoId, ammoId.toString())}: $count")
                    TACZGunPackPresentation.localizedPackName(snapshot, ammoId)?.let { tooltip.add("${TextFormatting.BLUE}${TextFormatting.ITALIC}$it") }
                }
                // A box with no ammo set shows no ids, even with advanced tooltips.
                if (advanced && ammoId != DefaultAssets.EMPTY_AMMO_ID) {
                    appendIds(tooltip, ammoId, TACZGunPackPresentation.resolveAmmoDisplayId(snapshot, ammoId))
                }
            }
        }
    }

    /**
     * With a null displayId only the id line is added.
     */
    internal fun appendIds(tooltip: MutableList<String>, id: ResourceLocation, displayId: ResourceLocation?) {
        tooltip.add("${TextFormatting.DARK_GRAY}id: $id")
        displayId?.let { tooltip.add("${TextFormatting.DARK_GRAY}display: $it") }
    }
}

/** With advanced tooltips on (F3+H), the stack's pack id and its display id. */
fun appendAdvancedTooltip(tooltip: MutableList<String>, flag: ITooltipFlag, id: ResourceLocation, displayId: ResourceLocation?) {
    if (flag.isAdvanced) LegacyRuntimeTooltipSupport.appendIds(tooltip, id, displayId)
}
