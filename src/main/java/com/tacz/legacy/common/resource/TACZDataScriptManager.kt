package com.tacz.legacy.common.resource

import net.minecraft.util.ResourceLocation
import java.util.concurrent.ConcurrentHashMap

/** The Lua data scripts of the gun packs (data/<ns>/scripts/<path>.lua → id <ns>:<path>), filled by the scanner. */
object TACZDataScriptManager {
    private val scripts = ConcurrentHashMap<ResourceLocation, String>()

    /** Forgets every script; the scan that follows registers the packs' scripts again. */
    fun reload() {
        scripts.clear()
    }

    internal fun register(id: ResourceLocation, source: String) {
        scripts[id] = source
    }

    /** The source of script [id], or null when no pack has it. */
    fun getScript(id: ResourceLocation): String? = scripts[id]
}
