package com.tacz.legacy.client.renderer.bloom

import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly

/** Bloom for glowing gun parts comes from an optional provider mod; none is known to the project, so none is set up. */
@SideOnly(Side.CLIENT)
object TACZBloomBridge {
    fun initIfPresent() = Unit
}
