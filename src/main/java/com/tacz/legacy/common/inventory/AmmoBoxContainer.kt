/*
 * Container for an ammo box held in the main hand. Slot 0 shows the box's stored ammo through
 * AmmoBoxInventory, followed by 27 main inventory slots and 9 hotbar slots. Clicks on slot 0 go to
 * custom pickup and throw handlers instead of the default logic, and swaps on it are refused.
 * Insertion checks the ammo id and the per-ammo limit from limitOf. Shift-clicks move ammo out of
 * the box into the player inventory, or from the player into the box under the same checks. The
 * container stays usable only while the player holds an item of the box's type.
 */
package com.tacz.legacy.common.inventory

import com.tacz.legacy.api.DefaultAssets
import com.tacz.legacy.api.item.IAmmo
import net.minecraft.entity.player.EntityPlayer
import net.minecraft.entity.player.InventoryPlayer
import net.minecraft.inventory.ClickType
import net.minecraft.inventory.Container
import net.minecraft.inventory.Slot
import net.minecraft.item.ItemStack
import kotlin.math.min

class AmmoBoxContainer(playerInventory: InventoryPlayer, private val player: EntityPlayer) : Container() {
    /**
     * Captured once when the container opens; canInteractWith later compares only the item type,
     * not this exact stack.
     */
    internal val ammoBox: ItemStack = player.heldItemMainhand
    internal val ammoInventory: AmmoBoxInventory = AmmoBoxInventory(player, ammoBox)

    init {
        // Slot 0: ammo slot
        addSlotToContainer(AmmoBoxSlot(ammoInventory, AMMO_SLOT_X, AMMO_SLOT_Y))

        // Player inventory slots
        for (row in 0..2) {
            for (col in 0..8) {
                // Inventory indices 9-35 become container slots 1-27, laid out 18 pixels apart
                // below the box slot.
                addSlotToContainer(Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18))
            }
        }

