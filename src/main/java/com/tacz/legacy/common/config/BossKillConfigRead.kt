package com.tacz.legacy.common.config

import net.minecraft.entity.Entity
import net.minecraft.entity.EntityList
import net.minecraft.util.ResourceLocation

object BossKillConfigRead {
    // Vanilla boss mobs, always treated as bosses regardless of config.
    private val builtIn: Set<ResourceLocation> = setOf(
        ResourceLocation("minecraft", "ender_dragon"),
        ResourceLocation("minecraft", "wither")
    )

    private val configured = mutableSetOf<ResourceLocation>()

    internal fun reload(entries: List<String>) {
        // Each reload replaces earlier entries; the built-in bosses stay regardless.
        configured.clear()
        for (raw in entries) {
            // Entries that are not valid resource locations are skipped.
            val rl = runCatching { ResourceLocation(raw.trim()) }.getOrNull() ?: continue
            configured.add(rl)
        }
    }

    internal fun isBoss(entity: Entity?): Boolean {
        // A null entity, or one whose registry id resolves to null, is never treated as a boss.
        val id = entity?.let { EntityList.func_191301_a(it) } ?: return false
        return id in builtIn || id in configured
    }
}
