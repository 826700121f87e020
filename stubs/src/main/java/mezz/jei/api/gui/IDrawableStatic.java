// Stand-in for JEI's IDrawableStatic (Minecraft 1.12.2 / JEI): only what the mod uses.
package mezz.jei.api.gui;

public interface IDrawableStatic extends IDrawable {
}
