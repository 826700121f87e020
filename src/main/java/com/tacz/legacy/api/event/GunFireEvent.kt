package com.tacz.legacy.api.event

import net.minecraft.entity.EntityLivingBase
import net.minecraft.util.ResourceLocation
import net.minecraftforge.fml.common.eventhandler.Event
import net.minecraftforge.fml.relauncher.Side

/** Posted when a gun fires its bullets (each shot, on the side named). */
class GunFireEvent(val shooter: EntityLivingBase, val gunId: ResourceLocation, val logicalSide: Side) : Event()