        // Hotbar slots
        for (col in 0..8) {
            // Hotbar indices 0-8 become container slots 28-36.
            addSlotToContainer(Slot(playerInventory, col, 8 + col * 18, 142))
        }
    }

    override fun canInteractWith(playerIn: EntityPlayer): Boolean {
        // Becomes false once the main hand is empty or holds a different item type.
        return playerIn == player && !playerIn.heldItemMainhand.isEmpty && playerIn.heldItemMainhand.item === ammoBox.item
    }

    /**
     * Left-click:  pick up from box, or insert cursor into box.
     * Right-click: pick up half from box, or insert 1 from cursor into box.
     * Shift-click: handled by transferStackInSlot.
     */
    override fun slotClick(slotId: Int, dragType: Int, clickType: ClickType, player: EntityPlayer): ItemStack {
        if (slotId == 0) {
            when (clickType) {
                ClickType.PICKUP -> return handleAmmoSlotPickup(player, dragType)
                ClickType.THROW -> return handleAmmoSlotThrow(player, dragType)
                // Number-key swaps on the box slot do nothing.
                ClickType.SWAP -> return ItemStack.EMPTY
                else -> {}
            }
        }
        return super.slotClick(slotId, dragType, clickType, player)
    }

    private fun handleAmmoSlotPickup(player: EntityPlayer, dragType: Int): ItemStack {
        val ammoSlot = inventorySlots[0]
        val playerInv = player.inventory
        val cursor = playerInv.itemStack
        val boxStack = ammoSlot.stack

        if (cursor.isEmpty) {
            // Cursor empty → take from box
            if (boxStack.isEmpty) return ItemStack.EMPTY
            // Left click (dragType 0) takes the whole stack; any other value takes half rounded
            // up, so 7 rounds gives 4.
            val takeCount = if (dragType == 0) boxStack.count else Math.ceil(boxStack.count / 2.0).toInt()
            val result = ammoSlot.decrStackSize(takeCount)
            if (result.isEmpty) return ItemStack.EMPTY
            playerInv.itemStack = result
            ammoSlot.onTake(player, result)
            return result
        } else {
            // Cursor has item → send to box
            val item = cursor.item
            // Only IAmmo items with a real ammo id may enter, and only if the box is empty or
            // already holds that same id.
            if (item !is IAmmo) return ItemStack.EMPTY
            val cursorAmmoId = item.getAmmoId(cursor)
            if (cursorAmmoId == DefaultAssets.EMPTY_AMMO_ID) return ItemStack.EMPTY
            val boxAmmoId = ammoInventory.ammoId
            if (boxAmmoId != DefaultAssets.EMPTY_AMMO_ID && boxAmmoId != cursorAmmoId) return ItemStack.EMPTY

            val maxLimit = ammoInventory.limitOf(cursorAmmoId)
            val putOne = dragType == 1

            if (boxStack.isEmpty) {
                // Box empty → direct place (bypass slot validation)
                val putCount = if (putOne) 1 else min(cursor.count, maxLimit)
                if (putCount <= 0) return ItemStack.EMPTY
                val placed = cursor.copy()
                placed.count = putCount
                ammoSlot.putStack(placed)
                cursor.shrink(putCount)
                // Clears the cursor once it is fully spent, so no zero-count stack is left on it.
                if (cursor.isEmpty) playerInv.itemStack = ItemStack.EMPTY
            } else {
                // Box occupied → merge
                val available = maxLimit - boxStack.count
                // With a limit of 60 and 55 stored, available is 5, so a left click with 10 on the
                // cursor moves 5 and leaves 5.
                if (available <= 0) return ItemStack.EMPTY
                val putCount = if (putOne) 1 else min(cursor.count, available)
                if (putCount <= 0) return ItemStack.EMPTY
                val merged = boxStack.copy()
                merged.count = boxStack.count + putCount
                ammoSlot.putStack(merged)
                cursor.shrink(putCount)
                if (cursor.isEmpty) playerInv.itemStack = ItemStack.EMPTY
            }
            // Notifies the slot after either branch; the handler returns an empty stack whatever
            // was moved.
            ammoSlot.onSlotChanged()
            return ItemStack.EMPTY
        }
    }

    private fun handleAmmoSlotThrow(player: EntityPlayer, dragType: Int): ItemStack {
        val ammoSlot = inventorySlots[0]
        val boxStack = ammoSlot.stack
        // dragType 0 drops one round; any other value drops the whole stack.
        if (boxStack.isEmpty || !ammoSlot.canTakeStack(player)) return ItemStack.EMPTY
        val takeCount = if (dragType == 0) 1 else boxStack.count
        val result = ammoSlot.decrStackSize(takeCount)
        if (result.isEmpty) return ItemStack.EMPTY
        player.dropItem(result, true)
        return ItemStack.EMPTY
    }

    /**
     * Shift-click bidirectional transfer.
     */
    override fun transferStackInSlot(playerIn: EntityPlayer, index: Int): ItemStack {
        val slot = inventorySlots.getOrNull(index) ?: return ItemStack.EMPTY
        val stack = slot.stack
        if (stack.isEmpty) return ItemStack.EMPTY

        if (index == 0) {
            // Box → player inventory
            val boxCopy = stack.copy()
            // remaining counts copied rounds that still have no destination; the box itself is
            // only changed by the final decrement.
            var remaining = boxCopy.count

            // Merge into existing stacks
            for (i in 1 until inventorySlots.size) {
                if (remaining <= 0) break
                val target = inventorySlots[i]
                val existing = target.stack
                // The first pass only tops up stacks with the same item and NBT, so partial stacks
                // fill before any empty slot is used.
                if (existing.isEmpty || !existing.isItemEqual(boxCopy) || !ItemStack.areItemStackTagsEqual(existing, boxCopy)) continue
                val spaceLeft = min(target.slotStackLimit, boxCopy.maxStackSize) - existing.count
                if (spaceLeft <= 0) continue
                val toMove = min(remaining, spaceLeft)
                existing.grow(toMove)
                target.onSlotChanged()
                remaining -= toMove
            }

            // Place into empty slots
            for (i in 1 until inventorySlots.size) {
                if (remaining <= 0) break
                val target = inventorySlots[i]
                if (!target.stack.isEmpty) continue
                val toMove = min(remaining, min(target.slotStackLimit, boxCopy.maxStackSize))
                val placed = boxCopy.copy()
                placed.count = toMove
                target.putStack(placed)
                remaining -= toMove
            }

            // With 100 rounds and room for 64, moved is 64; the box keeps 36.
            val moved = boxCopy.count - remaining
            if (moved > 0) {
                ammoInventory.decrStackSize(0, moved)
            }
            // An empty return stops the base class's shift-click loop from calling this again.
            return ItemStack.EMPTY
        }

        // Player inventory → box
        val ammoItem = stack.item as? IAmmo ?: return ItemStack.EMPTY
        val ammoId = ammoItem.getAmmoId(stack)
        if (ammoId == DefaultAssets.EMPTY_AMMO_ID) return ItemStack.EMPTY
        val boxAmmoId = ammoInventory.ammoId
        if (boxAmmoId != DefaultAssets.EMPTY_AMMO_ID && boxAmmoId != ammoId) return ItemStack.EMPTY

        val ammoSlot = inventorySlots[0]
        // Slot validation still applies here, unlike the direct placement in handleAmmoSlotPickup.
        if (!ammoSlot.isItemValid(stack)) return ItemStack.EMPTY

        val maxLimit = ammoInventory.limitOf(ammoId)
        val boxStack = ammoSlot.stack
        val putCount = if (boxStack.isEmpty) {
            min(stack.count, maxLimit)
        } else {
            val available = maxLimit - boxStack.count
            if (available <= 0) return ItemStack.EMPTY
            min(stack.count, available)
        }
        if (putCount <= 0) return ItemStack.EMPTY

        if (boxStack.isEmpty) {
            val placed = stack.copy()
            placed.count = putCount
            ammoSlot.putStack(placed)
        } else {
            val merged = boxStack.copy()
            merged.count = boxStack.count + putCount
            ammoSlot.putStack(merged)
        }
        stack.shrink(putCount)
        if (stack.isEmpty) {
            slot.putStack(ItemStack.EMPTY)
        } else {
            slot.onSlotChanged()
        }
        // Returns the shrunk source stack. If it still holds the same item, the base shift-click
        // loop calls this method again. Once the box is full, the available check returns empty
        // and the loop ends.
        return stack
    }

    private companion object {
        /**
         * Screen position of the box slot, in GUI pixels.
         */
        private const val AMMO_SLOT_X = 26
        private const val AMMO_SLOT_Y = 34
    }
}
