/*
 * Listens for Forge's config-changed event and reloads all legacy configuration when the event
 * names the "tacz" mod ID, so in-game config edits take effect.
 */
package com.tacz.legacy.client

import com.tacz.legacy.common.config.LegacyConfigManager
import net.minecraftforge.fml.client.event.ConfigChangedEvent
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent
import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly

@SideOnly(Side.CLIENT)
internal object ClientConfigEventHandler {
    @SubscribeEvent
    internal fun onConfigChanged(event: ConfigChangedEvent.OnConfigChangedEvent) {
        // Other mods fire the same event, so the ID check keeps their edits from triggering a
        // reload here.
        if (event.modID == "tacz") {
            LegacyConfigManager.reloadAll()
        }
    }
}
