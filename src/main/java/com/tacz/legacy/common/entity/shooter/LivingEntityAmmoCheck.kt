/*
 * Decides, for the gun currently held, whether ammo must be checked and whether firing consumes
 * ammo. Both methods apply the same rules in the same order. A player in creative mode skips both,
 * as does a gun with infinite reload.
 */
package com.tacz.legacy.common.entity.shooter

import com.tacz.legacy.api.item.IGun
import com.tacz.legacy.common.resource.GunDataAccessor
import net.minecraft.entity.EntityLivingBase
import net.minecraft.entity.player.EntityPlayer

/**
 * 描述：枪战弹药相关判定。
 */
internal class LivingEntityAmmoCheck(
    private val shooter: EntityLivingBase,
    private val data: ShooterDataHolder
) {
    fun needCheckAmmo(): Boolean {
        val gun = data.currentGunItem ?: return false
        val stack = gun.get()
        val iGun = stack.item as? IGun ?: return false
        val gunId = iGun.getGunId(stack)
        // Unknown gun data returns true, while having no gun returns false, so an unregistered gun
        // still counts ammo.
        val gunData = GunDataAccessor.getGunData(gunId) ?: return true
        if (gunData.isReloadInfinite()) return false
        if (shooter is EntityPlayer && shooter.isCreative) return false
        return true
    }

    fun consumesAmmoOrNot(): Boolean {
        val gun = data.currentGunItem ?: return false
        val stack = gun.get()
        val iGun = stack.item as? IGun ?: return false
        val gunId = iGun.getGunId(stack)
        // This mirrors needCheckAmmo step for step, so the two answers always agree.
        val gunData = GunDataAccessor.getGunData(gunId) ?: return true
        if (gunData.isReloadInfinite()) return false
        if (shooter is EntityPlayer && shooter.isCreative) return false
        return true
    }
}
