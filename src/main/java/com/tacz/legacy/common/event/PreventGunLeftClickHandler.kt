package com.tacz.legacy.common.event

import com.tacz.legacy.api.item.IGun
import net.minecraft.entity.player.EntityPlayer
import net.minecraftforge.event.entity.player.AttackEntityEvent
import net.minecraftforge.event.entity.player.PlayerInteractEvent
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent

/** With a gun in the main hand the attack key fires, so it neither breaks blocks nor hits entities. */
object PreventGunLeftClickHandler {
    private fun holdsGun(player: EntityPlayer): Boolean = player.heldItemMainhand.item is IGun

    @SubscribeEvent
    fun onLeftClickBlock(event: PlayerInteractEvent.LeftClickBlock) {
        if (holdsGun(event.entityPlayer)) event.isCanceled = true
    }

    @SubscribeEvent
    fun onAttackEntity(event: AttackEntityEvent) {
        if (holdsGun(event.entityPlayer)) event.isCanceled = true
    }
}
