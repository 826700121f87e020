// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.inventory;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class InventoryHelper {
    public static void func_180173_a(World world, double x, double y, double z, ItemStack stack) {
        if (stack.isEmpty()) return;
        // One entity at the exact point, no random split or offset, unlike Minecraft.
        world.spawnEntity(new EntityItem(world, x, y, z, stack.copy()));
        stack.setCount(0);
    }

    public static void spawnItemStack(World world, double x, double y, double z, ItemStack stack) { func_180173_a(world, x, y, z, stack); }
}
