package com.tacz.legacy.client.gameplay

import com.tacz.legacy.api.entity.IGunOperator
import com.tacz.legacy.api.entity.ShootResult
import com.tacz.legacy.api.event.GunFireEvent
import com.tacz.legacy.api.item.gun.FireMode
import com.tacz.legacy.client.audio.TACZClientAudioHooks
import com.tacz.legacy.client.compat.playeranimator.PlayerAnimatorCompat
import com.tacz.legacy.client.sound.TACZClientGunSoundCoordinator
import com.tacz.legacy.common.entity.shooter.HeldGun
import com.tacz.legacy.common.network.TACZNetworkHandler
import com.tacz.legacy.common.network.message.client.ClientMessagePlayerShoot
import com.tacz.legacy.common.resource.BoltType
import net.minecraft.client.Minecraft
import net.minecraft.client.entity.EntityPlayerSP
import net.minecraft.util.ResourceLocation
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.fml.relauncher.Side

/**
 * The local player's side of firing: asks the server to shoot while the attack key allows it (once per press for
 * semi and burst, held for auto, never faster than the gun's rounds per minute), and shows the server's answer.
 */
object LegacyClientShootCoordinator {
    private const val SYNC_REPLY_INTERVAL_MS = 1000L

    private var lastShotRequest = -1L
    private var triggerWasHeld = false
    private var lastSyncReply = -1L

    /** An attack press the host counted with a gun in hand this tick (MinecraftMixin), even one already released. */
    var clicked = false

    /** Heat and overheat lock of the local player's gun, as the server last answered. */
    var heat: Float = 0.0f
        private set
    var overheatLocked: Boolean = false
        private set

    /** One client tick of the trigger: [held] is the attack key with a gun in hand. */
    internal fun onTrigger(player: EntityPlayerSP, gun: HeldGun?, held: Boolean) {
        // A press the host counted this tick is a new pull, even right after a held trigger.
        val wasHeld = triggerWasHeld && !clicked
        clicked = false
        triggerWasHeld = held
        if (!held) {
            if (wasHeld) TACZClientGunSoundCoordinator.resetDryFireSound()
            return
        }
        if (gun == null || (wasHeld && gun.fireMode != FireMode.AUTO)) return
        val now = System.currentTimeMillis()
        if (lastShotRequest >= 0L && now - lastShotRequest < gun.shootIntervalMs()) return
        lastShotRequest = now
        val base = IGunOperator.fromLivingEntity(player).dataHolder.baseTimestamp
        TACZNetworkHandler.sendToServer(ClientMessagePlayerShoot(player.rotationPitch, player.rotationYaw, if (base > 0L) now - base else 0L))
    }

    fun applyServerShootState(result: ShootResult, gunId: String?, ammoCount: Int, heatAmount: Float, overheatLocked: Boolean) {
        heat = heatAmount
        this.overheatLocked = overheatLocked
        val player = Minecraft.getMinecraft().player ?: return
        val id = gunId?.let { ResourceLocation(it) } ?: return
        val gun = HeldGun.of(player.heldItemMainhand)?.takeIf { it.gunId == id }
        // The held stack shows the server's count at once, before the inventory sync brings it.
        gun?.ammoCount = ammoCount
        val display = TACZClientAudioHooks.gunDisplay(id)
        when (result) {
            ShootResult.SUCCESS -> {
                MinecraftForge.EVENT_BUS.post(GunFireEvent(player, id, Side.CLIENT))
                PlayerAnimatorCompat.onShoot(player)
                if (gun?.gunData?.boltType == BoltType.MANUAL_ACTION && ammoCount > 0) {
                    TACZClientGunSoundCoordinator.playBoltSound(player, display)
                }
            }
            ShootResult.NO_AMMO -> TACZClientGunSoundCoordinator.playDryFireSound(player, display)
            else -> {}
        }
    }

    /** The base timestamp changed: earlier shot times no longer compare. */
    fun resetTiming() {
        lastShotRequest = -1L
        triggerWasHeld = false
    }

    /** True (and counted) at most once a second, so repeated timestamp syncs get one reply. */
    fun throttleSyncReply(): Boolean {
        val now = System.currentTimeMillis()
        if (lastSyncReply >= 0L && now - lastSyncReply < SYNC_REPLY_INTERVAL_MS) return false
        lastSyncReply = now
        return true
    }
}
