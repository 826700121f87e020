// Stand-in for JEI's IGuiItemStackGroup (Minecraft 1.12.2 / JEI): only what the mod uses.
package mezz.jei.api.gui;

import net.minecraft.item.ItemStack;

public interface IGuiItemStackGroup extends IGuiIngredientGroup<ItemStack> {
}
