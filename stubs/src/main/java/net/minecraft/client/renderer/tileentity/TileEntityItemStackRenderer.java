// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.renderer.tileentity;

import net.minecraft.item.ItemStack;

public class TileEntityItemStackRenderer {
    public static TileEntityItemStackRenderer instance = new TileEntityItemStackRenderer();

    public void func_179022_a(ItemStack stack) { func_192838_a(stack, 1f); }

    public void renderByItem(ItemStack stack) { func_179022_a(stack); }

    /**
     * Empty here; Minecraft draws chests, shields and other block items.
     */
    public void func_192838_a(ItemStack stack, float partialTicks) {}
}
