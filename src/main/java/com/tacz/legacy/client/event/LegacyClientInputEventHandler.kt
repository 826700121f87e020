/*
 * Runs the gun bridge's client tick logic once per game tick.
 */
package com.tacz.legacy.client.event

import com.tacz.legacy.client.gameplay.LegacyClientPlayerGunBridge
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent
import net.minecraftforge.fml.common.gameevent.TickEvent

object LegacyClientInputEventHandler {
    @SubscribeEvent
    fun onClientTick(event: TickEvent.ClientTickEvent) {
        // The tick event fires in both phases, so skipping START avoids a double call.
        if (event.phase != TickEvent.Phase.END) {
            return
        }
        LegacyClientPlayerGunBridge.onClientTick()
    }
}
