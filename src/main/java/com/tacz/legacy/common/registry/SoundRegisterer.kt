/*
 * Adds each sound event from LegacySoundEvents to the Forge SoundEvent registry when its register
 * event fires, then logs how many were added and which keys SoundManager reports.
 */
package com.tacz.legacy.common.registry

import com.tacz.legacy.TACZLegacy
import com.tacz.legacy.sound.SoundManager
import net.minecraft.util.SoundEvent
import net.minecraftforge.event.RegistryEvent
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent

/**
 * Registers TACZ foundation sounds into the Forge SoundEvent registry.
 */
object SoundRegisterer {

    @SubscribeEvent
    internal fun onRegister(event: RegistryEvent.Register<SoundEvent>) {
        val registry = event.registry

        for (soundEvent in LegacySoundEvents.getAllSounds()) {
            registry.register(soundEvent)
        }

        // The logged count comes from a second call to getAllSounds(), not from counting the loop
        // above.
        TACZLegacy.logger.info(
            "Registered {} TACZ foundation sounds: {}",
            LegacySoundEvents.getAllSounds().size,
            SoundManager.knownKeys()
        )
    }
}
