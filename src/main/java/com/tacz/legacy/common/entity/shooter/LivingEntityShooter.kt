package com.tacz.legacy.common.entity.shooter

import com.tacz.legacy.api.entity.ReloadState
import com.tacz.legacy.api.entity.ShootResult
import com.tacz.legacy.common.network.TACZNetworkHandler
import com.tacz.legacy.common.network.message.event.ServerMessageSyncGunState
import net.minecraft.entity.EntityLivingBase
import net.minecraft.item.ItemStack
import java.util.function.Supplier

/**
 * What IGunOperator does for one living entity (the EntityLivingBase mixin delegates here): the parts of the
 * shooter state machine, ticked on the server, and the sync of the state the clients read.
 */
internal class LivingEntityShooter(private val shooter: EntityLivingBase) {
    val data = ShooterDataHolder()
    private val draw = LivingEntityDrawGun(shooter, data)
    private val aim = LivingEntityAim(shooter, data, draw)
    private val ammoCheck = LivingEntityAmmoCheck(shooter, data)
    private val melee = LivingEntityMelee(shooter, data, draw)
    private val shoot = LivingEntityShoot(shooter, data, draw, ammoCheck, melee)
    private val reload = LivingEntityReload(shooter, data, draw, ammoCheck)

    /** The state last sent to the clients. */
    private var lastSync: ServerMessageSyncGunState? = null

    fun getCurrentGunItem(): ItemStack? = data.drawnGunStack

    fun draw(gunItemSupplier: Supplier<ItemStack>) = draw.draw(gunItemSupplier)

    fun tick() {
        val now = System.currentTimeMillis()
        reload.tick(now)
        if (data.isBolting && now >= data.boltEnd) data.isBolting = false
        melee.tick(now)
        shoot.tickHeat(now)
        aim.tickAimingProgress()
        sync()
    }

    fun initialData() {
        data.resetActions()
        BurstFireTaskScheduler.cancel(shooter)
        sync()
    }

    fun clearCurrentGunItem() {
        data.currentGunItem = null
        data.drawnGunStack = null
    }

    fun syncBaseTimestamp(timestamp: Long) {
        data.baseTimestamp = timestamp
    }

    fun getSynReloadState(): ReloadState = data.reloadState()

    fun shoot(pitch: Float, yaw: Float, timestamp: Long): ShootResult = shoot.shoot(pitch, yaw, timestamp)

    fun aim(isAiming: Boolean) = aim.aim(isAiming)

    fun reload() = reload.reload()

    /** Cycles the drawn gun through its fire modes. */
    fun fireSelect() {
        val gun = data.heldGun() ?: return
        val modes = gun.gunData.fireModes
        if (modes.size < 2 || data.reloadState().isReloading) return
        BurstFireTaskScheduler.cancel(shooter)
        gun.fireMode = modes[(modes.indexOf(gun.fireMode) + 1) % modes.size]
    }

    fun melee() = melee.melee()

    /** Sends the synced state to the players who see the shooter (and the shooter) when it changed. */
    private fun sync() {
        if (shooter.world.isRemote) return
        val state = data.reloadState()
        val message = ServerMessageSyncGunState(shooter.entityId, data.isAiming, data.aimingProgress, data.isCrawling, state.stateType, state.countDown)
        val last = lastSync
        if (last != null && last.sameStateAs(message)) return
        lastSync = message
        TACZNetworkHandler.sendToTrackingAndSelf(message, shooter)
    }
}
