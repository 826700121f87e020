package com.tacz.legacy.client.fpv

import net.minecraft.client.Minecraft
import net.minecraftforge.client.event.RenderPlayerEvent
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent
import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly

/**
 * The drone is the camera while piloting, so the host would draw the pilot's own body into the
 * drone's view; this skips it.
 */
@SideOnly(Side.CLIENT)
object FpvSelfRenderHandler {
    @SubscribeEvent
    fun onRenderPlayer(event: RenderPlayerEvent.Pre) {
        if (FpvController.isFpvActive() && event.entityPlayer === Minecraft.getMinecraft().player) {
            event.setCanceled(true)
        }
    }
}
