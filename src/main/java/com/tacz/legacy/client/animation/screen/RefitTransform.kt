package com.tacz.legacy.client.animation.screen

import com.tacz.legacy.api.item.IGun
import net.minecraft.client.Minecraft
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent
import net.minecraftforge.fml.common.gameevent.TickEvent
import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly

/**
 * Opening progress of the refit view: while a screen is open over a held gun the first-person gun
 * turns to show its side, and turns back when the screen closes, [OPEN_TICKS] ticks each way.
 */
@SideOnly(Side.CLIENT)
object RefitTransform {
    private const val OPEN_TICKS = 5
    private var progress = 0f
    private var prevProgress = 0f

    @JvmStatic
    @SubscribeEvent
    fun onClientTick(event: TickEvent.ClientTickEvent) {
        if (event.phase != TickEvent.Phase.END) return
        val mc = Minecraft.getMinecraft()
        val player = mc.player
        val open = mc.currentScreen != null && player != null && IGun.getIGunOrNull(player.heldItemMainhand) != null
        prevProgress = progress
        progress = (progress + (if (open) 1f else -1f) / OPEN_TICKS).coerceIn(0f, 1f)
    }

    /** 0 closed … 1 open, between the last two ticks. */
    @JvmStatic
    fun getOpeningProgress(partialTicks: Float): Float = prevProgress + (progress - prevProgress) * partialTicks
}
