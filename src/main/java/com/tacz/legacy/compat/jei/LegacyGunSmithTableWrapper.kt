/*
 * Turns a gun smith recipe into JEI ingredients: one input list per material, listing every
 * matching stack, plus the recipe result as the output.
 */
package com.tacz.legacy.compat.jei

import com.tacz.legacy.common.application.gunsmith.LegacyGunSmithRecipe
import mezz.jei.api.ingredients.IIngredients
import mezz.jei.api.ingredients.VanillaTypes
import mezz.jei.api.recipe.IRecipeWrapper

/** JEI wrapper for gun smith recipes. */
class LegacyGunSmithTableWrapper(private val recipe: LegacyGunSmithRecipe) : IRecipeWrapper {
    override fun getIngredients(ingredients: IIngredients) {
        ingredients.setInputLists(
            VanillaTypes.ITEM,
            recipe.materials.map { material ->
                material.ingredient.matchingStacks.map {
                    // Copying leaves the ingredient's own stacks unchanged while each shown stack
                    // carries the material's required count.
                    it.copy().apply { count = material.count }
                }
            }
        )
        ingredients.setOutput(VanillaTypes.ITEM, recipe.result)
    }
}
