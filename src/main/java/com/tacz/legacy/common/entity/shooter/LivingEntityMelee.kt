package com.tacz.legacy.common.entity.shooter

import com.tacz.legacy.api.item.attachment.AttachmentType
import com.tacz.legacy.common.entity.LegacyEntities
import com.tacz.legacy.common.resource.AttachmentMeleeCombatData
import net.minecraft.entity.EntityLivingBase
import net.minecraft.entity.player.EntityPlayer
import net.minecraft.util.DamageSource
import kotlin.math.acos
import kotlin.math.sqrt

/**
 * Melee with the gun's melee attachment (bayonet, muzzle or stock with a "melee" block): after the prep time it
 * strikes the living entities within its distance and within its range angle of the look direction; then the
 * cooldown holds the next strike back.
 */
internal class LivingEntityMelee(
    private val shooter: EntityLivingBase,
    private val data: ShooterDataHolder,
    private val draw: LivingEntityDrawGun,
) {
    private var pending: AttachmentMeleeCombatData? = null

    /** True while a prepared strike has not landed yet. */
    fun isMeleeing(): Boolean = data.meleeStrikeAt >= 0L

    fun melee() {
        val gun = data.heldGun() ?: return
        val now = System.currentTimeMillis()
        if (draw.drawCoolDown > 0L || data.reloadState().isReloading || isMeleeing() || now < data.meleeCoolDownEnd) return
        val melee = meleeData(gun) ?: return
        BurstFireTaskScheduler.cancel(shooter)
        pending = melee
        data.meleeStrikeAt = now + (melee.prepTime * 1000).toLong()
        data.meleeCoolDownEnd = now + (melee.cooldown * 1000).toLong()
        tick(now)
    }

    fun tick(now: Long) {
        val melee = pending ?: return
        if (data.meleeStrikeAt < 0L || now < data.meleeStrikeAt) return
        pending = null
        data.meleeStrikeAt = -1L
        strike(melee)
    }

    private fun strike(melee: AttachmentMeleeCombatData) {
        val gun = data.heldGun() ?: return
        val look = shooter.lookVec
        val eyeY = shooter.posY + shooter.eyeHeight
        val reach = melee.distance.toDouble()
        val candidates = shooter.world.getEntitiesWithinAABB(EntityLivingBase::class.java, shooter.entityBoundingBox.grow(reach))
        for (target in candidates) {
            if (target === shooter || !target.isEntityAlive) continue
            val dx = target.posX - shooter.posX
            val dy = target.posY + target.height / 2.0 - eyeY
            val dz = target.posZ - shooter.posZ
            val distance = sqrt(dx * dx + dy * dy + dz * dz)
            if (distance > reach + target.width / 2.0) continue
            val cos = if (distance == 0.0) 1.0 else (look.x * dx + look.y * dy + look.z * dz) / distance
            if (Math.toDegrees(acos(cos.coerceIn(-1.0, 1.0))) > melee.rangeAngle) continue
            val source = if (shooter is EntityPlayer) DamageSource.causePlayerDamage(shooter) else DamageSource.causeMobDamage(shooter)
            target.hurtResistantTime = 0
            if (!target.attackEntityFrom(source, melee.damage)) continue
            if (melee.knockback > 0f) target.knockBack(shooter, melee.knockback, -dx, -dz)
            LegacyEntities.reportGunHit(shooter, target, gun.gunId, false, distance.toFloat())
        }
    }

    companion object {
        val MELEE_SLOTS = listOf(AttachmentType.BAYONET, AttachmentType.MUZZLE, AttachmentType.STOCK)

        /** The melee block of the gun's first melee attachment, or null when it has none. */
        fun meleeData(gun: HeldGun): AttachmentMeleeCombatData? =
            MELEE_SLOTS.firstNotNullOfOrNull { slot -> gun.attachmentData(slot)?.let { AttachmentMeleeCombatData.fromRawJson(it) } }
    }
}
