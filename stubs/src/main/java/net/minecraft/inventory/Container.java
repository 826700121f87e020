// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;

public abstract class Container {
    public List<Slot> inventorySlots = new ArrayList<>();
    public int windowId;

    protected Slot func_75146_a(Slot slot) {
        slot.slotNumber = inventorySlots.size();
        inventorySlots.add(slot);
        return slot;
    }

    protected Slot addSlotToContainer(Slot slot) { return func_75146_a(slot); }

    public boolean func_75140_a(EntityPlayer player, int id) { return false; }
    public boolean enchantItem(EntityPlayer player, int id) { return func_75140_a(player, id); }

    /**
     * This always returns true. In the game, canInteractWith is abstract and each container
     * supplies its own check.
     */
    public boolean func_75145_c(EntityPlayer player) { return true; }
    public boolean canInteractWith(EntityPlayer player) { return func_75145_c(player); }

    public ItemStack func_82846_b(EntityPlayer player, int index) { return ItemStack.EMPTY; }
    public ItemStack transferStackInSlot(EntityPlayer player, int index) { return func_82846_b(player, index); }

    public void onContainerClosed(EntityPlayer player) {
        InventoryPlayer inv = player.field_71071_by;
        if (!inv.getItemStack().isEmpty()) {
            player.dropItem(inv.getItemStack(), false);
            inv.setItemStack(ItemStack.EMPTY);
        }
    }

    public ItemStack slotClick(int slotId, int dragType, ClickType type, EntityPlayer player) {
        InventoryPlayer inv = player.field_71071_by;
        ItemStack cursor = inv.getItemStack();
        if ((type == ClickType.PICKUP || type == ClickType.QUICK_MOVE) && slotId == -999) {
            if (type == ClickType.PICKUP && !cursor.isEmpty()) {
                if (dragType == 0) {
                    player.dropItem(cursor, true);
                    inv.setItemStack(ItemStack.EMPTY);
                } else player.dropItem(cursor.splitStack(1), true);
            }
            return ItemStack.EMPTY;
        }
        if (slotId < 0 || slotId >= inventorySlots.size()) return ItemStack.EMPTY;
        Slot slot = inventorySlots.get(slotId);
        ItemStack inSlot = slot.getStack();
        ItemStack result = inSlot.copy();
        switch (type) {
            case PICKUP -> pickup(slot, dragType, player, inv);
            case QUICK_MOVE -> {
                if (!slot.canTakeStack(player)) return ItemStack.EMPTY;
                ItemStack moved = transferStackInSlot(player, slotId);
                while (!moved.isEmpty() && ItemStack.areItemsEqual(slot.getStack(), moved)) {
                    int before = slot.getStack().getCount();
                    moved = transferStackInSlot(player, slotId);
                    if (slot.getStack().getCount() == before) break;
                }
            }
            case SWAP -> swap(slot, dragType, player, inv);
            case THROW -> {
                if (cursor.isEmpty() && !inSlot.isEmpty() && slot.canTakeStack(player)) {
                    ItemStack dropped = slot.decrStackSize(dragType == 0 ? 1 : inSlot.getCount());
                    slot.onTake(player, dropped);
                    player.dropItem(dropped, true);
                }
            }
            // CLONE, QUICK_CRAFT and PICKUP_ALL do nothing in this stub. In the game they copy a
            // stack in creative mode, spread a dragged stack over slots, and gather matching
            // stacks onto the cursor.
            default -> {}
        }
        return result;
    }

    private static int limit(Slot slot, ItemStack stack) { return Math.min(slot.getItemStackLimit(stack), stack.getMaxStackSize()); }

    private static boolean sameKind(ItemStack a, ItemStack b) { return ItemStack.areItemsEqual(a, b) && ItemStack.areItemStackTagsEqual(a, b); }

    private void pickup(Slot slot, int dragType, EntityPlayer player, InventoryPlayer inv) {
        ItemStack inSlot = slot.getStack();
        ItemStack cursor = inv.getItemStack();
        if (inSlot.isEmpty()) {
            if (!cursor.isEmpty() && slot.isItemValid(cursor)) {
                int n = Math.min(dragType == 0 ? cursor.getCount() : 1, limit(slot, cursor));
                if (n > 0) slot.putStack(cursor.splitStack(n));
            }
        } else if (slot.canTakeStack(player)) {
            if (cursor.isEmpty()) {
                ItemStack taken = slot.decrStackSize(dragType == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2);
                inv.setItemStack(taken);
                slot.onTake(player, taken);
            } else if (slot.isItemValid(cursor)) {
                if (sameKind(inSlot, cursor)) {
                    int n = Math.min(dragType == 0 ? cursor.getCount() : 1, limit(slot, cursor) - inSlot.getCount());
                    if (n > 0) {
                        cursor.shrink(n);
                        inSlot.grow(n);
                    }
                } else if (cursor.getCount() <= limit(slot, cursor)) {
                    slot.putStack(cursor);
                    inv.setItemStack(inSlot);
                }
            } else if (sameKind(inSlot, cursor) && cursor.getCount() + inSlot.getCount() <= cursor.getMaxStackSize()) {
                ItemStack taken = slot.decrStackSize(inSlot.getCount());
                cursor.grow(taken.getCount());
                slot.onTake(player, cursor);
            }
        }
        if (inv.getItemStack().isEmpty()) inv.setItemStack(ItemStack.EMPTY);
        slot.onSlotChanged();
    }

    private void swap(Slot slot, int hotbar, EntityPlayer player, InventoryPlayer inv) {
        if (hotbar < 0 || hotbar > 8) return;
        ItemStack hot = inv.getStackInSlot(hotbar);
        ItemStack inSlot = slot.getStack();
        if (hot.isEmpty() && inSlot.isEmpty()) return;
        if (hot.isEmpty()) {
            if (!slot.canTakeStack(player)) return;
            inv.setInventorySlotContents(hotbar, inSlot);
            slot.putStack(ItemStack.EMPTY);
            slot.onTake(player, inSlot);
        } else if (inSlot.isEmpty()) {
            if (!slot.isItemValid(hot)) return;
            int n = limit(slot, hot);
            if (hot.getCount() > n) slot.putStack(hot.splitStack(n));
            else {
                slot.putStack(hot);
                inv.setInventorySlotContents(hotbar, ItemStack.EMPTY);
            }
        } else if (slot.canTakeStack(player) && slot.isItemValid(hot) && hot.getCount() <= limit(slot, hot)) {
            slot.putStack(hot);
            inv.setInventorySlotContents(hotbar, inSlot);
            slot.onTake(player, inSlot);
        }
    }

    protected boolean mergeItemStack(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int k = start; k < end && !stack.isEmpty(); k++) {
                Slot s = inventorySlots.get(reverse ? end - 1 - (k - start) : k);
                ItemStack there = s.getStack();
                if (pass == 0 && !there.isEmpty() && sameKind(there, stack)) {
                    int n = Math.min(stack.getCount(), limit(s, stack) - there.getCount());
                    if (n <= 0) continue;
                    there.grow(n);
                    stack.shrink(n);
                    s.onSlotChanged();
                    moved = true;
                } else if (pass == 1 && there.isEmpty() && s.isItemValid(stack)) {
                    s.putStack(stack.splitStack(Math.min(stack.getCount(), limit(s, stack))));
                    moved = true;
                }
            }
        }
        return moved;
    }
}
