/*
 * Turns gun events into client sounds. Each event looks up a named sound key through the display's
 * getSound and passes the id, volume, pitch and hearing distance to
 * GunSoundPlayManager.playClientSound. Two pieces of state carry across calls. A flag lets dry
 * fire sound once until resetDryFireSound re-arms it. The handle of the latest reload, inspect,
 * bolt, draw or put-away sound is kept so the stopPlayGunSound overloads can cut it short. Shot
 * sounds scale a config distance by a per-gun multiplier and get a randomized pitch; the other
 * sounds use the shared other-sound distance at fixed pitch.
 */
package com.tacz.legacy.client.sound

import com.tacz.legacy.api.modifier.Modifier
import com.tacz.legacy.api.modifier.ModifierEvaluator
import com.tacz.legacy.client.resource.GunDisplayInstance
import com.tacz.legacy.common.config.LegacyConfigManager
import com.tacz.legacy.common.resource.GunCombatData
import net.minecraft.entity.Entity
import net.minecraft.util.ResourceLocation
import kotlin.math.roundToInt

/**
 * Plays gun sounds on the client.
 */
object TACZClientGunSoundCoordinator {

    /** One-shot guard for the dry fire sound. */
    private var dryFireArmed: Boolean = true

    /** Handle of the last reload/inspect/bolt/draw/put-away sound, kept so it can be stopped. */
    private var lastSoundInstance: TACZClientSoundHandle? = null

    /**
     * Stops whatever handle is stored, regardless of which key produced it; clearing the field
     * afterwards keeps a later call from stopping the same handle again.
     */
    internal fun stopPlayGunSound() {
        lastSoundInstance?.stop()
        lastSoundInstance = null
    }

    /** Stops the previous one-shot sound only when it belongs to `soundName`. */
    internal fun stopPlayGunSound(display: GunDisplayInstance?, soundName: String) {
        // Nothing happens if no sound is stored, the display is null or the key resolves to null.
        val current = lastSoundInstance ?: return
        val expected = display?.getSound(soundName) ?: return
        // Matching is by resolved id. For example, after playReloadSound with noAmmo true, passing
        // "reload_tactical" leaves the empty reload playing.
        if (current.soundId == expected) {
            current.stop()
            lastSoundInstance = null
        }
    }

    /**
     * Re-arms the one-shot guard so the next playDryFireSound call is heard again.
     */
    internal fun resetDryFireSound() {
        dryFireArmed = true
    }

    internal fun playShootSound(
        entity: Entity,
        display: GunDisplayInstance?,
        gunData: GunCombatData,
        silence: List<Modifier>,
    ) {
        // Distance is the config value times the gun multiplier after the attachments' "silence"
        // modifiers, rounded and clamped at zero. For example, 64 × 1.5 gives 96, and a negative
        // product gives 0.
        playFireSound(
            entity = entity,
            soundId = display?.getSound("shoot"),
            volume = 0.8f,
            pitch = randomizedPitch(entity),
            distance = ModifierEvaluator.eval(
                silence,
                LegacyConfigManager.common.defaultGunFireSoundDistance * gunData.fireSoundMultiplier,
            )
                .roundToInt()
                .coerceAtLeast(0),
        )
    }

    internal fun playSilenceSound(
        entity: Entity,
        display: GunDisplayInstance?,
        gunData: GunCombatData,
        silence: List<Modifier>,
    ) {
        // Same path as the unsuppressed shot, but quieter (0.6 against 0.8) and ranged by the
        // silence distance and multiplier, after the "silence" modifiers.
        playFireSound(
            entity = entity,
            soundId = display?.getSound("silence"),
            volume = 0.6f,
            pitch = randomizedPitch(entity),
            distance = ModifierEvaluator.eval(
                silence,
                LegacyConfigManager.common.defaultGunSilenceSoundDistance * gunData.silenceSoundMultiplier,
            )
                .roundToInt()
                .coerceAtLeast(0),
        )
    }

    internal fun playDryFireSound(entity: Entity, display: GunDisplayInstance?) {
        // After one dry fire, repeated calls stay silent until resetDryFireSound runs.
        if (!dryFireArmed) {
            return
        }
        GunSoundPlayManager.playClientSound(
            entity = entity,
            soundId = display?.getSound("dry_fire"),
            volume = 1.0f,
            pitch = randomizedPitch(entity),
            distance = LegacyConfigManager.common.defaultGunOtherSoundDistance,
        )
        // Cleared after the play call, so the guard is spent even when the key resolved to null.
        dryFireArmed = false
    }

