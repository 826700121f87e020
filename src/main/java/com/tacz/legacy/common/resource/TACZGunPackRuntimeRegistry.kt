/*
 * Holds the current gun pack runtime snapshot and rebuilds it from the game directory's tacz
 * folder. reload creates that folder if needed, reloads data scripts, scans the packs, then
 * publishes the result and logs a summary. Readers get the snapshot through getSnapshot or
 * currentSnapshotForJava. A failed scan keeps the previous snapshot's data, adding the failure to
 * its issues.
 */
package com.tacz.legacy.common.resource

import com.tacz.legacy.TACZLegacy
import java.io.File

object TACZGunPackRuntimeRegistry {
    /**
     * Marked volatile so that threads reading the snapshot see the object set by the latest
     * reload, and only this object can replace it.
     */
    @Volatile
    internal var snapshot: TACZRuntimeSnapshot = TACZRuntimeSnapshot.EMPTY
        private set

    internal fun reload(gameDirectory: File): TACZRuntimeSnapshot {
        val packsRoot = File(gameDirectory, "tacz").apply { mkdirs() }
        // Scripts are reloaded before the scan, whether or not the scan then succeeds.
        TACZDataScriptManager.reload()
        val previous = snapshot
        val loaded = try {
            TACZGunPackScanner.scan(packsRoot)
        } catch (throwable: Throwable) {
            val issue = "Gun pack reload failed; keeping previous runtime snapshot (${throwable.message ?: throwable.javaClass.simpleName})."
            TACZLegacy.logger.error("[GunPackRuntime] {}", issue, throwable)
            // Publishing the copy makes failures pile up, so two failed reloads in a row leave two
            // extra issue entries.
            return previous.copy(issues = previous.issues + issue).also {
                snapshot = it
                logSnapshotSummary(it)
            }
        }
        snapshot = loaded
        logSnapshotSummary(loaded)
        return loaded
    }

    private fun logSnapshotSummary(loaded: TACZRuntimeSnapshot) {
        TACZLegacy.logger.info(
            "[GunPackRuntime] Loaded {} pack(s), {} gun(s), {} attachment(s), {} ammo index(es), {} block index(es).",
            loaded.packs.size,
            loaded.guns.size,
            loaded.attachments.size,
            loaded.ammos.size,
            loaded.blocks.size
        )
        loaded.issues.forEach { issue -> TACZLegacy.logger.warn("[GunPackRuntime] {}", issue) }
        // The modifier audit is logged after every summary, including after a failed reload.
        TACZModifierAudit.logAudit()
    }

    @JvmStatic
    fun currentSnapshotForJava(): TACZRuntimeSnapshot = snapshot

    fun getSnapshot(): TACZRuntimeSnapshot = snapshot

    internal fun clearForTests() {
        snapshot = TACZRuntimeSnapshot.EMPTY
    }
}
