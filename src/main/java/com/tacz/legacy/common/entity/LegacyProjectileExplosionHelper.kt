/*
 * Runs a projectile's explosion through the vanilla Explosion pipeline, with the entity pass
 * replaced. [createExplosion] builds an anonymous Explosion that blames the thrower. It runs the
 * overridden [doExplosionA], which hurts and pushes entities and lists the blocks to break, and
 * then runs doExplosionB, which acts on that list.
 */
package com.tacz.legacy.common.entity

import net.minecraft.entity.Entity
import net.minecraft.entity.EntityLivingBase
import net.minecraft.util.DamageSource
import net.minecraft.util.math.AxisAlignedBB
import net.minecraft.util.math.BlockPos
import net.minecraft.util.math.MathHelper
import net.minecraft.world.Explosion
import kotlin.math.sqrt

/**
 * The explosion of a projectile (grenade, explosive bullet): the host's explosion, blamed on the thrower, with the
 * projectile's own damage rather than vanilla's: living entities within [radius] take [damage] falling off linearly
 * with distance; [knockback] pushes them away, [destroyBlock] breaks the breakable blocks within the radius.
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
        // Only the server explodes, and a zero or negative radius does nothing at all.
        if (world.isRemote || radius <= 0f) return
        val r = radius.toDouble()
        // The last two flags are fire (off) and terrain damage (only when [destroyBlock] is set).
        val explosion = object : Explosion(world, exploder, x, y, z, radius, false, destroyBlock) {
            // Explosion damage is then blamed on the thrower, or on nobody when it is null.
            override fun getExplosivePlacedBy(): EntityLivingBase? = thrower

            override fun doExplosionA() {
                // Vanilla's ray-based damage pass is replaced; every living entity within the
                // radius takes the projectile's own damage.
                val source = DamageSource.causeExplosionDamage(this)
                for (target in world.getEntitiesWithinAABB(EntityLivingBase::class.java, AxisAlignedBB(x - r, y - r, z - r, x + r, y + r, z + r))) {
                    if (!target.isEntityAlive) continue
                    val dx = target.posX - x
                    // Distance is measured to the middle of the target's body.
                    val dy = target.posY + target.height / 2.0 - y
                    val dz = target.posZ - z
                    val distance = sqrt(dx * dx + dy * dy + dz * dz)
                    if (distance > r) continue
                    // With radius 4 and a target 1 block away, the strength is 0.75, so a damage
                    // of 10 deals 7.5.
                    val strength = 1.0 - distance / r
                    // Cleared so that a target hurt just before this still takes the blast.
                    target.hurtResistantTime = 0
                    target.attackEntityFrom(source, (damage * strength).toFloat())
                    // A target exactly at the centre has no direction to be pushed in, and this
                    // check also avoids dividing by zero.
                    if (knockback && distance > 0.0) {
                        target.addVelocity(dx / distance * strength, dy / distance * strength, dz / distance * strength)
                    }
                }
                if (!destroyBlock) return
                // Scans the cube around the centre; the check below keeps only the blocks whose
                // centres lie within the sphere.
                for (bx in MathHelper.floor(x - r)..MathHelper.floor(x + r)) for (by in MathHelper.floor(y - r)..MathHelper.floor(y + r)) {
                    for (bz in MathHelper.floor(z - r)..MathHelper.floor(z + r)) {
                        val pos = BlockPos(bx, by, bz)
                        if (pos.distanceSqToCenter(x, y, z) > r * r) continue
                        val state = world.getBlockState(pos)
                        // Air is skipped, and so are blocks with negative hardness, which cannot
                        // be broken.
                        if (state.block.isAir(state, world, pos) || state.block.getBlockHardness(state, world, pos) < 0f) continue
                        // The vanilla list that doExplosionB reads to break the blocks.
                        affectedBlockPositions.add(pos)
                    }
                }
            }
        }
        explosion.doExplosionA()
        // The true shows the explosion particles; doExplosionB breaks the blocks listed above only
        // when terrain damage is on.
        explosion.doExplosionB(true)
    }
}
