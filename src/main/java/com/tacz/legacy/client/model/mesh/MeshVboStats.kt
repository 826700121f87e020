/*
 * Keeps process-wide counters on mesh VBO use: hits versus immediate fallbacks, rebuilds, two
 * failure kinds, and the count and byte total of live buffers. Callers report events through the
 * record and live methods, and debugLines formats a snapshot as three text lines.
 */
package com.tacz.legacy.client.model.mesh

import java.util.Locale

object MeshVboStats {
    @Volatile var vboHits: Int = 0
        private set

    @Volatile var immediateFallbacks: Int = 0
        private set

    @Volatile var rebuilds: Int = 0
        private set

    @Volatile var recoverableFailures: Int = 0
        private set

    @Volatile var persistentFailures: Int = 0
        private set

    @Volatile var liveVboCount: Int = 0
        private set

    @Volatile var liveVboBytes: Long = 0
        private set

    fun recordHit() {
        vboHits++
    }

    fun recordFallback() {
        immediateFallbacks++
    }

    fun recordRebuild() {
        rebuilds++
    }

    fun recordRecoverableFailure() {
        recoverableFailures++
    }

    fun recordPersistentFailure() {
        persistentFailures++
    }

    fun addLive(bytes: Long) {
        liveVboCount++
        liveVboBytes += bytes
    }

    fun removeLive(bytes: Long) {
        // Clamped at zero, so a removal without a matching addLive never makes the count or byte
        // total negative.
        liveVboCount = maxOf(0, liveVboCount - 1)
        liveVboBytes = maxOf(0L, liveVboBytes - bytes)
    }

    fun debugLines(): List<String> {
        val total = vboHits + immediateFallbacks
        // Hits as a share of hits plus fallbacks, or 0.0 when neither was recorded; 3 hits and 1
        // fallback give 75.0.
        val hitRate = if (total == 0) 0.0 else vboHits * 100.0 / total
        // Locale.ROOT keeps a dot as the decimal mark; bytes divide by 1024, so 2048 bytes print
        // as 2.0 KB.
        return listOf(
            "TACZ VBO: hit $vboHits / fallback $immediateFallbacks " +
                "(${String.format(Locale.ROOT, "%.1f", hitRate)}%)",
            "TACZ VBO: rebuild $rebuilds | recoverable $recoverableFailures | failed $persistentFailures",
            "TACZ VBO: buffers $liveVboCount, ${String.format(Locale.ROOT, "%.1f", liveVboBytes / 1024.0)} KB",
        )
    }
}
