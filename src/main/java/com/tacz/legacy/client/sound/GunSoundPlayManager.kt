package com.tacz.legacy.client.sound

import net.minecraft.client.Minecraft
import net.minecraft.entity.Entity
import net.minecraft.util.ResourceLocation

/** Plays gun sounds at an entity on the client. */
object GunSoundPlayManager {
    /** Null when [soundId] is null or the local player is farther than [distance] blocks from [entity]. */
    fun playClientSound(entity: Entity, soundId: ResourceLocation?, volume: Float, pitch: Float, distance: Int): TACZClientSoundHandle? {
        soundId ?: return null
        val mc = Minecraft.getMinecraft()
        val listener = mc.player
        if (listener != null && distance > 0 && listener.getDistance(entity) > distance) return null
        val handle = TACZClientSoundHandle(entity, soundId, volume, pitch, distance)
        mc.soundHandler.playSound(handle)
        return handle
    }
}
