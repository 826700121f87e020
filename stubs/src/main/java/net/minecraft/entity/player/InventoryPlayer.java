// Stand-in for InventoryPlayer (Minecraft 1.12.2): only what the mod uses.
package net.minecraft.entity.player;

import java.util.Arrays;
import java.util.List;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;

public class InventoryPlayer implements IInventory {
    public final NonNullList<ItemStack> field_70462_a = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armorInventory = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> field_184439_c = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> allInventories = Arrays.asList(field_70462_a, armorInventory, field_184439_c);
    public int currentItem;
    public EntityPlayer player;
    private ItemStack itemStack = ItemStack.EMPTY;

    public InventoryPlayer(EntityPlayer player) { this.player = player; }

    public NonNullList<ItemStack> getMainInventory() { return field_70462_a; }

    public NonNullList<ItemStack> getOffHandInventory() { return field_184439_c; }

    public static boolean isHotbar(int index) { return index >= 0 && index < 9; }

    public ItemStack getCurrentItem() { return isHotbar(currentItem) ? field_70462_a.get(currentItem) : ItemStack.EMPTY; }

    public ItemStack getItemStack() { return itemStack; }

    public void setItemStack(ItemStack stack) { itemStack = stack; }

    /**
     * The game first tries to merge into the selected hotbar stack and the offhand. This stub
     * searches only the 36 main slots, in index order.
     */
    public boolean addItemStackToInventory(ItemStack stack) {
        if (stack.isEmpty()) return false;
        int before = stack.getCount();
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int i = 0; i < field_70462_a.size() && !stack.isEmpty(); i++) {
                ItemStack slot = field_70462_a.get(i);
                if (pass == 0 && !slot.isEmpty() && slot.isStackable() && slot.isItemEqual(stack) && ItemStack.areItemStackTagsEqual(slot, stack)) {
                    int move = Math.min(stack.getCount(), Math.min(slot.getMaxStackSize(), getInventoryStackLimit()) - slot.getCount());
                    if (move > 0) {
                        slot.grow(move);
                        stack.shrink(move);
                    }
                } else if (pass == 1 && slot.isEmpty()) {
                    int move = Math.min(stack.getCount(), stack.getMaxStackSize());
                    field_70462_a.set(i, stack.splitStack(move));
                }
            }
        }
        if (stack.getCount() == before && player.field_71075_bZ.field_75098_d) {
            stack.setCount(0);
            return true;
        }
        return stack.getCount() < before;
    }

    private NonNullList<ItemStack> listOf(int index) { return index < 36 ? field_70462_a : index < 40 ? armorInventory : field_184439_c; }

    private int offset(int index) { return index < 36 ? index : index < 40 ? index - 36 : index - 40; }

    @Override public int func_70302_i_() { return 41; }

    @Override
    public boolean func_191420_l() {
        for (List<ItemStack> list : allInventories) for (ItemStack s : list) if (!s.isEmpty()) return false;
        return true;
    }

    @Override
    public ItemStack func_70301_a(int index) {
        return index < 0 || index >= 41 ? ItemStack.EMPTY : listOf(index).get(offset(index));
    }

    @Override
    public ItemStack func_70298_a(int index, int count) {
        ItemStack stack = func_70301_a(index);
        return stack.isEmpty() || count <= 0 ? ItemStack.EMPTY : stack.splitStack(count);
    }

    @Override
    public ItemStack func_70304_b(int index) {
        ItemStack stack = func_70301_a(index);
        if (!stack.isEmpty()) listOf(index).set(offset(index), ItemStack.EMPTY);
        return stack;
    }

    @Override
    public void func_70299_a(int index, ItemStack stack) {
        if (index >= 0 && index < 41) listOf(index).set(offset(index), stack);
    }

    @Override public boolean func_70300_a(EntityPlayer player) { return !this.player.isDead && player.getDistanceSq(this.player) <= 64.0; }

    @Override
    public void func_174888_l() {
        for (NonNullList<ItemStack> list : allInventories) for (int i = 0; i < list.size(); i++) list.set(i, ItemStack.EMPTY);
    }

    @Override public ITextComponent func_145748_c_() { return new TextComponentTranslation(func_70005_c_()); }
}
