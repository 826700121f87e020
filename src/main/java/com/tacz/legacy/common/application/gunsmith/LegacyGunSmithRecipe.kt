package com.tacz.legacy.common.application.gunsmith

import net.minecraft.item.ItemStack
import net.minecraft.util.ResourceLocation

/** One gun smith recipe of a pack: the tab it is listed under, what it takes and what it gives. */
data class LegacyGunSmithRecipe(
    val id: ResourceLocation,
    val tab: String,
    val materials: List<LegacyGunSmithIngredient>,
    /** A template; [LegacyGunSmithingRuntime.craft] hands out copies. */
    val result: ItemStack,
)
