// Stand-in for JEI's IModPlugin (Minecraft 1.12.2 / JEI): only what the mod uses.
package mezz.jei.api;

public interface IModPlugin {
    default void registerItemSubtypes(ISubtypeRegistry subtypeRegistry) {
    }

    default void register(IModRegistry registry) {
    }
}
