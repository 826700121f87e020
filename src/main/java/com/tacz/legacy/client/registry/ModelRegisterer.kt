package com.tacz.legacy.client.registry

import com.tacz.legacy.common.item.LegacyItems
import net.minecraft.client.renderer.block.model.ModelResourceLocation
import net.minecraftforge.client.event.ModelRegistryEvent
import net.minecraftforge.client.model.ModelLoader
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent
import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly

/**
 * Points the items drawn by code at their inventory models, `assets/tacz/models/item/<name>.json`,
 * whose parent is `builtin/entity`: the game then hands them to their TileEntityItemStackRenderer.
 */
@SideOnly(Side.CLIENT)
object ModelRegisterer {
    @SubscribeEvent
    fun onModelRegistry(event: ModelRegistryEvent) {
        val items = listOf(
            LegacyItems.MODERN_KINETIC_GUN, LegacyItems.AMMO, LegacyItems.AMMO_BOX, LegacyItems.ATTACHMENT,
            LegacyItems.GUN_SMITH_TABLE, LegacyItems.WORKBENCH_A, LegacyItems.WORKBENCH_B, LegacyItems.WORKBENCH_C,
            LegacyItems.DRONE_CIVILIAN, LegacyItems.DRONE_MILITARY, LegacyItems.FPV_DRONE, LegacyItems.GRENADE,
        )
        for (item in items) {
            ModelLoader.setCustomModelResourceLocation(item, 0, ModelResourceLocation(requireNotNull(item.registryName), "inventory"))
        }
    }
}
