/*
 * Pairs a gunsmith Ingredient matcher with a required count and an optional preview stack.
 */
package com.tacz.legacy.common.application.gunsmith

import net.minecraft.item.ItemStack
import net.minecraft.item.crafting.Ingredient

data class LegacyGunSmithIngredient(
    val ingredient: Ingredient,
    val count: Int,
    val previewStack: ItemStack? = null
)
