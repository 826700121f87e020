package com.tacz.legacy.client.event

import com.tacz.legacy.client.audio.TACZClientAudioHooks
import com.tacz.legacy.client.sound.TACZClientGunSoundCoordinator
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.Gui
import net.minecraft.util.ResourceLocation
import net.minecraftforge.client.event.RenderGameOverlayEvent
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent

/**
 * Hit feedback of the local player's gun: the head or flesh hit sound (and the kill sound on a kill), and a hit
 * mark around the crosshair that fades out in [SHOW_MS] (red for a kill, yellow for a head shot).
 */
object LegacyClientHitMarkHandler {
    private const val SHOW_MS = 300L

    private var lastHitAt = -1L
    private var lastHeadShot = false
    private var lastKill = false

    internal fun onHit(gunId: ResourceLocation, headShot: Boolean, kill: Boolean) {
        val player = Minecraft.getMinecraft().player ?: return
        val display = TACZClientAudioHooks.gunDisplay(gunId)
        if (headShot) {
            TACZClientGunSoundCoordinator.playHeadHitSound(player, display)
        } else {
            TACZClientGunSoundCoordinator.playFleshHitSound(player, display)
        }
        if (kill) TACZClientGunSoundCoordinator.playKillSound(player, display)
        lastHitAt = System.currentTimeMillis()
        lastHeadShot = headShot
        lastKill = kill
    }

    @SubscribeEvent
    fun onRenderOverlay(event: RenderGameOverlayEvent.Post) {
        if (event.type != RenderGameOverlayEvent.ElementType.CROSSHAIRS || lastHitAt < 0L) return
        val age = System.currentTimeMillis() - lastHitAt
        if (age > SHOW_MS) return
        val alpha = (255 * (1f - age.toFloat() / SHOW_MS)).toInt().coerceIn(8, 255)
        val rgb = when {
            lastKill -> 0xFF3030
            lastHeadShot -> 0xFFD040
            else -> 0xFFFFFF
        }
        val color = (alpha shl 24) or rgb
        val cx = event.resolution.scaledWidth / 2
        val cy = event.resolution.scaledHeight / 2
        // Four short strokes on the diagonals, 3 to 6 pixels from the centre.
        for (i in 3..6) {
            Gui.drawRect(cx - i - 1, cy - i - 1, cx - i, cy - i, color)
            Gui.drawRect(cx + i, cy - i - 1, cx + i + 1, cy - i, color)
            Gui.drawRect(cx - i - 1, cy + i, cx - i, cy + i + 1, color)
            Gui.drawRect(cx + i, cy + i, cx + i + 1, cy + i + 1, color)
        }
    }
}
