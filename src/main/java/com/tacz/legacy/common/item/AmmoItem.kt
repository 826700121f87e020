/*
 * Represents one kind of ammo whose identity lives only in the stack's AmmoId tag. The stack
 * limit, display name and tooltip are all looked up from the runtime snapshot using that id.
 * Reading a stack with no tag or a blank id yields EMPTY_AMMO_ID, while writing a null id stores
 * DEFAULT_AMMO_ID instead.
 */
package com.tacz.legacy.common.item

import com.tacz.legacy.api.DefaultAssets
import com.tacz.legacy.api.item.IAmmo
import com.tacz.legacy.api.item.IGun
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
import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly

class AmmoItem : Item(), IAmmo {
    companion object {
        const val AMMO_ID_TAG = "AmmoId"
    }

    init {
        field_77777_bU = 1
    }

    override fun getCreativeTabs(): Array<CreativeTabs?> {
        return arrayOf<CreativeTabs?>(LegacyCreativeTabs.AMMO)
    }

    /**
     * Lists one stack per ammo in sortedAmmos order. If no ammo is loaded, a single untagged stack
     * is listed instead.
     */
    override fun func_150895_a(tab: CreativeTabs, items: NonNullList<ItemStack>) {
        if (!this.func_194125_a(tab)) return
        val snapshot = TACZGunPackRuntimeRegistry.getSnapshot()
        val ammos = TACZGunPackPresentation.sortedAmmos(snapshot)

        if (ammos.isEmpty()) {
            items.add(ItemStack(this))
            return
        }

        for ((ammoId, _) in ammos) {
            val stack = ItemStack(this)
            setAmmoId(stack, ammoId)
            items.add(stack)
        }
    }

    override fun getAmmoId(ammo: ItemStack): ResourceLocation {
        val tag = ammo.func_77978_p() ?: return DefaultAssets.EMPTY_AMMO_ID
        val raw = tag.func_74779_i(AMMO_ID_TAG)
        return if (raw.isBlank()) DefaultAssets.EMPTY_AMMO_ID else ResourceLocation(raw)
    }

    override fun setAmmoId(ammo: ItemStack, ammoId: ResourceLocation?) {
        val tag = ammo.ensureTag()
        tag.func_74778_a(AMMO_ID_TAG, (ammoId ?: DefaultAssets.DEFAULT_AMMO_ID).toString())
    }

    /**
     * The ammo id is read through the ammo stack's own IAmmo implementation, so any IAmmo item can
     * be checked. The result is true only when the gun exists in the snapshot and its ammoId
     * equals that id.
     */
    override fun isAmmoOfGun(gun: ItemStack, ammo: ItemStack): Boolean {
        val iGun = gun.func_77973_b() as? IGun ?: return false
        val iAmmo = ammo.func_77973_b() as? IAmmo ?: return false
        val gunId = iGun.getGunId(gun)
        val ammoId = iAmmo.getAmmoId(ammo)
        val snapshot = TACZGunPackRuntimeRegistry.getSnapshot()
        val gunEntry = snapshot.guns[gunId] ?: return false
        return gunEntry.data.ammoId == ammoId
    }

    override fun getItemStackLimit(stack: ItemStack): Int {
        // The limit comes from the ammo definition's stackSize. A tagless stack or an id missing
        // from the snapshot gives a limit of 1.
        val id = getAmmoId(stack)
        val def = TACZGunPackRuntimeRegistry.getSnapshot().ammos[id]
        return def?.stackSize ?: 1
    }

    override fun func_77653_i(stack: ItemStack): String {
        val snapshot = TACZGunPackRuntimeRegistry.getSnapshot()
        // The default item name is passed in as the value localizedAmmoName can fall back to.
        return TACZGunPackPresentation.localizedAmmoName(snapshot, getAmmoId(stack), super.func_77653_i(stack))
    }

    @SideOnly(Side.CLIENT)
    override fun func_77624_a(stack: ItemStack, worldIn: World?, tooltip: MutableList<String>, flagIn: ITooltipFlag) {
        val snapshot = TACZGunPackRuntimeRegistry.getSnapshot()
        val ammoId = getAmmoId(stack)
        // The gray description line and the blue italic pack-name line are each added only when
        // their lookup returns a value. The advanced section then receives both the stored id and
        // the resolved display id.
        TACZGunPackPresentation.localizedAmmoTooltip(snapshot, ammoId)?.let { tooltip.add("${TextFormatting.GRAY}$it") }
        TACZGunPackPresentation.localizedPackName(snapshot, ammoId)?.let { tooltip.add("${TextFormatting.BLUE}${TextFormatting.ITALIC}$it") }
        appendAdvancedTooltip(tooltip, flagIn, ammoId, TACZGunPackPresentation.resolveAmmoDisplayId(snapshot, ammoId))
    }
}
