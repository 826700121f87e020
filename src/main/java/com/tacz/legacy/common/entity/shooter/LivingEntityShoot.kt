/*
 * Runs server-side firing for one shooter, using the shared ShooterDataHolder for its state. shoot
 * turns the client's timestamp into a server shot time, and decide runs its checks in a fixed
 * order, returning the first blocking ShootResult. fireOnce posts the cancellable shoot event and
 * records the shot time, then performSingleFire uses a round, spawns the bullets, adds heat and
 * starts bolting. After a successful first burst shot, the remaining rounds are scheduled through
 * BurstFireTaskScheduler and each fires via burstShot. tickHeat must run once per tick for cooling
 * and the overheat lock to progress, and a player shooter is told each result.
 */
package com.tacz.legacy.common.entity.shooter

import com.tacz.legacy.api.entity.ShootResult
import com.tacz.legacy.api.event.GunFireEvent
import com.tacz.legacy.api.event.GunShootEvent
import com.tacz.legacy.api.item.IGun
import com.tacz.legacy.api.item.gun.FireMode
import com.tacz.legacy.common.entity.EntityKineticBullet
import com.tacz.legacy.common.entity.LegacyEntities
import com.tacz.legacy.common.network.TACZNetworkHandler
import com.tacz.legacy.common.network.message.event.ServerMessageGunFire
import com.tacz.legacy.common.network.message.event.ServerMessageGunShoot
import com.tacz.legacy.common.network.message.event.ServerMessageShootState
import com.tacz.legacy.common.resource.BoltType
import com.tacz.legacy.common.resource.TACZGunPropertyResolver
import net.minecraft.entity.EntityLivingBase
import net.minecraft.entity.player.EntityPlayerMP
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.fml.relauncher.Side

/**
 * Firing on the server: decides the [ShootResult] of each trigger pull, fires the bullets, keeps heat and bolt, runs
 * bursts through [BurstFireTaskScheduler] and answers a shooting player with ServerMessageShootState.
 */
