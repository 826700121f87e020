// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;

public class ContainerPlayer extends Container {
    private static final EntityEquipmentSlot[] ARMOR = {EntityEquipmentSlot.HEAD, EntityEquipmentSlot.CHEST, EntityEquipmentSlot.LEGS, EntityEquipmentSlot.FEET};

    public ContainerPlayer(InventoryPlayer inventory, boolean localWorld, EntityPlayer player) {
        // Unlike the game, this stub adds no crafting result or 2x2 crafting grid slots. Armor
        // therefore starts at container slot 0 rather than 5, and the offhand is slot 40 rather
        // than 45.
        for (int i = 0; i < 4; i++) {
            EntityEquipmentSlot type = ARMOR[i];
            addSlotToContainer(new Slot(inventory, 39 - i, 8, 8 + i * 18) {
                @Override public int func_75219_a() { return 1; }
                @Override public boolean func_75214_a(ItemStack stack) { return stack.getItem() instanceof ItemArmor a && a.armorType == type; }
            });
        }
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++) addSlotToContainer(new Slot(inventory, 9 + row * 9 + col, 8 + col * 18, 84 + row * 18));
        for (int col = 0; col < 9; col++) addSlotToContainer(new Slot(inventory, col, 8 + col * 18, 142));
        addSlotToContainer(new Slot(inventory, 40, 77, 62));
    }

    @Override public ItemStack func_82846_b(EntityPlayer p, int index) {
        Slot slot = inventorySlots.get(index);
        ItemStack stack = slot.getStack();
        if (stack.isEmpty()) return ItemStack.EMPTY;
        ItemStack before = stack.copy();
        boolean moved;
        if (index < 4 || index == 40) moved = mergeItemStack(stack, 4, 40, false);
        else if (stack.getItem() instanceof ItemArmor a && a.armorType.getSlotType() == EntityEquipmentSlot.Type.ARMOR
                && !inventorySlots.get(3 - a.armorType.getIndex()).getHasStack())
            moved = mergeItemStack(stack, 3 - a.armorType.getIndex(), 4 - a.armorType.getIndex(), false);
        else if (index < 31) moved = mergeItemStack(stack, 31, 40, false);
        else moved = mergeItemStack(stack, 4, 31, false);
        if (!moved) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.putStack(ItemStack.EMPTY);
        else slot.onSlotChanged();
        return before;
    }
}
