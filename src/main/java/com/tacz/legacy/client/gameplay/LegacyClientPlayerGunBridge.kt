package com.tacz.legacy.client.gameplay

import com.tacz.legacy.api.entity.IGunOperator
import com.tacz.legacy.api.entity.ReloadState
import com.tacz.legacy.api.item.IGun
import com.tacz.legacy.client.audio.TACZClientAudioHooks
import com.tacz.legacy.client.compat.playeranimator.PlayerAnimatorCompat
import com.tacz.legacy.client.input.LegacyInputExtraCheck
import com.tacz.legacy.client.input.LegacyKeyBindings
import com.tacz.legacy.client.sound.TACZClientGunSoundCoordinator
import com.tacz.legacy.common.entity.shooter.HeldGun
import com.tacz.legacy.common.entity.shooter.LivingEntityMelee
import com.tacz.legacy.common.network.TACZNetworkHandler
import com.tacz.legacy.common.network.message.client.ClientMessagePlayerAim
import com.tacz.legacy.common.network.message.client.ClientMessagePlayerFireSelect
import com.tacz.legacy.common.network.message.client.ClientMessagePlayerMelee
import com.tacz.legacy.common.network.message.client.ClientMessagePlayerReload
import net.minecraft.client.Minecraft
import net.minecraft.client.entity.EntityPlayerSP
import net.minecraft.util.ResourceLocation

/**
 * The local player's gun input, once per client tick: the use key aims and the attack key fires (MinecraftMixin
 * keeps both from vanilla while a gun is held), the mod's keys reload, switch fire mode, inspect and strike; the
 * local sounds of draw, put away, reload, inspect and fire select play here.
 */
object LegacyClientPlayerGunBridge {
    private const val AIM_RETRY_TICKS = 5

    private var lastSlot = -1
    private var lastGunId: ResourceLocation? = null
    private var aimRequested = false
    private var aimRetryTicks = 0
    private var lastReloadType = ReloadState.StateType.NOT_RELOADING

    fun onClientTick() {
        val mc = Minecraft.getMinecraft()
        val player = mc.player ?: run {
            lastSlot = -1
            lastGunId = null
            aimRequested = false
            return
        }
        val stack = player.heldItemMainhand
        val gunId = (stack.item as? IGun)?.getGunId(stack)
        val slot = player.inventory.currentItem
        if (slot != lastSlot || gunId != lastGunId) {
            onHeldGunChange(player, lastGunId, gunId)
            lastSlot = slot
            lastGunId = gunId
        }
        val gun = HeldGun.of(stack)
        val inGame = LegacyInputExtraCheck.isInGame()
        // Presses are taken every tick, so that none waits for a later tick with a gun in hand.
        val reload = LegacyKeyBindings.RELOAD.isPressed
        val fireSelect = LegacyKeyBindings.FIRE_SELECT.isPressed
        val inspect = LegacyKeyBindings.INSPECT.isPressed
        val melee = LegacyKeyBindings.MELEE.isPressed
        val aim = inGame && gun != null && mc.gameSettings.keyBindUseItem.isKeyDown
        // The server drops an aim request during a draw or a bolt, so a wish it has not taken is asked again.
        val operator = IGunOperator.fromLivingEntity(player)
        if (aim != aimRequested || (aim != operator.synIsAiming && ++aimRetryTicks % AIM_RETRY_TICKS == 0)) {
            aimRequested = aim
            TACZNetworkHandler.sendToServer(ClientMessagePlayerAim(aim))
        }
        val attack = mc.gameSettings.keyBindAttack.isKeyDown || LegacyClientShootCoordinator.clicked
        LegacyClientShootCoordinator.onTrigger(player, gun, inGame && gun != null && attack)
        val reloadState = operator.synReloadState
        trackReload(player, gun, reloadState?.stateType ?: ReloadState.StateType.NOT_RELOADING)
        if (gun == null || !inGame) return
        val display = TACZClientAudioHooks.gunDisplay(gun.gunId)
        if (reload) TACZNetworkHandler.sendToServer(ClientMessagePlayerReload())
        if (fireSelect) {
            TACZNetworkHandler.sendToServer(ClientMessagePlayerFireSelect())
            // The server switches no mode during a reload.
            if (gun.gunData.fireModes.size > 1 && reloadState?.isReloading != true) TACZClientGunSoundCoordinator.playFireSelectSound(player, display)
        }
        if (inspect && reloadState?.isReloading != true) {
            TACZClientGunSoundCoordinator.playInspectSound(player, display, gun.ammoCount <= 0)
        }
        // Only a gun with a melee attachment strikes.
        if (melee && LivingEntityMelee.meleeData(gun) != null) {
            TACZNetworkHandler.sendToServer(ClientMessagePlayerMelee())
            PlayerAnimatorCompat.onMelee(player)
        }
    }

    private fun onHeldGunChange(player: EntityPlayerSP, previous: ResourceLocation?, current: ResourceLocation?) {
        if (previous != null) {
            TACZClientGunSoundCoordinator.stopPlayGunSound()
            TACZClientGunSoundCoordinator.playPutAwaySound(player, TACZClientAudioHooks.gunDisplay(previous))
        }
        if (current != null) {
            TACZClientGunSoundCoordinator.resetDryFireSound()
            TACZClientGunSoundCoordinator.playDrawSound(player, TACZClientAudioHooks.gunDisplay(current))
        }
    }

    /** The reload sound starts when the synced reload state of the local player starts a reload. */
    private fun trackReload(player: EntityPlayerSP, gun: HeldGun?, type: ReloadState.StateType) {
        val started = lastReloadType == ReloadState.StateType.NOT_RELOADING && type != ReloadState.StateType.NOT_RELOADING
        lastReloadType = type
        if (!started || gun == null) return
        val empty = type == ReloadState.StateType.EMPTY_RELOAD_FEEDING || type == ReloadState.StateType.EMPTY_RELOAD_FINISHING
        TACZClientGunSoundCoordinator.playReloadSound(player, TACZClientAudioHooks.gunDisplay(gun.gunId), empty)
    }
}