internal class LivingEntityShoot(
    private val shooter: EntityLivingBase,
    private val data: ShooterDataHolder,
    private val draw: LivingEntityDrawGun,
    private val ammoCheck: LivingEntityAmmoCheck,
    private val melee: LivingEntityMelee,
) {
    /** Counts fired rounds for the tracer interval. */
    private var shotCounter = 0

    /** [timestamp] is milliseconds since the synced base timestamp (ignored before the first sync). */
    fun shoot(pitch: Float, yaw: Float, timestamp: Long): ShootResult {
        val now = System.currentTimeMillis()
        // Before the first sync the server's own time is used. Otherwise the client time is
        // clamped into [now - 500, now]. Example: base 1,000,000, timestamp 200, now 1,000,900
        // gives 1,000,200, which is raised to 1,000,400. A time in the future drops to now.
        val shotTime = if (data.baseTimestamp <= 0L) now else (data.baseTimestamp + timestamp).coerceIn(now - MAX_LAG_MS, now)
        val result = decide(pitch, yaw, shotTime)
        answerShooter(result)
        return result
    }

    /**
     * The order matters: the first failing check decides the result, and cooldown is checked
     * before ammo.
     */
    private fun decide(pitch: Float, yaw: Float, shotTime: Long): ShootResult {
        val stack = data.currentGunItem?.get()
        if (stack == null || stack.isEmpty) return ShootResult.NOT_DRAW
        if (stack.item !is IGun) return ShootResult.NOT_GUN
        val gun = HeldGun.of(stack) ?: return ShootResult.ID_NOT_EXIST
        if (draw.drawCoolDown > 0L) return ShootResult.IS_DRAWING
        if (data.reloadState().isReloading) return ShootResult.IS_RELOADING
        if (data.isBolting) return ShootResult.IS_BOLTING
        if (melee.isMeleeing()) return ShootResult.IS_MELEE
        if (data.overheatLocked) return ShootResult.OVERHEATED
        // A running burst reports COOL_DOWN, so a new trigger pull cannot start a second burst on
        // top of it.
        if (BurstFireTaskScheduler.isBursting(shooter)) return ShootResult.COOL_DOWN
        val fireMode = gun.fireMode
        var interval = gun.shootIntervalMs()
        // A burst gun waits at least its burst minimum. Example: an interval of 100 ms with
        // burstMinIntervalS 0.3 becomes 300 ms.
        if (fireMode == FireMode.BURST) interval = maxOf(interval, (gun.gunData.burstMinIntervalS * 1000).toLong())
        // shootTimestamp stays -1 until the first shot, so the first shot is never blocked by
        // cooldown.
        if (data.shootTimestamp >= 0L && shotTime - data.shootTimestamp < interval) return ShootResult.COOL_DOWN
        if (ammoCheck.needCheckAmmo() && gun.ammoCount <= 0) return ShootResult.NO_AMMO
        val result = fireOnce(gun, pitch, yaw, shotTime)
        if (result == ShootResult.SUCCESS && fireMode == FireMode.BURST && gun.gunData.burstCount > 1) {
            // Example: 600 rounds per minute gives 60000 / 600 = 100 ms. The floor of 1 keeps the
            // division away from zero.
            val burstInterval = (60_000f / gun.gunData.burstRoundsPerMinute.coerceAtLeast(1)).toLong()
            // With burstCount 3, two more shots are queued, the first 100 ms after the server's
            // current time rather than after shotTime.
            BurstFireTaskScheduler.schedule(shooter, gun.gunData.burstCount - 1, burstInterval, System.currentTimeMillis() + burstInterval) {
                burstShot(pitch, yaw)
            }
        }
        return result
    }

    /** One scheduled shot of a burst; false ends the burst. */
    private fun burstShot(pitch: Float, yaw: Float): Boolean {
        // Only the held gun, the reload state and the ammo are checked before each queued shot.
        val gun = data.heldGun() ?: return false
        if (data.reloadState().isReloading) return false
        val result = if (ammoCheck.needCheckAmmo() && gun.ammoCount <= 0) {
            ShootResult.NO_AMMO
        } else {
            fireOnce(gun, pitch, yaw, System.currentTimeMillis())
        }
        // Each burst round sends its own result, so the client's ammo count follows round by
        // round.
        answerShooter(result)
        return result == ShootResult.SUCCESS
    }

    private fun fireOnce(gun: HeldGun, pitch: Float, yaw: Float, shotTime: Long): ShootResult {
        // A cancelled event leaves shootTimestamp unchanged, so no cooldown is spent.
        if (MinecraftForge.EVENT_BUS.post(GunShootEvent(shooter, gun.gunId, Side.SERVER))) return ShootResult.FORGE_EVENT_CANCEL
        data.shootTimestamp = shotTime
        performSingleFire(gun, pitch, yaw)
        return ShootResult.SUCCESS
    }

    /** Uses a round, spawns the bullets with the attachment-modified bullet data, then heat, bolt and the fire news. */
    private fun performSingleFire(gun: HeldGun, pitch: Float, yaw: Float) {
        // Using a round is decided apart from the ammo check. The floor keeps the count at 0 when
        // an unchecked gun fires empty.
        if (ammoCheck.consumesAmmoOrNot()) gun.ammoCount = (gun.ammoCount - 1).coerceAtLeast(0)
        val bullet = LegacyEntities.applyAttachmentModifiers(gun.gunData.bullet, gun.stack, gun.iGun)
        val explosion = LegacyEntities.applyAttachmentExplosion(gun.gunData.bullet, gun.stack, gun.iGun)
        val speedPerTick = (gun.modified("ammo_speed", bullet.speed) / 20f).coerceAtLeast(0f)
        val (standSpread, aimSpread) = TACZGunPropertyResolver.resolveInaccuracyProfile(gun.stack, gun.iGun, gun.gunData)
        // Spread moves linearly with aim progress. Example: stand 4, aim 1, progress 0.5 gives
        // 2.5.
        val spread = standSpread + (aimSpread - standSpread) * data.aimingProgress
        // With tracerCountInterval 2, the test is counter % 3 == 0, so shots 0, 3, 6 and so on
        // carry tracers. All pellets of one shot share the flag.
        val tracer = bullet.hasTracerAmmo() && shotCounter % (bullet.tracerCountInterval + 1) == 0
        shotCounter++
        val world = shooter.world
        // At least one bullet spawns, and each pellet gets its own pitch and yaw offset within
        // ±spread.
        repeat(bullet.bulletAmount.coerceAtLeast(1)) {
            val bulletPitch = pitch + (world.rand.nextFloat() * 2f - 1f) * spread
            val bulletYaw = yaw + (world.rand.nextFloat() * 2f - 1f) * spread
            world.spawnEntity(EntityKineticBullet(world, shooter, gun.gunId, bullet, explosion, speedPerTick, bulletPitch, bulletYaw, tracer))
        }
        val now = System.currentTimeMillis()
        gun.gunData.heat?.let { heat ->
            data.heat += heat.heatPerShot
            // Example: heatPerShot 5 and maxHeat 100 lock the gun on the 20th shot from zero.
            if (data.heat >= heat.maxHeat) {
                data.heat = heat.maxHeat
                data.overheatLocked = true
                data.overheatEnd = now + (heat.overheatTimeS * 1000).toLong()
            }
        }
        // A manual action gun only starts bolting while a round is left, or while ammo is not
        // checked.
        if (gun.gunData.boltType == BoltType.MANUAL_ACTION && (gun.ammoCount > 0 || !ammoCheck.needCheckAmmo())) {
            data.isBolting = true
            data.boltEnd = now + (gun.gunData.boltActionTimeS * 1000).toLong()
        }
        MinecraftForge.EVENT_BUS.post(GunFireEvent(shooter, gun.gunId, Side.SERVER))
        TACZNetworkHandler.sendToTrackingAndSelf(ServerMessageGunShoot(shooter.entityId, gun.gunId), shooter)
        TACZNetworkHandler.sendToTrackingAndSelf(ServerMessageGunFire(shooter.entityId, gun.gunId), shooter)
    }

    /** Cools the gun after its cooling delay and lifts the overheat lock when its time is over. */
    fun tickHeat(now: Long) {
        val heat = data.heldGun()?.gunData?.heat ?: return
        // A locked gun only waits for overheatEnd, then drops to zero heat. Otherwise cooling
        // starts coolingDelayS after the last shot.
        if (data.overheatLocked) {
            if (now >= data.overheatEnd) {
                data.overheatLocked = false
                data.heat = 0.0f
            }
        } else if (data.heat > 0.0f && now - data.shootTimestamp >= (heat.coolingDelayS * 1000).toLong()) {
            // Removes a twentieth of coolingPerSecond per call, which assumes one call per tick.
            // Example: 40 per second cools 2 per tick.
            data.heat = (data.heat - heat.coolingPerSecond / 20f).coerceAtLeast(0.0f)
        }
    }

    private fun answerShooter(result: ShootResult) {
        // Non-player shooters get no message.
        if (shooter !is EntityPlayerMP) return
        val stack = data.currentGunItem?.get()
        val gunId = (stack?.item as? IGun)?.getGunId(stack)?.toString()
        // The stack is read anew, so the message carries the ammo left after this result. It sends
        // a null gun id and 0 ammo when no gun is held.
        val ammo = HeldGun.of(stack)?.ammoCount ?: 0
        TACZNetworkHandler.sendToPlayer(ServerMessageShootState(result, gunId, ammo, data.heat, data.overheatLocked), shooter)
    }

    private companion object {
        /** A client shot time older than this is taken as this old. */
        const val MAX_LAG_MS = 500L
    }
}
