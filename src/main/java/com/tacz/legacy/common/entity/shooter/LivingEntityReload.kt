package com.tacz.legacy.common.entity.shooter

import com.tacz.legacy.api.entity.ReloadState.StateType
import com.tacz.legacy.api.item.IAmmo
import com.tacz.legacy.api.item.IAmmoBox
import net.minecraft.entity.EntityLivingBase
import net.minecraft.entity.player.EntityPlayer

/**
 * Reloading on the server: an empty reload when the magazine is empty, a tactical one otherwise. The feeding phase
 * ends by filling the magazine from the matching ammo and ammo boxes in the player's inventory (creative players,
 * non-players and infinite-reload guns need none); the finishing phase follows.
 */
internal class LivingEntityReload(
    private val shooter: EntityLivingBase,
    private val data: ShooterDataHolder,
    private val draw: LivingEntityDrawGun,
    private val ammoCheck: LivingEntityAmmoCheck,
) {
    fun reload() {
        val gun = data.heldGun() ?: return
        if (draw.drawCoolDown > 0L || data.reloadState().isReloading || data.isBolting || BurstFireTaskScheduler.isBursting(shooter)) return
        val current = gun.ammoCount
        val missing = gun.magazineSize() - current
        if (missing <= 0) return
        if (!isFree() && takeAmmo(gun, missing, dryRun = true) <= 0) return
        val now = System.currentTimeMillis()
        val gunData = gun.gunData
        val empty = current <= 0
        data.reloadStateType = if (empty) StateType.EMPTY_RELOAD_FEEDING else StateType.TACTICAL_RELOAD_FEEDING
        data.reloadPhaseEnd = now + ((if (empty) gunData.emptyReloadFeedS else gunData.tacticalReloadFeedS) * 1000).toLong()
        data.reloadFinishMs = ((if (empty) gunData.emptyReloadCooldownS else gunData.tacticalReloadCooldownS) * 1000).toLong()
        tick(now)
    }

    fun tick(now: Long) {
        val type = data.reloadStateType
        if ((type == StateType.EMPTY_RELOAD_FEEDING || type == StateType.TACTICAL_RELOAD_FEEDING) && now >= data.reloadPhaseEnd) {
            fill()
            data.reloadStateType = if (type == StateType.EMPTY_RELOAD_FEEDING) StateType.EMPTY_RELOAD_FINISHING else StateType.TACTICAL_RELOAD_FINISHING
            data.reloadPhaseEnd = now + data.reloadFinishMs
        }
        val finishing = data.reloadStateType == StateType.EMPTY_RELOAD_FINISHING || data.reloadStateType == StateType.TACTICAL_RELOAD_FINISHING
        if (finishing && now >= data.reloadPhaseEnd) data.reloadStateType = StateType.NOT_RELOADING
    }

    private fun fill() {
        val gun = data.heldGun() ?: return
        val missing = gun.magazineSize() - gun.ammoCount
        if (missing <= 0) return
        gun.ammoCount += if (isFree()) missing else takeAmmo(gun, missing, dryRun = false)
    }

    private fun isFree(): Boolean = !ammoCheck.needCheckAmmo() || shooter !is EntityPlayer

    /** Takes up to [wanted] rounds from the player's ammo stacks and ammo boxes in slot order; returns how many. */
    private fun takeAmmo(gun: HeldGun, wanted: Int, dryRun: Boolean): Int {
        val player = shooter as? EntityPlayer ?: return 0
        var taken = 0
        for (stack in player.inventory.mainInventory + player.inventory.offHandInventory) {
            if (taken >= wanted) break
            if (stack.isEmpty) continue
            val item = stack.item
            if (item is IAmmo && item.isAmmoOfGun(gun.stack, stack)) {
                val n = minOf(wanted - taken, stack.count)
                if (!dryRun) stack.shrink(n)
                taken += n
            } else if (item is IAmmoBox && item.isAmmoBoxOfGun(gun.stack, stack)) {
                val inBox = item.getAmmoCount(stack)
                val n = minOf(wanted - taken, inBox)
                // Creative boxes give without end.
                if (!dryRun && !item.isCreative(stack) && !item.isAllTypeCreative(stack)) item.setAmmoCount(stack, inBox - n)
                taken += n
            }
        }
        return taken
    }
}
