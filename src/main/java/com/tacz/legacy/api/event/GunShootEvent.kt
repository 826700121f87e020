package com.tacz.legacy.api.event

import net.minecraft.entity.EntityLivingBase
import net.minecraft.util.ResourceLocation
import net.minecraftforge.fml.common.eventhandler.Cancelable
import net.minecraftforge.fml.common.eventhandler.Event
import net.minecraftforge.fml.relauncher.Side

/** Posted when a shooter pulls the trigger of a gun (each shot, on the side named); cancelling it on the server refuses the shot. */
@Cancelable
class GunShootEvent(val shooter: EntityLivingBase, val gunId: ResourceLocation, val logicalSide: Side) : Event()
