package com.tacz.legacy.common.network.message.event

/**
 * Server-side tracker for multi-kill streaks. Each attacker accumulates a
 * count of rapid kills; if the gap between consecutive kills exceeds
 * [windowMs], the streak resets back to 1.
 */
object KillStreakTracker {

    private data class Record(
        var lastKillMs: Long,
        var count: Int
    )

    /**
     * Latest kill record per attacker key. Stale entries are trimmed
     * lazily via [evict].
     */
    private val records = LinkedHashMap<String, Record>()

    private const val MAX_TRACKED = 256

    /**
     * Record a kill for [attackerKey] and return the updated streak count.
     * Automatically expires windows older than [windowMs].
     */
    @Synchronized
    internal fun record(attackerKey: String, nowMs: Long, windowMs: Long): Int {
        val existing = records[attackerKey]
        // A kill exactly windowMs after the last one still extends the streak; with a 3000 ms
        // window, kills at 0 and 3000 give 2, at 0 and 3001 give 1.
        val newCount = if (existing != null && (nowMs - existing.lastKillMs) <= windowMs) {
            existing.count + 1
        } else {
            1
        }
        // A fresh Record replaces the old one, so lastKillMs always holds the latest kill.
        records[attackerKey] = Record(nowMs, newCount)
        evict(nowMs, windowMs)
        return newCount
    }

    /** Clear all tracked streaks. */
    @Synchronized
    internal fun reset() {
        records.clear()
    }

    private fun evict(nowMs: Long, windowMs: Long) {
        // Pruning starts only above MAX_TRACKED keys and removes only expired streaks, so the map
        // can stay larger when many are active.
        if (records.size <= MAX_TRACKED) return
        records.entries.removeIf { nowMs - it.value.lastKillMs > windowMs }
    }
}
