// Stand-in for JEI's IGuiHelper (Minecraft 1.12.2 / JEI): only what the mod uses.
package mezz.jei.api;

import mezz.jei.api.gui.IDrawable;
import mezz.jei.api.gui.IDrawableStatic;

public interface IGuiHelper {
    IDrawableStatic createBlankDrawable(int width, int height);

    <V> IDrawable createDrawableIngredient(V ingredient);
}
