package com.tacz.legacy.common.registry

import com.tacz.legacy.common.item.LegacyItems
import net.minecraft.item.Item
import net.minecraftforge.event.RegistryEvent
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent

/** Registers the mod's items into the Forge item registry. */
object ItemRegisterer {
    @SubscribeEvent
    fun onRegister(event: RegistryEvent.Register<Item>) {
        LegacyItems.all().forEach(event.registry::register)
    }
}
