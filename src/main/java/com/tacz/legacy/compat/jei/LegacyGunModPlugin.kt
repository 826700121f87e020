/*
 * Makes gun pack items and gun smith table recipes show up correctly in JEI. Subtype interpreters
 * split each item into one entry per pack id. `register` reads the runtime pack snapshot, keeps
 * only blocks that declare tabs, and builds one recipe category per block that has recipes. Each
 * category's recipes and its catalyst are keyed by the same uid string.
 */
package com.tacz.legacy.compat.jei

import com.tacz.legacy.common.application.gunsmith.LegacyGunSmithingRuntime
import com.tacz.legacy.common.item.LegacyItems
import com.tacz.legacy.common.resource.TACZGunPackRuntimeRegistry
import mezz.jei.api.IModPlugin
import mezz.jei.api.IModRegistry
import mezz.jei.api.ISubtypeRegistry
import mezz.jei.api.JEIPlugin
import net.minecraft.item.ItemStack
import net.minecraft.util.ResourceLocation

/** JEI integration for gun pack item subtypes and gun smith table recipes. */
@JEIPlugin
class LegacyGunModPlugin : IModPlugin {
    /**
     * Each interpreter returns the stack's pack id as a string, so JEI lists one entry per id;
     * stacks without an id give null.
     */
    override fun registerItemSubtypes(subtypeRegistry: ISubtypeRegistry) {
        subtypeRegistry.registerSubtypeInterpreter(LegacyItems.MODERN_KINETIC_GUN, object : ISubtypeRegistry.ISubtypeInterpreter {
            override fun apply(stack: ItemStack): String? = LegacyItems.MODERN_KINETIC_GUN.getGunId(stack)?.toString()
        })
        subtypeRegistry.registerSubtypeInterpreter(LegacyItems.AMMO, object : ISubtypeRegistry.ISubtypeInterpreter {
            override fun apply(stack: ItemStack): String? = LegacyItems.AMMO.getAmmoId(stack)?.toString()
        })
        subtypeRegistry.registerSubtypeInterpreter(LegacyItems.ATTACHMENT, object : ISubtypeRegistry.ISubtypeInterpreter {
            override fun apply(stack: ItemStack): String? = LegacyItems.ATTACHMENT.getAttachmentId(stack)?.toString()
        })
        subtypeRegistry.registerSubtypeInterpreter(LegacyItems.AMMO_BOX, object : ISubtypeRegistry.ISubtypeInterpreter {
            override fun apply(stack: ItemStack): String? = LegacyItems.AMMO_BOX.getAmmoId(stack)?.toString()
        })
        subtypeRegistry.registerSubtypeInterpreter(LegacyItems.GUN_SMITH_TABLE, object : ISubtypeRegistry.ISubtypeInterpreter {
            override fun apply(stack: ItemStack): String? = LegacyItems.GUN_SMITH_TABLE.getBlockId(stack)?.toString()
        })
    }

    override fun register(registry: IModRegistry) {
        val guiHelper = registry.jeiHelpers.guiHelper
        val snapshot = TACZGunPackRuntimeRegistry.snapshot
        // Only blocks with at least one tab are treated as workbenches, and sorting by id string
        // keeps the category order stable.
        val workbenchBlockIds = snapshot.blocks.values
            .filter { it.data.tabs.isNotEmpty() }
            .map { it.id }
            .sortedBy { it.toString() }
        // Every block is queried with the same fixed arguments, so the recipe list depends only on
        // the block id and not on any caller state.
        workbenchBlockIds.forEach { blockId ->
            val recipes = LegacyGunSmithingRuntime.visibleRecipes(
                blockId,
                null,
                emptySet(),
                "",
                ItemStack.EMPTY,
                false
            )
            // Blocks with no visible recipes get no category at all.
            if (recipes.isEmpty()) {
                return@forEach
            }
            val icon = LegacyGunSmithingRuntime.workbenchIcon(blockId)
            // For a block `mymod:bench` this gives `tacz:gun_smith/mymod_bench`.
            val uid = ResourceLocation("tacz", "gun_smith/${blockId.namespace}_${blockId.path}")
            registry.addRecipeCategories(
                LegacyGunSmithTableCategory(
                    guiHelper = guiHelper,
                    uid = uid,
                    title = icon.displayName,
                    icon = icon
                )
            )
            // Recipes and catalyst are keyed by `uid.toString()`, the same string the category's
            // `getUid` returns, which is what ties them to that category.
            registry.addRecipes(recipes.map { LegacyGunSmithTableWrapper(it) }, uid.toString())
            // The workbench icon stack is the catalyst, so looking up its uses opens this
            // category.
            registry.addRecipeCatalyst(icon, uid.toString())
        }
    }
}
