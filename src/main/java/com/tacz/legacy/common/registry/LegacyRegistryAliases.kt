package com.tacz.legacy.common.registry

/**
 * Old registry paths in the "tacz" namespace and the paths that replaced them, for worlds saved
 * before the renames.
 */
object LegacyRegistryAliases {
    /** The target block was "target_block" (its hit sound keeps the name). */
    private val blocks: Map<String, String> = mapOf(
        "target_block" to "target",
    )

    /** Block items follow their blocks; the one homing "drone" became the civilian one. */
    private val items: Map<String, String> = blocks + mapOf(
        "drone" to "drone_civilian",
    )

    /** The new path for an old block path, or null when the path was never renamed. */
    fun resolveBlockAlias(oldPath: String): String? = blocks[oldPath]

    /** The new path for an old item path, or null when the path was never renamed. */
    fun resolveItemAlias(oldPath: String): String? = items[oldPath]
}
