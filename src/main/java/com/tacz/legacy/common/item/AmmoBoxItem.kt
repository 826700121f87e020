/*
 * Stores an ammo type and a round count in an item stack's tag, and decides which guns the box can
 * feed. The ammo id and count are read and written under the companion-object keys. A missing tag
 * or blank id reads as DefaultAssets.EMPTY_AMMO_ID, and a missing tag reads as count 0. Two
 * boolean flags, Creative and AllTypeCreative, override the stored values: either one makes
 * getAmmoCount report Int.MAX_VALUE, and AllTypeCreative also matches every gun. Gun matching and
 * the creative-tab listing both read the current TACZGunPackRuntimeRegistry snapshot, so their
 * results follow whatever pack data is loaded.
 */
package com.tacz.legacy.common.item

import com.tacz.legacy.TACZLegacy
import com.tacz.legacy.api.DefaultAssets
import com.tacz.legacy.api.item.IAmmoBox
import com.tacz.legacy.api.item.IGun
import com.tacz.legacy.common.config.LegacyConfigManager
import com.tacz.legacy.common.gui.LegacyGuiIds
import com.tacz.legacy.common.registry.LegacyCreativeTabs
import com.tacz.legacy.common.resource.TACZGunPackPresentation
import com.tacz.legacy.common.resource.TACZGunPackRuntimeRegistry
import net.minecraft.client.util.ITooltipFlag
import net.minecraft.creativetab.CreativeTabs
import net.minecraft.entity.player.EntityPlayer
import net.minecraft.item.Item
import net.minecraft.item.ItemStack
import net.minecraft.util.ActionResult
import net.minecraft.util.EnumActionResult
import net.minecraft.util.EnumHand
import net.minecraft.util.NonNullList
import net.minecraft.util.ResourceLocation
import net.minecraft.world.World
import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly

class AmmoBoxItem : Item(), IAmmoBox {
    companion object {
        /**
         * AmmoItem uses the same "AmmoId" key, so both item kinds store the ammo id in the same
         * way.
         */
        const val AMMO_ID_TAG = "AmmoId"
        const val AMMO_COUNT_TAG = "AmmoCount"
        const val CREATIVE_TAG = "Creative"
        const val ALL_TYPE_CREATIVE_TAG = "AllTypeCreative"
    }

    init {
        field_77777_bU = 1
    }

    override fun getCreativeTabs(): Array<CreativeTabs?> {
        return arrayOf<CreativeTabs?>(LegacyCreativeTabs.OTHER, LegacyCreativeTabs.AMMO)
    }

    /**
     * Creative and all-type creative boxes, and any box in the off hand (the GUI binds the main-hand
     * box), return PASS and open nothing. Other boxes open the ammo box GUI
     * only when worldIn.field_72995_K is false. SUCCESS is still returned in both cases, so both
     * sides report the same result.
     */
    override fun func_77659_a(worldIn: World, playerIn: EntityPlayer, handIn: EnumHand): ActionResult<ItemStack> {
        val stack = playerIn.func_184586_b(handIn)
        // Block interaction for creative ammo boxes
        if (isCreative(stack) || isAllTypeCreative(stack) || handIn != EnumHand.MAIN_HAND) {
            return ActionResult.newResult(EnumActionResult.PASS, stack)
        }
        if (!worldIn.field_72995_K) {
            playerIn.openGui(TACZLegacy, LegacyGuiIds.AMMO_BOX, worldIn, 0, 0, 0)
        }
        return ActionResult.newResult(EnumActionResult.SUCCESS, stack)
    }

    /**
     * Adds one filled box for each ammo, in sortedAmmos order. If no ammo is loaded, a single
     * untagged box is added so the item still appears in the tab.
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
            val def = snapshot.ammos[ammoId]
            val baseStack = def?.stackSize ?: 64
            // Capacity is the ammo's stackSize (64 when the snapshot lacks the ammo) times the
            // server config's ammoBoxStackSize, floored at 1. For example, stackSize 60 with a
            // multiplier of 3 gives 180, and a multiplier of 0 gives 1.
            val capacity = (baseStack * LegacyConfigManager.getServer().ammoBoxStackSize).coerceAtLeast(1)
            setAmmoCount(stack, capacity)
            items.add(stack)
        }
    }

    override fun func_77653_i(stack: ItemStack): String {
        return LegacyRuntimeTooltipSupport.resolveDisplayName(stack, super.func_77653_i(stack))
    }

    override fun getAmmoId(ammoBox: ItemStack): ResourceLocation {
        val tag = ammoBox.func_77978_p() ?: return DefaultAssets.EMPTY_AMMO_ID
        val raw = tag.func_74779_i(AMMO_ID_TAG)
        return if (raw.isBlank()) DefaultAssets.EMPTY_AMMO_ID else ResourceLocation(raw)
    }

    override fun setAmmoId(ammoBox: ItemStack, ammoId: ResourceLocation) {
        ammoBox.ensureTag().func_74778_a(AMMO_ID_TAG, ammoId.toString())
    }

    override fun getAmmoCount(ammoBox: ItemStack): Int {
        // The creative flags are checked before the tag, so any stored count is ignored for those
        // boxes.
        if (isAllTypeCreative(ammoBox) || isCreative(ammoBox)) {
            return Int.MAX_VALUE
        }
        val tag = ammoBox.func_77978_p() ?: return 0
        return tag.func_74762_e(AMMO_COUNT_TAG)
    }

    override fun setAmmoCount(ammoBox: ItemStack, count: Int) {
        // A Creative box always stores Int.MAX_VALUE, whatever count is passed. An
        // AllTypeCreative-only box stores the given count, but getAmmoCount still reports
        // Int.MAX_VALUE for it.
        if (isCreative(ammoBox)) {
            ammoBox.ensureTag().func_74768_a(AMMO_COUNT_TAG, Int.MAX_VALUE)
        } else {
            ammoBox.ensureTag().func_74768_a(AMMO_COUNT_TAG, count)
        }
    }

    override fun isAmmoBoxOfGun(gun: ItemStack, ammoBox: ItemStack): Boolean {
        // The IGun check comes first, so even an all-type box returns false when the gun stack's
        // item is not an IGun.
        val iGun = gun.func_77973_b() as? IGun ?: return false
        // All-type creative ammo boxes can be used with any gun
        if (isAllTypeCreative(ammoBox)) return true
        val boxAmmoId = getAmmoId(ammoBox)
        // A box with no ammo id never matches. Otherwise the gun's ammoId from the snapshot must
        // equal the box's id, and a gun absent from the snapshot gives false.
        if (boxAmmoId == DefaultAssets.EMPTY_AMMO_ID) return false
        val gunId = iGun.getGunId(gun)
        val snapshot = TACZGunPackRuntimeRegistry.getSnapshot()
        val gunEntry = snapshot.guns[gunId] ?: return false
        return gunEntry.data.ammoId == boxAmmoId
    }

    override fun isCreative(ammoBox: ItemStack): Boolean {
        val tag = ammoBox.func_77978_p() ?: return false
        return tag.func_74767_n(CREATIVE_TAG)
    }

    override fun isAllTypeCreative(ammoBox: ItemStack): Boolean {
        val tag = ammoBox.func_77978_p() ?: return false
        return tag.func_74767_n(ALL_TYPE_CREATIVE_TAG)
    }

    @SideOnly(Side.CLIENT)
    override fun func_77624_a(stack: ItemStack, worldIn: World?, tooltip: MutableList<String>, flagIn: ITooltipFlag) {
        LegacyRuntimeTooltipSupport.appendTooltip(stack, tooltip, flagIn.func_194127_a())
    }
}
