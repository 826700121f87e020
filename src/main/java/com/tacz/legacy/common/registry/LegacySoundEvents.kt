package com.tacz.legacy.common.registry

import com.tacz.legacy.sound.SoundManager
import net.minecraft.util.ResourceLocation
import net.minecraft.util.SoundEvent

/** The mod's own sounds (sounds.json of the tacz namespace); SoundRegisterer registers [getAllSounds]. */
object LegacySoundEvents {
    @JvmField
    val TARGET_BLOCK_HIT: SoundEvent = SoundManager.getOrCreate(ResourceLocation("tacz", "target_block_hit"))

    private val ALL: List<SoundEvent> = listOf(TARGET_BLOCK_HIT)

    fun getAllSounds(): Collection<SoundEvent> = ALL
}
