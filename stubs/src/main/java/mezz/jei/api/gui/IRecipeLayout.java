// Stand-in for JEI's IRecipeLayout (Minecraft 1.12.2 / JEI): only what the mod uses.
package mezz.jei.api.gui;

/** The slots of one recipe as a category lays them out. */
public interface IRecipeLayout {
    IGuiItemStackGroup getItemStacks();
}
