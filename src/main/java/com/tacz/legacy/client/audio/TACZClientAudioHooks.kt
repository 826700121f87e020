/*
 * Plays gun sounds on the client from the two gun events. onGunFire picks the silenced or normal
 * shot sound for any shooter. onGunShoot stops the local player's current gun sound. gunDisplay
 * resolves a gun id through the runtime pack snapshot to its client display, and the hit mark
 * handler uses it too.
 */
package com.tacz.legacy.client.audio

import com.tacz.legacy.api.event.GunFireEvent
import com.tacz.legacy.api.event.GunShootEvent
import com.tacz.legacy.api.item.IGun
import com.tacz.legacy.client.resource.GunDisplayInstance
import com.tacz.legacy.client.resource.TACZClientAssetManager
import com.tacz.legacy.client.sound.TACZClientGunSoundCoordinator
import com.tacz.legacy.common.resource.GunDataAccessor
import com.tacz.legacy.common.resource.TACZGunPackPresentation
import com.tacz.legacy.common.resource.TACZGunPackRuntimeRegistry
import com.tacz.legacy.common.resource.TACZGunPropertyResolver
import net.minecraft.client.Minecraft
import net.minecraft.util.ResourceLocation
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent
import net.minecraftforge.fml.relauncher.Side

/** Gun sounds for the gun events on the client: the shot (or silenced shot) of every shooter. */
object TACZClientAudioHooks {
    @SubscribeEvent
    fun onGunFire(event: GunFireEvent) {
        if (event.logicalSide != Side.CLIENT) return
        // A gun id unknown to the pack data plays nothing. A null display is passed on as it is.
        val gunData = GunDataAccessor.getGunData(event.gunId) ?: return
        val display = gunDisplay(event.gunId)
        val stack = event.shooter.heldItemMainhand
        // The held stack is used only if it is the gun that fired. Otherwise gun is null, so the
        // shot is unsilenced and the modifiers are empty.
        val gun = (stack.item as? IGun)?.takeIf { it.getGunId(stack) == event.gunId }
        val silenced = gun != null && TACZGunPropertyResolver.hasSilencer(stack, gun)
        val silence = gun?.let { TACZGunPropertyResolver.collectGunNumericModifiers(stack, it, "silence") }.orEmpty()
        if (silenced) {
            TACZClientGunSoundCoordinator.playSilenceSound(event.shooter, display, gunData, silence)
        } else {
            TACZClientGunSoundCoordinator.playShootSound(event.shooter, display, gunData, silence)
        }
    }

    /** A shot of the local player cuts its inspect, draw or bolt sound short. */
    @SubscribeEvent
    fun onGunShoot(event: GunShootEvent) {
        // Identity check: only the local player's own shot cuts the sound, not other shooters seen
        // on this client.
        if (event.logicalSide == Side.CLIENT && event.shooter === Minecraft.getMinecraft().player) {
            TACZClientGunSoundCoordinator.stopPlayGunSound()
        }
    }

    /** The display (with its sound ids) of a pack gun, or null. */
    internal fun gunDisplay(gunId: ResourceLocation?): GunDisplayInstance? {
        // A null id or an unresolved display id both give null, so callers must handle a missing
        // display.
        gunId ?: return null
        val displayId = TACZGunPackPresentation.resolveGunDisplayId(TACZGunPackRuntimeRegistry.getSnapshot(), gunId) ?: return null
        return TACZClientAssetManager.getGunDisplayInstance(displayId)
    }
}
