/*
 * Draws the gun HUD text after the ALL overlay element. The kill feed goes downward from the
 * top-right margin. Then comes the held gun's line, anchored at the bottom right. The shown
 * entries and their fade come from KillFeedState, and the heat and overheat lock come from
 * LegacyClientShootCoordinator.
 */
package com.tacz.legacy.client.event

import com.tacz.legacy.client.gameplay.LegacyClientShootCoordinator
import com.tacz.legacy.common.entity.shooter.HeldGun
import net.minecraft.client.Minecraft
import net.minecraft.client.resources.I18n
import net.minecraftforge.client.event.RenderGameOverlayEvent
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent
import kotlin.math.roundToInt

/** The gun HUD: the kill feed (top right, newest first) and the held gun's rounds, fire mode and heat (bottom right). */
object LegacyClientOverlayEventHandler {
    private const val FEED_DURATION_MS = 5000L
    private const val FEED_MAX_LINES = 5
    private const val MARGIN = 4

    @SubscribeEvent
    fun onRenderOverlay(event: RenderGameOverlayEvent.Post) {
        // Drawing only on the ALL pass puts the text on screen once per frame, not once per
        // element.
        if (event.type != RenderGameOverlayEvent.ElementType.ALL) return
        val mc = Minecraft.getMinecraft()
        val font = mc.fontRenderer
        val width = event.resolution.scaledWidth
        var y = MARGIN
        // The current time, the 5000 ms life and the 5-line cap are passed in. Each returned entry
        // carries its own alpha.
        for (entry in KillFeedState.snapshot(System.currentTimeMillis(), FEED_DURATION_MS, FEED_MAX_LINES)) {
            val text = buildString {
                append(entry.attacker).append(" [").append(entry.gunName).append("] ").append(entry.killed)
                // The distance is rounded, so 12.6 shows as 13m.
                append(" (").append(entry.distance.roundToInt()).append("m)")
                if (entry.headShot) append(' ').append(I18n.format("gui.tacz.kill_feed.head_shot"))
                if (entry.multiKillCount > 1) append(" x").append(entry.multiKillCount)
            }
            // The alpha is kept at 8 or more because the font renderer treats a nearly zero top
            // byte as fully opaque. For example, alpha 0.01 gives 2, which is raised to 8.
            val alpha = (entry.alpha * 255).toInt().coerceIn(8, 255)
            font.drawStringWithShadow(text, (width - font.getStringWidth(text) - MARGIN).toFloat(), y.toFloat(), (alpha shl 24) or 0xFFFFFF)
            y += font.FONT_HEIGHT + 2
        }
        // The feed above is drawn even without a gun. Returning here skips only the ammo line.
        val gun = HeldGun.of(mc.player?.heldItemMainhand) ?: return
        val text = buildString {
            append(gun.ammoCount).append(" / ").append(gun.magazineSize()).append("  ").append(gun.fireMode.name)
            val maxHeat = gun.gunData.heat?.maxHeat
            // Heat shows as a percentage: heat 45 of maxHeat 60 gives 75%. A gun with no heat data
            // or a max of 0 shows none, so there is no division by zero.
            if (maxHeat != null && maxHeat > 0f) append("  ").append((LegacyClientShootCoordinator.heat / maxHeat * 100).roundToInt()).append('%')
        }
        // Red when the gun is locked by overheating or has no rounds left, white otherwise. Both
        // colours have full alpha.
        val color = if (LegacyClientShootCoordinator.overheatLocked || gun.ammoCount <= 0) 0xFFFF5050.toInt() else 0xFFFFFFFF.toInt()
        font.drawStringWithShadow(
            text,
            (width - font.getStringWidth(text) - MARGIN).toFloat(),
            (event.resolution.scaledHeight - font.FONT_HEIGHT - MARGIN).toFloat(),
            color,
        )
    }
}
