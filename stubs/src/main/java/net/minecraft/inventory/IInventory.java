// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;

public interface IInventory {
    int func_70302_i_();
    default int getSizeInventory() { return func_70302_i_(); }

    boolean func_191420_l();

    ItemStack func_70301_a(int index);
    default ItemStack getStackInSlot(int index) { return func_70301_a(index); }

    ItemStack func_70298_a(int index, int count);
    default ItemStack decrStackSize(int index, int count) { return func_70298_a(index, count); }

    ItemStack func_70304_b(int index);

    void func_70299_a(int index, ItemStack stack);
    default void setInventorySlotContents(int index, ItemStack stack) { func_70299_a(index, stack); }

    /**
     * In the game these IInventory methods have no default bodies, and each inventory supplies its
     * own. This stub fixes the stack limit at 64 and reports usable and valid-for-slot as true.
     */
    default int func_70297_j_() { return 64; }
    default int getInventoryStackLimit() { return func_70297_j_(); }

    default void func_70296_d() {}
    default void markDirty() { func_70296_d(); }

    default boolean func_70300_a(EntityPlayer player) { return true; }

    default void func_174889_b(EntityPlayer player) {}

    default void func_174886_c(EntityPlayer player) {}

    default boolean func_94041_b(int index, ItemStack stack) { return true; }

    default int func_174887_a_(int id) { return 0; }

    default void func_174885_b(int id, int value) {}

    default int func_174890_g() { return 0; }

    void func_174888_l();

    default String func_70005_c_() { return "container.inventory"; }

    default boolean func_145818_k_() { return false; }

    ITextComponent func_145748_c_();
}
