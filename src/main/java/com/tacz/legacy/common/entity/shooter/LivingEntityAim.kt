/*
 * Tracks whether a living shooter is aiming down sights and moves its aim progress toward 1 or 0
 * on each tick. aim() writes the aiming flag and timestamp into the shared ShooterDataHolder. It
 * refuses the request while a draw cooldown or bolting is active. tickAimingProgress() reads that
 * flag and ramps progress over the gun's aim time, scaled by any "ads" modifiers.
 */
package com.tacz.legacy.common.entity.shooter

import com.tacz.legacy.api.item.IGun
import com.tacz.legacy.common.resource.GunDataAccessor
import com.tacz.legacy.common.resource.TACZAttachmentModifierRegistry
import com.tacz.legacy.common.resource.TACZGunPropertyResolver
import net.minecraft.entity.EntityLivingBase

/**
 * 描述：瞄准状态管理。
 *
 * - 设定 `ShooterDataHolder.isAiming` / `aimingTimestamp`，受 [LivingEntityDrawGun.drawCoolDown]、
 *   `isBolting` 限制（拉栓期间不允许进入瞄准）。
 * - 每 tick 推进 [ShooterDataHolder.aimingProgress] 至 0~1（按配件ads缩放后的 aimTimeS）。
 */
internal class LivingEntityAim(
    private val shooter: EntityLivingBase,
    private val data: ShooterDataHolder,
    private val draw: LivingEntityDrawGun
) {

    fun aim(isAiming: Boolean) {
        val gun = data.currentGunItem ?: return
        val stack = gun.get()
        val iGun = stack.item as? IGun ?: return
        val gunId = iGun.getGunId(stack)
        GunDataAccessor.getGunData(gunId) ?: return
        // Any nonzero draw cooldown rejects the request silently, so the previous aiming flag and
        // timestamp stay as they were.
        if (draw.drawCoolDown != 0L) return
        if (data.isBolting) return
        data.isAiming = isAiming
        data.aimingTimestamp = System.currentTimeMillis()
    }

    /** 每 tick 推进瞄准进度，按 aimTimeS 折算（配件ads缩放）。 */
    fun tickAimingProgress() {
        // A missing gun, a non-gun item or unknown gun data all reset progress to 0 at once, with
        // no ramp.
        val gun = data.currentGunItem ?: run {
            data.aimingProgress = 0.0f
            return
        }
        val stack = gun.get()
        val iGun = stack.item as? IGun ?: run {
            data.aimingProgress = 0.0f
            return
        }
        val gunId = iGun.getGunId(stack)
        val gunData = GunDataAccessor.getGunData(gunId) ?: run {
            data.aimingProgress = 0.0f
            return
        }
        val perkEntries = TACZGunPropertyResolver.collectGunNumericModifiers(stack, iGun, "ads")
        // Aim time is converted from seconds to milliseconds; the modifier registry is consulted
        // only when at least one "ads" entry exists.
        val aimTimeMs = if (perkEntries.isEmpty()) {
            (gunData.aimTimeS * 1000L).toLong()
        } else {
            (TACZAttachmentModifierRegistry.evalNumeric(perkEntries, gunData.aimTimeS).toFloat() * 1000L).toLong()
        }
        // A zero or negative aim time snaps progress straight to the target and avoids dividing by
        // zero.
        if (aimTimeMs <= 0L) {
            data.aimingProgress = if (data.isAiming) 1.0f else 0.0f
            return
        }
        val perTickMs = (1000f / 20f) // 每 tick 50ms
        // Example: aimTimeS 0.25 gives 250 ms, so the delta is 50/250 = 0.2 and a full ramp takes
        // 5 ticks.
        val deltaPerTick = perTickMs / aimTimeMs
        if (data.isAiming) {
            data.aimingProgress = (data.aimingProgress + deltaPerTick).coerceIn(0.0f, 1.0f)
        } else {
            data.aimingProgress = (data.aimingProgress - deltaPerTick).coerceIn(0.0f, 1.0f)
        }
    }
}
