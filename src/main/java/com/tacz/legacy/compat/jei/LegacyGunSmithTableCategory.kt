/*
 * Lays out one gun smith recipe on a blank 160x40 JEI panel. Outputs go at (3,12). Inputs fill a
 * single row to their right, or two rows of six once there are seven or more. Slot indices run on
 * without gaps from the outputs into the inputs. The uid, title and icon all come from the plugin.
 */
package com.tacz.legacy.compat.jei

import mezz.jei.api.IGuiHelper
import mezz.jei.api.gui.IDrawable
import mezz.jei.api.ingredients.IIngredients
import mezz.jei.api.ingredients.VanillaTypes
import mezz.jei.api.gui.IRecipeLayout
import mezz.jei.api.recipe.IRecipeCategory
import net.minecraft.item.ItemStack
import net.minecraft.util.ResourceLocation

class LegacyGunSmithTableCategory(
    private val guiHelper: IGuiHelper,
    private val uid: ResourceLocation,
    private val title: String,
    private val icon: ItemStack
) : IRecipeCategory<LegacyGunSmithTableWrapper> {
    /**
     * The blank drawable only sets the panel size; the sixth input column starts at x = 35 + 20*5
     * = 135.
     */
    private val background: IDrawable = guiHelper.createBlankDrawable(160, 40)
    private val iconDraw: IDrawable = guiHelper.createDrawableIngredient(icon)

    /**
     * This must equal the string the plugin passes to `addRecipes` and `addRecipeCatalyst`.
     */
    override fun getUid(): String = uid.toString()

    override fun getTitle(): String = title

    override fun getModName(): String = "TaCZ Legacy: Community Port"

    override fun getBackground(): IDrawable = background

    override fun getIcon(): IDrawable = iconDraw

    override fun setRecipe(recipeLayout: IRecipeLayout, wrapper: LegacyGunSmithTableWrapper, ingredients: IIngredients) {
        val guiItemStacks = recipeLayout.itemStacks
        // This one counter is shared by outputs and inputs, so each `init` call gets its own
        // index.
        var slot = 0
        val outputs = ingredients.getOutputs(VanillaTypes.ITEM)
        val inputs = ingredients.getInputs(VanillaTypes.ITEM)
        // Every output is placed at the same spot; the wrapper sets a single output.
        for (stack in outputs) {
            guiItemStacks.init(slot, false, 3, 12)
            guiItemStacks.set(slot, stack)
            slot++
        }
        // Up to six inputs fit on one row at y=12; for example, input 3 sits at x = 35 + 60 = 95.
        if (inputs.size < 7) {
            for (i in inputs.indices) {
                guiItemStacks.init(slot, true, 35 + 20 * i, 12)
                guiItemStacks.set(slot, inputs[i])
                slot++
            }
        } else {
            // Two rows of six input slots
            for (i in inputs.indices) {
                // For example, input 8 gives x = 35 + 20*2 = 75 and y = 22, which puts it in the
                // second row.
                val x = 35 + 20 * (i % 6)
                val y = if (i < 6) 2 else 22
                guiItemStacks.init(slot, true, x, y)
                guiItemStacks.set(slot, inputs[i])
                slot++
            }
        }
    }
}
