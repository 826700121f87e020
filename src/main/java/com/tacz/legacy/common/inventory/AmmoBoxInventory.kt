package com.tacz.legacy.common.inventory

import com.tacz.legacy.api.DefaultAssets
import com.tacz.legacy.api.item.IAmmo
import com.tacz.legacy.api.item.IAmmoBox
import com.tacz.legacy.common.config.LegacyConfigManager
import com.tacz.legacy.common.item.LegacyItems
import com.tacz.legacy.common.resource.TACZGunPackRuntimeRegistry
import net.minecraft.entity.player.EntityPlayer
import net.minecraft.inventory.IInventory
import net.minecraft.item.ItemStack
import net.minecraft.util.ResourceLocation
import net.minecraft.util.text.ITextComponent
import net.minecraft.util.text.TextComponentString

/**
 * Single-slot inventory backed by the ammo box [ItemStack].
 *
 * The slotted ammo is stored on the ammo box itself through [IAmmoBox]. Closing the
 * container does not return the stack to the player's inventory.
 */
class AmmoBoxInventory(
    private val player: EntityPlayer,
    private val box: ItemStack,
) : IInventory {

    private val boxAmmo: IAmmoBox
        get() = box.func_77973_b() as IAmmoBox

    /**
     * Matches by item type in the main hand only, so another stack of the same box item also
     * counts; when this is false, reads return empty and writes are dropped.
     */
    private val isStillHeld: Boolean
        get() {
            val held = player.func_184614_ca()
            return !held.func_190926_b() && held.func_77973_b() === box.func_77973_b()
        }

    internal val ammoId: ResourceLocation
        get() {
            // When the box is no longer held, the id reads as empty, so the slot accepts any ammo
            // and the limit falls back to 1.
            if (!isStillHeld) return DefaultAssets.EMPTY_AMMO_ID
            return boxAmmo.getAmmoId(box)
        }

    /**
     * Effective stack size for the slot: the ammo's stack size scaled by
     * [LegacyConfigManager.server].ammoBoxStackSize.
     *
     * Falls back to 1 when no ammo is loaded or the ammo is unknown.
     */
    internal val maxStackLimit: Int
        get() = limitOf(ammoId)

    /** The limit for [ammoId]: for an empty box, the limit of the ammo going in. */
    internal fun limitOf(ammoId: ResourceLocation): Int {
        if (ammoId == DefaultAssets.EMPTY_AMMO_ID) return 1
        val ammo = TACZGunPackRuntimeRegistry.snapshot.ammos[ammoId] ?: return 1
        // For example, an ammo stack size of 60 with ammoBoxStackSize 3 gives a limit of 180;
        // a zero or negative config value still yields 1.
        val perStack = ammo.stackSize.coerceAtLeast(1)
        return (perStack * LegacyConfigManager.server.ammoBoxStackSize).coerceAtLeast(1)
    }

    /**
     * Reads the slotted ammo from the box and materialises it as an [ItemStack].
     * The returned stack is freshly created on each call — mutating it does NOT
     * persist back to the box, so callers that change the count must call
     * [writeAmmoStack] explicitly.
     */
    private fun readAmmoStack(): ItemStack {
        if (!isStillHeld) return ItemStack.field_190927_a
        val id = boxAmmo.getAmmoId(box)
        if (id == DefaultAssets.EMPTY_AMMO_ID) return ItemStack.field_190927_a
        val count = boxAmmo.getAmmoCount(box)
        if (count <= 0) return ItemStack.field_190927_a
        val stack = ItemStack(LegacyItems.AMMO)
        LegacyItems.AMMO.setAmmoId(stack, id)
        // A stored count above the current limit is shown clamped to the limit.
        stack.func_190920_e(count.coerceAtMost(maxStackLimit))
        return stack
    }

    private fun writeAmmoStack(stack: ItemStack) {
        if (!isStillHeld) return
        val ammoItem = stack.func_77973_b() as? IAmmo
        // An empty stack, a non-ammo item, an ammo without an id or a non-positive count all clear
        // both the id and the count on the box.
        if (stack.func_190926_b() || ammoItem == null || ammoItem.getAmmoId(stack) == DefaultAssets.EMPTY_AMMO_ID || stack.func_190916_E() <= 0) {
            boxAmmo.setAmmoId(box, DefaultAssets.EMPTY_AMMO_ID)
            boxAmmo.setAmmoCount(box, 0)
            return
        }
        boxAmmo.setAmmoId(box, ammoItem.getAmmoId(stack))
        boxAmmo.setAmmoCount(box, stack.func_190916_E())
    }

    override fun func_70302_i_(): Int = 1
    override fun func_191420_l(): Boolean = readAmmoStack().func_190926_b()
    override fun func_70301_a(index: Int): ItemStack = readAmmoStack()

    override fun func_70298_a(index: Int, count: Int): ItemStack {
        val current = readAmmoStack()
        if (current.func_190926_b()) return ItemStack.field_190927_a
        // Requests larger than the stored amount are capped, so asking for 100 of 30 returns 30
        // and clears the box.
        val taken = minOf(current.func_190916_E(), count)
        // Counted from the stored amount, so rounds above a lowered limit stay in the box.
        val remaining = boxAmmo.getAmmoCount(box) - taken
        // The copy is taken before the count is changed, so the returned stack carries the ammo id
        // with only the taken count.
        val returned = current.func_77946_l()
        returned.func_190920_e(taken)
        if (remaining <= 0) {
            writeAmmoStack(ItemStack.field_190927_a)
        } else {
            current.func_190920_e(remaining)
            writeAmmoStack(current)
        }
        return returned
    }

    override fun func_70304_b(index: Int): ItemStack {
        val current = readAmmoStack()
        // The stack was read before clearing, so the caller still receives the full former
        // contents.
        writeAmmoStack(ItemStack.field_190927_a)
        return current
    }

    override fun func_70299_a(index: Int, stack: ItemStack) {
        writeAmmoStack(stack)
        func_70296_d()
    }

    /**
     * The slot uses maxStackLimit instead, so this value does not cap the ammo box slot.
     */
    override fun func_70297_j_(): Int = 64
    override fun func_94041_b(index: Int, stack: ItemStack): Boolean = true
    override fun func_70296_d() {}
    override fun func_70300_a(player: EntityPlayer): Boolean = true
    override fun func_174889_b(player: EntityPlayer) {}
    override fun func_174886_c(player: EntityPlayer) { /* Does NOT move the slot back to the player. */ }
    override fun func_174887_a_(id: Int): Int = 0
    override fun func_174885_b(id: Int, value: Int) {}
    override fun func_174890_g(): Int = 0
    override fun func_174888_l() {
        // Clears the inventory; distinct from closing, which leaves the slot untouched.
        writeAmmoStack(ItemStack.field_190927_a)
    }

    override fun func_70005_c_(): String = "ammo_box"
    override fun func_145818_k_(): Boolean = false
    override fun func_145748_c_(): ITextComponent = TextComponentString(func_70005_c_())
}
