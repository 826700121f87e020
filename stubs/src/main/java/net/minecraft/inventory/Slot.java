// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

public class Slot {
    private final int slotIndex;
    public final IInventory field_75224_c;
    public int slotNumber;
    public int xPos;
    public int yPos;

    public Slot(IInventory inventory, int index, int x, int y) {
        this.field_75224_c = inventory;
        this.slotIndex = index;
        this.xPos = x;
        this.yPos = y;
    }

    public ItemStack getStack() { return field_75224_c.getStackInSlot(slotIndex); }
    public boolean getHasStack() { return !getStack().isEmpty(); }

    public void putStack(ItemStack stack) {
        field_75224_c.setInventorySlotContents(slotIndex, stack);
        onSlotChanged();
    }

    public void onSlotChanged() { field_75224_c.markDirty(); }

    public int func_75219_a() { return field_75224_c.getInventoryStackLimit(); }
    public int getSlotStackLimit() { return func_75219_a(); }

    public int func_178170_b(ItemStack stack) { return getSlotStackLimit(); }
    public int getItemStackLimit(ItemStack stack) { return func_178170_b(stack); }

    public ItemStack decrStackSize(int amount) { return field_75224_c.decrStackSize(slotIndex, amount); }

    public boolean func_75214_a(ItemStack stack) { return true; }
    public boolean isItemValid(ItemStack stack) { return func_75214_a(stack); }

    public boolean canTakeStack(EntityPlayer player) { return true; }

    public ItemStack onTake(EntityPlayer player, ItemStack stack) {
        onSlotChanged();
        return stack;
    }
}
