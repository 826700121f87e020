/*
 * Keeps a newest-first, size-capped list of kill records and turns it into fading display rows.
 * add pushes a record to the front with its timestamp; snapshot drops expired records from the
 * store, then converts up to maxEntries of the newest into FeedEntry values with an alpha. Every
 * method is synchronized on the object, so all callers share one lock.
 */
package com.tacz.legacy.client.event

object KillFeedState {
    data class FeedEntry(
        val attacker: String,
        val killed: String,
        val gunName: String,
        val distance: Float,
        val headShot: Boolean,
        val multiKillCount: Int,
        val alpha: Float,
    )

    private data class Entry(
        val attacker: String,
        val killed: String,
        val gunName: String,
        val distance: Float,
        val headShot: Boolean,
        val multiKillCount: Int,
        val timestamp: Long,
    )

    private val entries = ArrayDeque<Entry>()
    private const val MAX_ENTRIES = 32

    @Synchronized
    fun add(
        attacker: String,
        killed: String,
        gunName: String,
        distance: Float,
        headShot: Boolean,
        multiKillCount: Int = 1,
        now: Long = System.currentTimeMillis(),
    ) {
        // Records missing an attacker or victim name are dropped without error.
        if (attacker.isBlank() || killed.isBlank()) return
        entries.addFirst(Entry(attacker, killed, gunName, distance, headShot, multiKillCount, now))
        // New records go to the front, so trimming from the back discards the oldest.
        while (entries.size > MAX_ENTRIES) {
            entries.removeLast()
        }
    }

    @Synchronized
    fun snapshot(now: Long, durationMs: Long, maxEntries: Int): List<FeedEntry> {
        // Pruning here is permanent: expired records are also gone from later snapshots.
        val alive = entries.filter { now - it.timestamp <= durationMs }
        entries.clear()
        entries.addAll(alive)
        val fadeMs = 1000L
        return alive
            .take(maxEntries)
            .map { entry ->
                // Entries fade out linearly during the last fadeMs of their lifetime.
                val remain = durationMs - (now - entry.timestamp)
                // With durationMs 5000, an entry aged 4600 ms has remain 400 and alpha 0.4, while
                // one aged 3000 ms stays at 1.0.
                val alpha = if (remain >= fadeMs) 1.0f else (remain.toFloat() / fadeMs).coerceIn(0.0f, 1.0f)
                FeedEntry(
                    attacker = entry.attacker,
                    killed = entry.killed,
                    gunName = entry.gunName,
                    distance = entry.distance,
                    headShot = entry.headShot,
                    multiKillCount = entry.multiKillCount,
                    alpha = alpha,
                )
            }
    }

    @Synchronized
    fun resetForTests() {
        entries.clear()
    }
}
