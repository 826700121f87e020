package com.tacz.legacy.client.foundation

import com.tacz.legacy.common.foundation.BootstrapStep
import com.tacz.legacy.common.foundation.BootstrapStepRecorder
import net.minecraftforge.client.event.ModelRegistryEvent
import net.minecraftforge.fml.common.eventhandler.EventPriority
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent
import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly

/** Records the client's model registration step of the start, after the model handlers ran. */
@SideOnly(Side.CLIENT)
object BootstrapStepClientHooks {
    @SubscribeEvent(priority = EventPriority.LOWEST)
    fun onModels(event: ModelRegistryEvent) = BootstrapStepRecorder.reached(BootstrapStep.CLIENT_MODELS_REGISTERED)
}
