// Stand-in for JEI's IJeiHelpers (Minecraft 1.12.2 / JEI): only what the mod uses.
package mezz.jei.api;

public interface IJeiHelpers {
    IGuiHelper getGuiHelper();
}
