package com.tacz.legacy.sound

import net.minecraft.util.ResourceLocation
import net.minecraft.util.SoundEvent

/** One SoundEvent per sound id, made on first use: the mod's own sounds and the gun packs' sounds alike. */
object SoundManager {
    private val events = LinkedHashMap<ResourceLocation, SoundEvent>()

    @Synchronized
    fun getOrCreate(id: ResourceLocation): SoundEvent = events.getOrPut(id) { SoundEvent(id).setRegistryName(id) }

    /** The ids of the sounds made so far. */
    @Synchronized
    fun knownKeys(): Collection<String> = events.keys.map { it.toString() }
}
