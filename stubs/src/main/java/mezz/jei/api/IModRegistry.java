// Stand-in for JEI's IModRegistry (Minecraft 1.12.2 / JEI): only what the mod uses.
package mezz.jei.api;

import java.util.Collection;

import mezz.jei.api.recipe.IRecipeCategory;

public interface IModRegistry {
    IJeiHelpers getJeiHelpers();

    void addRecipeCategories(IRecipeCategory... recipeCategories);

    void addRecipes(Collection<?> recipes, String recipeCategoryUid);

    void addRecipeCatalyst(Object catalystIngredient, String... recipeCategoryUids);
}
