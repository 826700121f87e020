/*
 * Integer ids that LegacyGuiHandler uses to choose which GUI to build.
 */
package com.tacz.legacy.common.gui

object LegacyGuiIds {
    const val GUN_SMITH_TABLE: Int = 0
    const val AMMO_BOX: Int = 1
    const val CHUNK_LOADER: Int = 2
}
