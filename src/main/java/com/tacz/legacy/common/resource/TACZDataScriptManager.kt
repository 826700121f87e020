package com.tacz.legacy.common.resource

/** The packs' data scripts: the code runs none (a modifier carries its own Lua function), so a reload resets nothing. */
object TACZDataScriptManager {
    fun reload() {}
}
