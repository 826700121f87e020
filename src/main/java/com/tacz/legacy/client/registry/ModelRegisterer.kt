package com.tacz.legacy.client.registry

import com.tacz.legacy.common.item.LegacyItems
import net.minecraft.client.renderer.block.model.ModelResourceLocation
import net.minecraftforge.client.event.ModelRegistryEvent
import net.minecraftforge.client.model.ModelLoader
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent
import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly

/**
 * Points every item at its inventory model, `assets/tacz/models/item/<name>.json`. For the items drawn
 * by code its parent is `builtin/entity`: the game then hands them to their TileEntityItemStackRenderer.
 */
@SideOnly(Side.CLIENT)
object ModelRegisterer {
    @SubscribeEvent
    fun onModelRegistry(event: ModelRegistryEvent) {
        for (item in LegacyItems.all()) {
            ModelLoader.setCustomModelResourceLocation(item, 0, ModelResourceLocation(requireNotNull(item.registryName), "inventory"))
        }
    }
}
