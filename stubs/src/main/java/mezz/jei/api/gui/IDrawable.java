// Stand-in for JEI's IDrawable (Minecraft 1.12.2 / JEI): only what the mod uses.
package mezz.jei.api.gui;

public interface IDrawable {
}
