/*
 * Each player action event is checked against the piloting state that EntityFpvDrone keeps by
 * player UUID. The event is cancelled while that player is piloting. Logging out clears the
 * player's entry.
 */
package com.tacz.legacy.common.event

import com.tacz.legacy.common.entity.EntityFpvDrone
import net.minecraft.entity.player.EntityPlayer
import net.minecraftforge.event.entity.player.AttackEntityEvent
import net.minecraftforge.event.entity.player.EntityItemPickupEvent
import net.minecraftforge.event.entity.player.PlayerInteractEvent
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent
import net.minecraftforge.fml.common.gameevent.PlayerEvent

/**
 * Blocks player interactions while piloting an FPV drone.
 */
object FpvPilotGuardHandler {

    /**
     * This is the shared check for the click, interact and attack handlers.
     */
    private fun shouldBlock(player: EntityPlayer): Boolean {
        return EntityFpvDrone.isPiloting(player.uniqueID)
    }

    /**
     * There is no side check, so these handlers cancel events on whichever side posts them.
     */
    @SubscribeEvent
    fun onRightClickBlock(event: PlayerInteractEvent.RightClickBlock) {
        val player = event.entityPlayer
        if (shouldBlock(player)) {
            event.isCanceled = true
        }
    }

    @SubscribeEvent
    fun onRightClickItem(event: PlayerInteractEvent.RightClickItem) {
        val player = event.entityPlayer
        if (shouldBlock(player)) {
            event.isCanceled = true
        }
    }

    @SubscribeEvent
    fun onEntityInteract(event: PlayerInteractEvent.EntityInteract) {
        val player = event.entityPlayer
        if (shouldBlock(player)) {
            event.isCanceled = true
        }
    }

    @SubscribeEvent
    fun onAttackEntity(event: AttackEntityEvent) {
        val player = event.entityPlayer
        if (shouldBlock(player)) {
            event.isCanceled = true
        }
    }

    @SubscribeEvent
    fun onPickupItem(event: EntityItemPickupEvent) {
        val player = event.entityPlayer
        // This is the same lookup as shouldBlock, so pickups are blocked under the same condition.
        if (EntityFpvDrone.isPiloting(player.uniqueID)) {
            event.isCanceled = true
        }
    }

    @SubscribeEvent
    fun onPlayerLoggedOut(event: PlayerEvent.PlayerLoggedOutEvent) {
        // Without this removal, a leftover entry for this UUID would keep blocking the player's
        // actions after they rejoin.
        EntityFpvDrone.removePiloting(event.player.uniqueID)
    }
}
