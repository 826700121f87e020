// Stand-in for JEI's IIngredientType (Minecraft 1.12.2 / JEI): only what the mod uses.
package mezz.jei.api.recipe;

public interface IIngredientType<T> {
    Class<? extends T> getIngredientClass();
}
