package com.tacz.legacy.common.entity

import net.minecraft.entity.Entity
import net.minecraft.entity.EntityLivingBase
import net.minecraft.util.DamageSource
import net.minecraft.util.math.AxisAlignedBB
import net.minecraft.util.math.BlockPos
import net.minecraft.util.math.MathHelper
import kotlin.math.sqrt

/**
 * The explosion of a projectile (grenade, explosive bullet), with its own damage rather than vanilla's: living
 * entities within [radius] take [damage] falling off linearly with distance, blamed on the thrower; [knockback]
 * pushes them away, [destroyBlock] breaks the breakable blocks within the radius.
 */
object LegacyProjectileExplosionHelper {
    fun createExplosion(
        thrower: EntityLivingBase?,
        exploder: Entity,
        x: Double,
        y: Double,
        z: Double,
        damage: Float,
        radius: Float,
        knockback: Boolean,
        destroyBlock: Boolean,
    ) {
        val world = exploder.world
        if (world.isRemote || radius <= 0f) return
        val r = radius.toDouble()
        val source = DamageSource.causeExplosionDamage(thrower)
        for (target in world.getEntitiesWithinAABB(EntityLivingBase::class.java, AxisAlignedBB(x - r, y - r, z - r, x + r, y + r, z + r))) {
            if (!target.isEntityAlive) continue
            val dx = target.posX - x
            val dy = target.posY + target.height / 2.0 - y
            val dz = target.posZ - z
            val distance = sqrt(dx * dx + dy * dy + dz * dz)
            if (distance > r) continue
            val strength = 1.0 - distance / r
            target.hurtResistantTime = 0
            target.attackEntityFrom(source, (damage * strength).toFloat())
            if (knockback && distance > 0.0) {
                target.addVelocity(dx / distance * strength, dy / distance * strength, dz / distance * strength)
            }
        }
        if (destroyBlock) {
            val min = BlockPos(MathHelper.floor(x - r), MathHelper.floor(y - r), MathHelper.floor(z - r))
            val max = BlockPos(MathHelper.floor(x + r), MathHelper.floor(y + r), MathHelper.floor(z + r))
            for (bx in min.x..max.x) for (by in min.y..max.y) for (bz in min.z..max.z) {
                val pos = BlockPos(bx, by, bz)
                val cx = bx + 0.5 - x
                val cy = by + 0.5 - y
                val cz = bz + 0.5 - z
                if (cx * cx + cy * cy + cz * cz > r * r) continue
                val state = world.getBlockState(pos)
                if (state.block.isAir(state, world, pos) || state.block.getBlockHardness(state, world, pos) < 0f) continue
                world.setBlockToAir(pos)
            }
        }
    }
}
