package com.tacz.legacy.common.entity.shooter

import com.tacz.legacy.api.entity.ReloadState
import net.minecraft.item.ItemStack
import java.util.function.Supplier

/**
 * The gun state of one living entity. The server owns it; on the client the synced part (aiming, aim progress,
 * crawling, reload phase) is what ServerMessageSyncGunState last brought. Times are epoch milliseconds.
 */
class ShooterDataHolder {
    /** Reads the live main-hand stack of the drawn gun; null when nothing is drawn. */
    var currentGunItem: Supplier<ItemStack>? = null

    /** A copy of the stack taken at draw time, so that a swap to another gun is noticed. */
    var drawnGunStack: ItemStack? = null

    /** Server: when the client's base-timestamp reply arrived; client: when the server's sync arrived (0 = never). */
    var baseTimestamp: Long = 0L
    var shootTimestamp: Long = -1L
    var drawEnd: Long = 0L

    var isAiming: Boolean = false
    var aimingTimestamp: Long = -1L
    var aimingProgress: Float = 0.0f
    var isCrawling: Boolean = false

    var reloadStateType: ReloadState.StateType = ReloadState.StateType.NOT_RELOADING
    /** When the current reload phase ends. */
    var reloadPhaseEnd: Long = 0L
    /** Length of the finishing phase that follows feeding. */
    var reloadFinishMs: Long = 0L

    var isBolting: Boolean = false
    var boltEnd: Long = 0L

    /** No melee may start before this time. */
    var meleeCoolDownEnd: Long = 0L
    /** When the prepared melee strike lands (-1 = none pending). */
    var meleeStrikeAt: Long = -1L

    var heat: Float = 0.0f
    var overheatLocked: Boolean = false
    var overheatEnd: Long = 0L

    fun reloadState(now: Long = System.currentTimeMillis()): ReloadState =
        if (reloadStateType == ReloadState.StateType.NOT_RELOADING) ReloadState()
        else ReloadState(reloadStateType, (reloadPhaseEnd - now).coerceAtLeast(0L))

    /** Ends aiming, reload, bolt, melee and heat; the drawn gun and the timestamps of shots stay. */
    fun resetActions() {
        isAiming = false
        aimingProgress = 0.0f
        reloadStateType = ReloadState.StateType.NOT_RELOADING
        reloadPhaseEnd = 0L
        isBolting = false
        boltEnd = 0L
        meleeStrikeAt = -1L
        heat = 0.0f
        overheatLocked = false
        overheatEnd = 0L
        drawEnd = 0L
    }
}
