package com.tacz.legacy.common.application.gunsmith

import com.google.gson.JsonObject
import com.tacz.legacy.api.DefaultAssets
import com.tacz.legacy.api.item.IAmmo
import com.tacz.legacy.api.item.IAttachment
import com.tacz.legacy.api.item.IGun
import com.tacz.legacy.common.item.LegacyBlockItem
import com.tacz.legacy.common.item.LegacyItems
import com.tacz.legacy.common.resource.TACZGunPackRuntimeRegistry
import com.tacz.legacy.common.resource.TACZRuntimeSnapshot
import net.minecraft.entity.player.EntityPlayer
import net.minecraft.entity.player.InventoryPlayer
import net.minecraft.item.ItemStack
import net.minecraft.item.crafting.Ingredient
import net.minecraft.util.ResourceLocation
import net.minecraftforge.fml.common.registry.ForgeRegistries

/**
 * Gun smith recipes of the current gun packs, and crafting them.
 *
 * A recipe JSON is `{"result": STACK, "materials": [STACK, …], "tab": "…"}`, where STACK is
 * `{"type": "gun"|"ammo"|"attachment", "id": "ns:path", "count": n}` (no type: a plain item id).
 * Without "tab", a gun or attachment recipe goes under its index "type", ammo under "ammo", anything
 * else under "misc". A table lists the recipes whose tab is one of its block's tabs.
 */
object LegacyGunSmithingRuntime {

    /**
     * The recipes of [blockId]'s tabs, in the block's tab order and by id within a tab, narrowed
     * by [tab], [namespaces], [search] (result name or id) and, with [usingOnly], [material].
     */
    fun visibleRecipes(
        blockId: ResourceLocation,
        tab: String?,
        namespaces: Set<String>,
        search: String,
        material: ItemStack,
        usingOnly: Boolean,
    ): List<LegacyGunSmithRecipe> {
        val snapshot = TACZGunPackRuntimeRegistry.getSnapshot()
        val tabs = snapshot.blocks[blockId]?.data?.tabs?.map(::tabKey) ?: return emptyList()
        val query = search.trim().lowercase()
        return readRecipes(snapshot)
            .filter { tabKey(it.tab) in tabs }
            .filter { tab == null || tabKey(it.tab) == tabKey(tab) }
            .filter { namespaces.isEmpty() || it.id.namespace in namespaces }
            .filter {
                query.isEmpty() || it.result.displayName.lowercase().contains(query) ||
                    (resultId(it.result)?.toString() ?: "").contains(query)
            }
            .filter { !usingOnly || it.materials.any { m -> matches(m, material) } }
            .sortedWith(compareBy({ tabs.indexOf(tabKey(it.tab)) }, { it.id.toString() }))
    }

    /** A stack of the table item standing for [blockId], carrying that id. */
    fun workbenchIcon(blockId: ResourceLocation): ItemStack {
        val tables = listOf(LegacyItems.GUN_SMITH_TABLE, LegacyItems.WORKBENCH_A, LegacyItems.WORKBENCH_B, LegacyItems.WORKBENCH_C)
        val item: LegacyBlockItem = tables.firstOrNull { it.registryName == blockId } ?: LegacyItems.GUN_SMITH_TABLE
        return ItemStack(item).also { item.setBlockId(it, blockId) }
    }

    /** How many of [material]'s kind the inventory's main slots and off hand hold. */
    fun countMaterial(inventory: InventoryPlayer, material: LegacyGunSmithIngredient): Int =
        materialSlots(inventory).filter { matches(material, it) }.sumOf { it.count }

    fun canCraft(inventory: InventoryPlayer, recipe: LegacyGunSmithRecipe): Boolean =
        recipe.materials.all { countMaterial(inventory, it) >= it.count }

    /**
     * Takes the materials from [player]'s inventory and gives the result (dropped when it does not
     * fit). A recipe whose materials are missing changes nothing and gives false.
     */
    fun craft(player: EntityPlayer, recipe: LegacyGunSmithRecipe): Boolean {
        val inventory = player.inventory
        if (!canCraft(inventory, recipe)) return false
        for (material in recipe.materials) {
            var left = material.count
            for (stack in materialSlots(inventory)) {
                if (left == 0) break
                if (!matches(material, stack)) continue
                val taken = minOf(left, stack.count)
                stack.shrink(taken)
                left -= taken
            }
        }
        val result = recipe.result.copy()
        if (!inventory.addItemStackToInventory(result) && !result.isEmpty) {
            player.dropItem(result, false)
        }
        inventory.markDirty()
        return true
    }

