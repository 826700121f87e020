// Stand-in for JEI's IRecipeWrapper (Minecraft 1.12.2 / JEI): only what the mod uses.
package mezz.jei.api.recipe;

import mezz.jei.api.ingredients.IIngredients;

public interface IRecipeWrapper {
    void getIngredients(IIngredients ingredients);
}
