// Stand-in for JEI's IModRegistry (Minecraft 1.12.2 / JEI): only what the mod uses.
package mezz.jei.api;

import java.util.Collection;

import mezz.jei.api.recipe.IRecipeCategory;

public interface IModRegistry {
    IJeiHelpers getJeiHelpers();

    /** The older way to add categories (still accepted during register). */
    void addRecipeCategories(IRecipeCategory... recipeCategories);

    /** Recipes (here: recipe wrappers) shown in the category with this uid. */
    void addRecipes(Collection<?> recipes, String recipeCategoryUid);

    /** An ingredient (e.g. the workbench stack) that crafts the recipes of these categories. */
    void addRecipeCatalyst(Object catalystIngredient, String... recipeCategoryUids);
}
