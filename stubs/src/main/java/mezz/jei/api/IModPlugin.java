// Stand-in for JEI's IModPlugin (Minecraft 1.12.2 / JEI): only what the mod uses.
package mezz.jei.api;

/** JEI calls these in this order: item subtypes, then categories, recipes and the rest. */
public interface IModPlugin {
    default void registerItemSubtypes(ISubtypeRegistry subtypeRegistry) {
    }

    default void register(IModRegistry registry) {
    }
}
