package com.tacz.legacy.client.animation.screen

import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly

/**
 * The first-person transform of the refit (attachment) screen, registered on the event bus for static handlers.
 * The project has no refit screen, so there is nothing to transform and it handles no event.
 */
@SideOnly(Side.CLIENT)
object RefitTransform
