// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;

public interface IInventory {
    default int func_70302_i_() { return 0; }
    default int getSizeInventory() { return func_70302_i_(); }

    default boolean func_191420_l() {
        for (int i = 0; i < getSizeInventory(); i++) if (!getStackInSlot(i).isEmpty()) return false;
        return true;
    }
    default boolean isEmpty() { return func_191420_l(); }

    default ItemStack func_70301_a(int index) { return ItemStack.EMPTY; }
    default ItemStack getStackInSlot(int index) { return func_70301_a(index); }

    default ItemStack func_70298_a(int index, int count) {
        ItemStack s = getStackInSlot(index);
        if (s.isEmpty() || count <= 0) return ItemStack.EMPTY;
        ItemStack out = s.splitStack(count);
        markDirty();
        return out;
    }
    default ItemStack decrStackSize(int index, int count) { return func_70298_a(index, count); }

    default ItemStack func_70304_b(int index) {
        ItemStack s = getStackInSlot(index);
        setInventorySlotContents(index, ItemStack.EMPTY);
        return s;
    }
    default ItemStack removeStackFromSlot(int index) { return func_70304_b(index); }

    default void func_70299_a(int index, ItemStack stack) {}
    default void setInventorySlotContents(int index, ItemStack stack) { func_70299_a(index, stack); }

    default int func_70297_j_() { return 64; }
    default int getInventoryStackLimit() { return func_70297_j_(); }

    default void func_70296_d() {}
    default void markDirty() { func_70296_d(); }

    default boolean func_70300_a(EntityPlayer player) { return true; }
    default boolean isUsableByPlayer(EntityPlayer player) { return func_70300_a(player); }

    default void func_174889_b(EntityPlayer player) {}
    default void openInventory(EntityPlayer player) { func_174889_b(player); }

    default void func_174886_c(EntityPlayer player) {}
    default void closeInventory(EntityPlayer player) { func_174886_c(player); }

    default boolean func_94041_b(int index, ItemStack stack) { return true; }
    default boolean isItemValidForSlot(int index, ItemStack stack) { return func_94041_b(index, stack); }

    default int func_174887_a_(int id) { return 0; }
    default int getField(int id) { return func_174887_a_(id); }

    default void func_174885_b(int id, int value) {}
    default void setField(int id, int value) { func_174885_b(id, value); }

    default int func_174890_g() { return 0; }
    default int getFieldCount() { return func_174890_g(); }

    default void func_174888_l() {
        for (int i = 0; i < getSizeInventory(); i++) setInventorySlotContents(i, ItemStack.EMPTY);
    }
    default void clear() { func_174888_l(); }

    default String func_70005_c_() { return "container.inventory"; }
    default String getName() { return func_70005_c_(); }

    default boolean func_145818_k_() { return false; }
    default boolean hasCustomName() { return func_145818_k_(); }

    default ITextComponent func_145748_c_() { return new TextComponentString(getName()); }
    default ITextComponent getDisplayName() { return func_145748_c_(); }
}
