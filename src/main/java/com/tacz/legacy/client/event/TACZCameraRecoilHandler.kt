/*
 * Applies camera recoil on the client, only for the local player and only when the fired gun is
 * the one in its main hand. The kick comes from the held stack's resolved recoil.
 */
package com.tacz.legacy.client.event

import com.tacz.legacy.api.entity.IGunOperator
import com.tacz.legacy.api.event.GunFireEvent
import com.tacz.legacy.common.entity.shooter.HeldGun
import com.tacz.legacy.common.resource.TACZGunPropertyResolver
import net.minecraft.client.Minecraft
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent
import net.minecraftforge.fml.relauncher.Side

/** Kicks the local player's camera up (and randomly sideways) by the gun's recoil on each of its shots; aiming halves it. */
object TACZCameraRecoilHandler {
    @JvmStatic
    @SubscribeEvent
    fun onGunFire(event: GunFireEvent) {
        if (event.logicalSide != Side.CLIENT) return
        val player = Minecraft.getMinecraft().player ?: return
        if (event.shooter !== player) return
        // If the main-hand gun id differs from the fired one, there is no kick.
        val gun = HeldGun.of(player.heldItemMainhand)?.takeIf { it.gunId == event.gunId } ?: return
        val (pitch, yaw) = TACZGunPropertyResolver.resolveCameraRecoil(gun.stack, gun.iGun, gun.gunData)
        // Aim progress 0 gives factor 1 and progress 1 gives 0.5. For example, a pitch recoil of 2
        // at full aim moves the view 1 degree.
        val factor = 1f - 0.5f * IGunOperator.fromLivingEntity(player).synAimingProgress
        // Subtracting raises the view, and the result is clamped to the vanilla pitch range.
        player.rotationPitch = (player.rotationPitch - pitch * factor).coerceIn(-90f, 90f)
        // A coin flip from the world's random picks whether the yaw kick goes one way or the
        // other.
        player.rotationYaw += yaw * factor * (if (player.world.rand.nextBoolean()) 1f else -1f)
    }
}