    internal fun playReloadSound(entity: Entity, display: GunDisplayInstance?, noAmmo: Boolean) {
        // Assigning replaces the stored handle, so a later stopPlayGunSound reaches only this
        // newest sound. The empty-magazine case picks "reload_empty".
        lastSoundInstance = GunSoundPlayManager.playClientSound(
            entity = entity,
            soundId = display?.getSound(if (noAmmo) "reload_empty" else "reload_tactical"),
            volume = 1.0f,
            pitch = 1.0f,
            distance = LegacyConfigManager.common.defaultGunOtherSoundDistance,
        )
    }

    internal fun playInspectSound(entity: Entity, display: GunDisplayInstance?, noAmmo: Boolean) {
        // Stored like the reload sound, so the next stored sound or either stop overload can end
        // it.
        lastSoundInstance = GunSoundPlayManager.playClientSound(
            entity = entity,
            soundId = display?.getSound(if (noAmmo) "inspect_empty" else "inspect"),
            volume = 1.0f,
            pitch = 1.0f,
            distance = LegacyConfigManager.common.defaultGunOtherSoundDistance,
        )
    }

    internal fun playBoltSound(entity: Entity, display: GunDisplayInstance?) {
        lastSoundInstance = GunSoundPlayManager.playClientSound(
            entity = entity,
            soundId = display?.getSound("bolt"),
            volume = 1.0f,
            pitch = 1.0f,
            distance = LegacyConfigManager.common.defaultGunOtherSoundDistance,
        )
    }

    internal fun playDrawSound(entity: Entity, display: GunDisplayInstance?) {
        lastSoundInstance = GunSoundPlayManager.playClientSound(
            entity = entity,
            soundId = display?.getSound("draw"),
            volume = 1.0f,
            pitch = 1.0f,
            distance = LegacyConfigManager.common.defaultGunOtherSoundDistance,
        )
    }

    internal fun playPutAwaySound(entity: Entity, display: GunDisplayInstance?) {
        lastSoundInstance = GunSoundPlayManager.playClientSound(
            entity = entity,
            soundId = display?.getSound("put_away"),
            volume = 1.0f,
            pitch = 1.0f,
            distance = LegacyConfigManager.common.defaultGunOtherSoundDistance,
        )
    }

    internal fun playFireSelectSound(entity: Entity, display: GunDisplayInstance?) {
        // Not stored, so neither stopPlayGunSound overload can stop it.
        GunSoundPlayManager.playClientSound(
            entity = entity,
            soundId = display?.getSound("fire_select"),
            volume = 1.0f,
            pitch = 1.0f,
            distance = LegacyConfigManager.common.defaultGunOtherSoundDistance,
        )
    }

    internal fun playHeadHitSound(entity: Entity, display: GunDisplayInstance?) {
        // The hit and kill sounds differ only in key and volume; none of them touch the stored
        // handle.
        GunSoundPlayManager.playClientSound(
            entity = entity,
            soundId = display?.getSound("head_hit"),
            volume = 0.85f,
            pitch = 1.0f,
            distance = LegacyConfigManager.common.defaultGunOtherSoundDistance,
        )
    }

    internal fun playFleshHitSound(entity: Entity, display: GunDisplayInstance?) {
        GunSoundPlayManager.playClientSound(
            entity = entity,
            soundId = display?.getSound("flesh_hit"),
            volume = 0.7f,
            pitch = 1.0f,
            distance = LegacyConfigManager.common.defaultGunOtherSoundDistance,
        )
    }

    internal fun playKillSound(entity: Entity, display: GunDisplayInstance?) {
        GunSoundPlayManager.playClientSound(
            entity = entity,
            soundId = display?.getSound("kill"),
            volume = 0.9f,
            pitch = 1.0f,
            distance = LegacyConfigManager.common.defaultGunOtherSoundDistance,
        )
    }

    /**
     * Only forwards its arguments, so the shot and silenced-shot paths share one call shape.
     */
    private fun playFireSound(
        entity: Entity,
        soundId: ResourceLocation?,
        volume: Float,
        pitch: Float,
        distance: Int,
    ) {
        GunSoundPlayManager.playClientSound(
            entity = entity,
            soundId = soundId,
            volume = volume,
            pitch = pitch,
            distance = distance,
        )
    }

    /**
     * The pitch is 0.9 plus nextFloat scaled by 0.125; a draw of 0.5 gives 0.9625.
     */
    private fun randomizedPitch(entity: Entity): Float =
        0.9f + entity.field_70170_p.field_73012_v.nextFloat() * 0.125f
}
