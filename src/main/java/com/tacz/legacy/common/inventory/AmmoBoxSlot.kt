package com.tacz.legacy.common.inventory

import com.tacz.legacy.api.DefaultAssets
import com.tacz.legacy.api.item.IAmmo
import net.minecraft.inventory.Slot
import net.minecraft.item.ItemStack

/**
 * Slot for the ammo box GUI.
 *
 * Accepts any ammo while the box is empty; otherwise only ammo whose id matches the
 * box's loaded ammo.
 */
class AmmoBoxSlot(inv: AmmoBoxInventory, x: Int, y: Int) : Slot(inv, 0, x, y) {
    /**
     * Empty stacks, non-ammo items and ammo without an id are always rejected.
     */
    override fun func_75214_a(stack: ItemStack): Boolean {
        if (stack.func_190926_b()) return false
        val ammo = stack.func_77973_b() as? IAmmo ?: return false
        val id = ammo.getAmmoId(stack)
        if (id == DefaultAssets.EMPTY_AMMO_ID) return false
        val boxId = (field_75224_c as AmmoBoxInventory).ammoId
        return boxId == DefaultAssets.EMPTY_AMMO_ID || boxId == id
    }

    /** Slot limit taken from the ammo box. */
    override fun func_75219_a(): Int = (field_75224_c as AmmoBoxInventory).maxStackLimit

    /**
     * Uses the ammo box's limit instead of the item's own max stack size, so the slot
     * can hold the configured stack count.
     */
    override fun func_178170_b(stack: ItemStack): Int =
        (field_75224_c as AmmoBoxInventory).maxStackLimit
}
