/*
 * When Forge reports missing block or item names, only names in the tacz namespace are considered.
 * Each old path is mapped through LegacyRegistryAliases, and the mapping is remapped to the entry
 * now registered under that alias. Names with no alias, or whose alias has no registered entry,
 * are left for Forge's default handling.
 */
package com.tacz.legacy.common.event

import com.tacz.legacy.common.registry.LegacyRegistryAliases
import net.minecraft.block.Block
import net.minecraft.item.Item
import net.minecraft.util.ResourceLocation
import net.minecraftforge.event.RegistryEvent
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent
import net.minecraftforge.fml.common.registry.ForgeRegistries

object LegacyMissingMappingHandler {
    @SubscribeEvent
    internal fun onMissingBlocks(event: RegistryEvent.MissingMappings<Block>) {
        for (mapping in event.allMappings.asSequence().filter { it.key.namespace == "tacz" }) {
            val newName = LegacyRegistryAliases.resolveBlockAlias(mapping.key.path) ?: continue
            // Registries with a default entry can return it for unknown keys. Checking the
            // returned path skips that case: an alias "foo" that resolves to air has path "air",
            // which does not match, so it is skipped.
            val block = ForgeRegistries.BLOCKS.getValue(ResourceLocation("tacz", newName))
                ?.takeIf { it.registryName?.path == newName } ?: continue
            mapping.remap(block)
        }
    }

    @SubscribeEvent
    internal fun onMissingItems(event: RegistryEvent.MissingMappings<Item>) {
        for (mapping in event.allMappings.asSequence().filter { it.key.namespace == "tacz" }) {
            val newName = LegacyRegistryAliases.resolveItemAlias(mapping.key.path) ?: continue
            val item = ForgeRegistries.ITEMS.getValue(ResourceLocation("tacz", newName))
                ?.takeIf { it.registryName?.path == newName } ?: continue
            mapping.remap(item)
        }
    }
}
