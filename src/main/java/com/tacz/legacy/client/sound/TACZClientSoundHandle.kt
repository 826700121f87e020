package com.tacz.legacy.client.sound

import com.tacz.legacy.sound.SoundManager
import net.minecraft.client.Minecraft
import net.minecraft.client.audio.ISound
import net.minecraft.client.audio.MovingSound
import net.minecraft.entity.Entity
import net.minecraft.util.ResourceLocation
import net.minecraft.util.SoundCategory

/**
 * A gun sound that follows its entity; its volume falls off linearly to zero at [distance] blocks from the
 * listener (no falloff when [distance] is 0). It ends with the entity, or when [stop] is called.
 */
class TACZClientSoundHandle(
    private val entity: Entity,
    val soundId: ResourceLocation,
    private val baseVolume: Float,
    private val soundPitch: Float,
    private val distance: Int,
) : MovingSound(SoundManager.getOrCreate(soundId), SoundCategory.PLAYERS) {

    override fun update() {
        if (entity.isDead) donePlaying = true
    }

    override fun getVolume(): Float {
        val listener = Minecraft.getMinecraft().player ?: return baseVolume
        if (distance <= 0) return baseVolume
        return baseVolume * (1f - listener.getDistance(entity) / distance).coerceIn(0f, 1f)
    }

    override fun getPitch(): Float = soundPitch

    override fun getXPosF(): Float = entity.posX.toFloat()

    override fun getYPosF(): Float = entity.posY.toFloat()

    override fun getZPosF(): Float = entity.posZ.toFloat()

    /** The falloff is in getVolume. */
    override fun getAttenuationType(): ISound.AttenuationType = ISound.AttenuationType.NONE

    fun stop() {
        donePlaying = true
        Minecraft.getMinecraft().soundHandler.stopSound(this)
    }
}