    private fun materialSlots(inventory: InventoryPlayer): List<ItemStack> =
        inventory.mainInventory + inventory.offHandInventory

    /** Same item, and for pack items the same pack id. */
    private fun matches(material: LegacyGunSmithIngredient, stack: ItemStack): Boolean {
        if (stack.isEmpty || !material.ingredient.apply(stack)) return false
        val template = material.previewStack ?: return true
        return resultId(template) == resultId(stack)
    }

    private fun resultId(stack: ItemStack): ResourceLocation? {
        val item = stack.item
        return when (item) {
            is IGun -> item.getGunId(stack)
            is IAmmo -> item.getAmmoId(stack)
            is IAttachment -> item.getAttachmentId(stack)
            else -> item.registryName
        }
    }

    private fun tabKey(tab: String): String = tab.trim().lowercase().substringAfter(':')

    private fun readRecipes(snapshot: TACZRuntimeSnapshot): List<LegacyGunSmithRecipe> =
        snapshot.recipes.mapNotNull { (id, json) -> readRecipe(snapshot, id, json) }

    /** Null for a recipe with an unknown result or material, so it is never listed. */
    private fun readRecipe(snapshot: TACZRuntimeSnapshot, id: ResourceLocation, json: JsonObject): LegacyGunSmithRecipe? {
        val resultJson = json.get("result")?.takeIf { it.isJsonObject }?.asJsonObject ?: return null
        val result = readStack(snapshot, resultJson) ?: return null
        val materials = json.get("materials")?.takeIf { it.isJsonArray }?.asJsonArray ?: return null
        val ingredients = materials.map { element ->
            val stack = element.takeIf { it.isJsonObject }?.let { readStack(snapshot, it.asJsonObject) } ?: return null
            val packItem = stack.item is IGun || stack.item is IAmmo || stack.item is IAttachment
            LegacyGunSmithIngredient(Ingredient.fromStacks(stack.copy()), stack.count, stack.takeIf { packItem })
        }
        val tab = json.get("tab")?.takeIf { it.isJsonPrimitive }?.asString ?: defaultTab(snapshot, resultJson)
        return LegacyGunSmithRecipe(id, tab, ingredients, result)
    }

    private fun defaultTab(snapshot: TACZRuntimeSnapshot, stackJson: JsonObject): String {
        val id = stackJson.get("id")?.asString?.let(::ResourceLocation)
        return when (stackJson.get("type")?.asString) {
            "gun" -> snapshot.guns[id]?.index?.type ?: "misc"
            "attachment" -> snapshot.attachments[id]?.index?.type ?: "misc"
            "ammo" -> "ammo"
            else -> "misc"
        }
    }

    private fun readStack(snapshot: TACZRuntimeSnapshot, json: JsonObject): ItemStack? {
        val id = json.get("id")?.takeIf { it.isJsonPrimitive }?.asString?.let(::ResourceLocation) ?: return null
        val count = json.get("count")?.takeIf { it.isJsonPrimitive }?.asInt ?: 1
        if (count <= 0) return null
        val stack = when (json.get("type")?.asString) {
            "gun" -> if (id in snapshot.guns) {
                ItemStack(LegacyItems.MODERN_KINETIC_GUN).also { LegacyItems.MODERN_KINETIC_GUN.setGunId(it, id) }
            } else null
            "ammo" -> if (id in snapshot.ammos && id != DefaultAssets.EMPTY_AMMO_ID) {
                ItemStack(LegacyItems.AMMO).also { LegacyItems.AMMO.setAmmoId(it, id) }
            } else null
            "attachment" -> if (id in snapshot.attachments) {
                ItemStack(LegacyItems.ATTACHMENT).also { LegacyItems.ATTACHMENT.setAttachmentId(it, id) }
            } else null
            null -> ForgeRegistries.ITEMS.getValue(id)?.let(::ItemStack)
            else -> null
        } ?: return null
        if (stack.isEmpty) return null
        stack.count = count
        return stack
    }
}
