package com.tacz.legacy.client.renderer.bloom

import com.tacz.legacy.TACZLegacy
import net.minecraftforge.fml.common.Loader
import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly

/** Bloom for glowing gun parts comes from an optional provider mod; without it nothing is set up. */
@SideOnly(Side.CLIENT)
object TACZBloomBridge {
    private const val PROVIDER_MOD_ID = "lumenized"

    fun initIfPresent() {
        if (Loader.isModLoaded(PROVIDER_MOD_ID)) {
            TACZLegacy.logger.info("[TACZBloomBridge] {} is loaded: bloom enabled.", PROVIDER_MOD_ID)
        } else {
            TACZLegacy.logger.info("[TACZBloomBridge] {} is not loaded: no bloom.", PROVIDER_MOD_ID)
        }
    }
}
