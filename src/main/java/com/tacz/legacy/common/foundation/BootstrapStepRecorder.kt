package com.tacz.legacy.common.foundation

import com.tacz.legacy.TACZLegacy
import net.minecraft.block.Block
import net.minecraft.item.Item
import net.minecraft.util.SoundEvent
import net.minecraftforge.event.RegistryEvent
import net.minecraftforge.fml.common.eventhandler.EventPriority
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent
import net.minecraftforge.fml.common.registry.EntityEntry

/**
 * Records the common steps of the start: each registry event, after every other handler of it
 * (lowest priority) has run.
 */
object BootstrapStepRecorder {
    @SubscribeEvent(priority = EventPriority.LOWEST)
    fun onBlocks(event: RegistryEvent.Register<Block>) = reached(BootstrapStep.BLOCKS_REGISTERED)

    @SubscribeEvent(priority = EventPriority.LOWEST)
    fun onItems(event: RegistryEvent.Register<Item>) = reached(BootstrapStep.ITEMS_REGISTERED)

    @SubscribeEvent(priority = EventPriority.LOWEST)
    fun onSounds(event: RegistryEvent.Register<SoundEvent>) = reached(BootstrapStep.SOUNDS_REGISTERED)

    @SubscribeEvent(priority = EventPriority.LOWEST)
    fun onEntities(event: RegistryEvent.Register<EntityEntry>) = reached(BootstrapStep.ENTITIES_REGISTERED)

    /** Records [step] and logs it under the tag ClientProxy also uses. */
    internal fun reached(step: BootstrapStep) {
        BootstrapDiagnostics.record(step)
        TACZLegacy.logger.info("[Bootstrap] {}", step)
    }
}
