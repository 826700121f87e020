package com.tacz.legacy.client.fpv

import com.tacz.legacy.client.input.LegacyKeyBindings
import com.tacz.legacy.common.network.TACZNetworkHandler
import com.tacz.legacy.common.network.message.client.ClientMessageFpvControl
import net.minecraft.client.Minecraft
import net.minecraft.client.settings.KeyBinding
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent
import net.minecraftforge.fml.common.gameevent.TickEvent
import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly

/**
 * While piloting, sends the player's look and movement keys to the drone each client tick, and
 * the return key's press as a return (or cancel) request.
 */
@SideOnly(Side.CLIENT)
object FpvClientHandler {
    @SubscribeEvent
    fun onClientTick(event: TickEvent.ClientTickEvent) {
        if (event.phase != TickEvent.Phase.START) return
        // Taken every tick, so that a press made while not piloting starts no return later.
        val returnPressed = LegacyKeyBindings.FPV_RETURN.isPressed
        if (!FpvController.isFpvActive()) return
        val mc = Minecraft.getMinecraft()
        val player = mc.player ?: return
        if (returnPressed) {
            FpvController.requestReturn()
        }
        // A returning drone flies itself; the server ignores input until control resumes.
        if (FpvController.isReturning()) return
        val settings = mc.gameSettings
        // Strafe follows the vanilla sign: positive is to the left.
        TACZNetworkHandler.sendToServer(
            ClientMessageFpvControl(
                FpvController.currentDroneId(),
                player.rotationYaw,
                player.rotationPitch,
                axis(settings.keyBindForward, settings.keyBindBack),
                axis(settings.keyBindLeft, settings.keyBindRight),
                axis(settings.keyBindJump, settings.keyBindSneak),
            )
        )
    }

    private fun axis(positive: KeyBinding, negative: KeyBinding): Float =
        (if (positive.isKeyDown) 1f else 0f) - (if (negative.isKeyDown) 1f else 0f)
}
