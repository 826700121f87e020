/*
 * Forwards Forge client ticks and gun shot events to PlayerAnimatorCompat.
 */
package com.tacz.legacy.client.compat.playeranimator

import com.tacz.legacy.api.event.GunShootEvent
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent
import net.minecraftforge.fml.common.gameevent.TickEvent

object PlayerAnimatorClientHooks {
    @JvmStatic
    @SubscribeEvent
    fun onClientTick(event: TickEvent.ClientTickEvent) {
        // Client ticks fire in both START and END phases, so only END passes through, giving one
        // call per tick.
        if (event.phase != TickEvent.Phase.END) return
        PlayerAnimatorCompat.onClientTick()
    }

    @JvmStatic
    @SubscribeEvent
    fun onGunShoot(event: GunShootEvent) {
        PlayerAnimatorCompat.onGunShoot(event)
    }
}
