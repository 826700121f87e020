/*
 * Simulates a bullet tick by tick: it moves along its motion vector, stops at the first block it
 * meets, and on the server damages the living entities along each step's segment. The shooter
 * constructor copies the ammo's combat data; the spawn-data pair sends the shooter, gun, tracer
 * flag, motion and flight values to the client, which then moves the bullet the same way.
 * [onUpdate] drives everything: [hitEntitiesOnPath] and [onHitEntity] hurt targets and report the
 * hit, and [explode] runs at most once, because it clears [explosion] before blowing up.
 */
package com.tacz.legacy.common.entity

import com.tacz.legacy.client.particle.LegacyParticleFactoryRegistry
import com.tacz.legacy.common.block.LegacyTargetBlock
import com.tacz.legacy.common.resource.BulletCombatData
import com.tacz.legacy.common.resource.BulletDamageSplit
import com.tacz.legacy.common.resource.BulletExtraDamageData
import io.netty.buffer.ByteBuf
import net.minecraft.client.Minecraft
import net.minecraft.entity.Entity
import net.minecraft.entity.EntityLivingBase
import net.minecraft.init.Blocks
import net.minecraft.nbt.NBTTagCompound
import net.minecraft.util.DamageSource
import net.minecraft.util.EntityDamageSourceIndirect
import net.minecraft.util.ResourceLocation
import net.minecraft.util.math.Vec3d
import net.minecraft.world.World
import net.minecraftforge.fml.common.network.ByteBufUtils
import net.minecraftforge.fml.common.registry.IEntityAdditionalSpawnData
import kotlin.math.cos
import kotlin.math.sin

/**
 * A gun's bullet. Each tick it moves by its speed (slowed by friction, pulled by gravity) and stops at the first
 * block on its path; on the server it damages the living entities it passes through until its pierce count is
 * spent (damage by distance, head shot, armour split, fire, explosion), and it dies at the end of its life.
 */
class EntityKineticBullet(world: World) : Entity(world), IEntityAdditionalSpawnData {
    /**
     * -1 until the shooter constructor sets it; getEntityByID then finds no shooter, and damage is
     * dealt without one.
     */
    private var shooterId: Int = -1
    private var gunId: ResourceLocation = ResourceLocation("tacz", "empty")
    /** Drawn with a tracer. */
    var isTracer: Boolean = false
        private set

    private var damage = 0f
    private var extraDamage: BulletExtraDamageData? = null
    private var pierce = 1
    /**
     * Cleared by [explode] before the blast, so a bullet explodes at most once.
     */
    private var explosion: TACZExplosionAggregation.Aggregated? = null
    private var igniteEntity = false
    private var igniteEntityTime = 0
    private var igniteBlock = false
    private var gravity = 0f
    private var friction = 0f
    /**
     * Used only when the bullet is built without the shooter constructor, for example when loaded
     * from NBT.
     */
    private var lifeTicks = 200
    private var age = 0
    /**
     * Where the bullet was fired; the distance from here to a hit drives distance damage and the
     * kill feed distance.
     */
    private var startPos: Vec3d = Vec3d.ZERO
    /**
     * Entities already hit, so a bullet that pierces one is not counted against it again on a
     * later tick.
     */
    private val hitEntityIds = HashSet<Int>()

    init {
        setSize(0.1f, 0.1f)
    }

    internal constructor(
        world: World,
        shooter: EntityLivingBase,
        gunId: ResourceLocation,
        bullet: BulletCombatData,
        explosion: TACZExplosionAggregation.Aggregated?,
        speedPerTick: Float,
        pitch: Float,
        yaw: Float,
        isTracer: Boolean,
    ) : this(world) {
        shooterId = shooter.entityId
        this.gunId = gunId
        this.isTracer = isTracer
        damage = bullet.damage
        extraDamage = bullet.extraDamageData
        // At least 1, so the first entity hit always uses up one pierce; with 1 the bullet stops
        // in the first target.
        pierce = bullet.pierce.coerceAtLeast(1)
        this.explosion = explosion
        igniteEntity = bullet.igniteEntity
        igniteEntityTime = bullet.igniteEntityTime
        igniteBlock = bullet.igniteBlock
        gravity = bullet.gravity
        friction = bullet.friction
        lifeTicks = bullet.getLifeTicks()
        // Fired from the shooter's eye height, which is also where [startPos] is taken.
        setPosition(shooter.posX, shooter.posY + shooter.eyeHeight, shooter.posZ)
        startPos = Vec3d(posX, posY, posZ)
        val pitchRad = Math.toRadians(pitch.toDouble())
        val yawRad = Math.toRadians(yaw.toDouble())
        // Vanilla angle convention: yaw 0 and pitch 0 give motion (0, 0, speed), along +Z; yaw 90
        // points along -X; pitch 90 points straight down.
        motionX = -sin(yawRad) * cos(pitchRad) * speedPerTick
        motionY = -sin(pitchRad) * speedPerTick
        motionZ = cos(yawRad) * cos(pitchRad) * speedPerTick
        rotationYaw = yaw
        rotationPitch = pitch
        prevRotationYaw = yaw
        prevRotationPitch = pitch
    }

    override fun onUpdate() {
        prevPosX = posX
        prevPosY = posY
        prevPosZ = posZ
        // The step runs from the current position to one motion vector ahead, cut short at the
        // first block hit.
        val start = Vec3d(posX, posY, posZ)
        var end = Vec3d(posX + motionX, posY + motionY, posZ + motionZ)
        val blockHit = world.rayTraceBlocks(start, end, false, true, false)
        if (blockHit != null) end = blockHit.hitVec
        // Entities are checked before the block is handled, so a target in front of a wall is hit
        // first; cutting [end] at the block keeps targets behind the wall out of reach.
        if (!world.isRemote && hitEntitiesOnPath(start, end)) return
        setPosition(end.x, end.y, end.z)
        if (blockHit != null) {
            // The client only draws the hole; the explosion is server work.
            if (world.isRemote) spawnBulletHole(end) else explode(end)
            val state = world.getBlockState(blockHit.blockPos)
            if (!world.isRemote) (state.block as? LegacyTargetBlock)?.hit(world, blockHit.blockPos, state)
            // Fire goes into the block next to the hit face, and only when that block is air.
            val firePos = blockHit.blockPos.offset(blockHit.sideHit)
            if (!world.isRemote && igniteBlock && world.isAirBlock(firePos)) world.setBlockState(firePos, Blocks.FIRE.defaultState)
            setDead()
            return
        }
        // Friction scales all three axes first, then gravity is subtracted: with friction 0.01 and
        // gravity 0.05, a level shot at motionY 0 has motionY -0.05 after one tick.
        motionX *= (1.0 - friction)
        motionY = motionY * (1.0 - friction) - gravity
        motionZ *= (1.0 - friction)
        age++
        val fuse = explosion?.delay
        // The fuse is in seconds and age in ticks, at 20 ticks per second: a delay of 1.5
        // detonates at age 30; a non-finite delay means no timed fuse.
        if (fuse != null && fuse.isFinite() && age >= fuse * 20) {
            if (!world.isRemote) explode(end)
            setDead()
        } else if (age >= lifeTicks) {
            setDead()
        }
    }

    /** Damages the living entities between [start] and [end], nearest first; true when the bullet stopped in one. */
    private fun hitEntitiesOnPath(start: Vec3d, end: Vec3d): Boolean {
        // The box around this step's sweep, grown by one block, so any entity whose box the
        // segment crosses is a candidate.
        val path = entityBoundingBox.union(entityBoundingBox.offset(end.x - start.x, end.y - start.y, end.z - start.z)).grow(1.0)
        val hits = world.getEntitiesWithinAABB(EntityLivingBase::class.java, path)
            .filter { it.entityId != shooterId && it.isEntityAlive && it.entityId !in hitEntityIds }
            .mapNotNull { target -> target.entityBoundingBox.grow(0.05).calculateIntercept(start, end)?.let { target to it.hitVec } }
            .sortedBy { (_, hitVec) -> hitVec.squareDistanceTo(start) }
        for ((target, hitVec) in hits) {
            hitEntityIds.add(target.entityId)
            onHitEntity(target, hitVec)
            // With pierce 3 the bullet passes through two targets and stops in the third, where it
            // explodes and dies.
            if (--pierce <= 0) {
                setPosition(hitVec.x, hitVec.y, hitVec.z)
                explode(hitVec)
                setDead()
                return true
            }
        }
        return false
    }

    private fun onHitEntity(target: EntityLivingBase, hitVec: Vec3d) {
        val shooter = world.getEntityByID(shooterId) as? EntityLivingBase
        val distance = hitVec.distanceTo(startPos)
        val extra = extraDamage
        // Uses the distance-based damage of the extra data when the bullet has it, else the flat
        // damage.
        var total = extra?.resolveDamage(distance, damage) ?: damage
        // For a target at posY 64 with eyeHeight 1.62, a hit at y 65.37 or higher counts as a head
        // shot.
        val headShot = hitVec.y >= target.posY + target.eyeHeight - HEAD_HALF_HEIGHT
        if (headShot && extra != null) total *= extra.headShotMultiplier
        // Without extra data everything is normal damage and nothing pierces armour.
        val split = extra?.splitDamage(total) ?: BulletDamageSplit(total, 0f)
        // Fire is set before the damage, so it applies even when the hits below are blocked.
        if (igniteEntity) target.setFire(igniteEntityTime)
        // Bullets ignore the hurt cool-down, so both parts land and the next bullet does too.
        target.hurtResistantTime = 0
        if (split.normalDamage > 0f) target.attackEntityFrom(damageSource(shooter, false), split.normalDamage)
        // Reset again, since the first hit starts a new cool-down that would block the
        // armour-piercing part.
        target.hurtResistantTime = 0
        if (split.armorPiercingDamage > 0f) target.attackEntityFrom(damageSource(shooter, true), split.armorPiercingDamage)
        LegacyEntities.reportGunHit(shooter, target, gunId, headShot, distance.toFloat())
    }

    /** Client only. */
    private fun spawnBulletHole(at: Vec3d) {
        Minecraft.getMinecraft().effectRenderer.spawnEffectParticle(LegacyParticleFactoryRegistry.BULLET_HOLE, at.x, at.y, at.z, 0.0, 0.0, 0.0)
    }

    private fun damageSource(shooter: EntityLivingBase?, armorPiercing: Boolean): DamageSource {
        // The damage type name tells the two parts apart; both count as projectile damage.
        val source = EntityDamageSourceIndirect(if (armorPiercing) "tacz.bullet.ap" else "tacz.bullet", this, shooter).setProjectile()
        // Only the armour-piercing part bypasses armour.
        return if (armorPiercing) source.setDamageBypassesArmor() else source
    }

    private fun explode(at: Vec3d) {
        val blast = explosion ?: return
        // Cleared before the blast, so a second call from the same bullet does nothing.
        explosion = null
        val shooter = world.getEntityByID(shooterId) as? EntityLivingBase
        LegacyProjectileExplosionHelper.createExplosion(shooter, this, at.x, at.y, at.z, blast.damage, blast.radius, blast.knockback, blast.destroyBlock)
    }

    override fun entityInit() {}

    override fun readEntityFromNBT(compound: NBTTagCompound) {
        // A missing or blank id falls back to tacz:empty, the same as a fresh bullet.
        gunId = ResourceLocation(compound.getString("GunId").ifBlank { "tacz:empty" })
        age = compound.getInteger("Age")
        // At least 1, so a bullet loaded from NBT still dies after one tick at most.
        lifeTicks = compound.getInteger("LifeTicks").coerceAtLeast(1)
    }

    override fun writeEntityToNBT(compound: NBTTagCompound) {
        compound.setString("GunId", gunId.toString())
        compound.setInteger("Age", age)
        compound.setInteger("LifeTicks", lifeTicks)
    }

    /** Order: shooter id, gun id, tracer flag, motion, gravity, friction, life. */
    override fun writeSpawnData(buffer: ByteBuf) {
        // The read in [readSpawnData] must take the same fields in the same order and with the
        // same types.
        buffer.writeInt(shooterId)
        ByteBufUtils.writeUTF8String(buffer, gunId.toString())
        buffer.writeBoolean(isTracer)
        buffer.writeDouble(motionX)
        buffer.writeDouble(motionY)
        buffer.writeDouble(motionZ)
        buffer.writeFloat(gravity)
        buffer.writeFloat(friction)
        buffer.writeInt(lifeTicks)
    }

    override fun readSpawnData(additionalData: ByteBuf) {
        shooterId = additionalData.readInt()
        gunId = ResourceLocation(ByteBufUtils.readUTF8String(additionalData))
        isTracer = additionalData.readBoolean()
        motionX = additionalData.readDouble()
        motionY = additionalData.readDouble()
        motionZ = additionalData.readDouble()
        gravity = additionalData.readFloat()
        friction = additionalData.readFloat()
        lifeTicks = additionalData.readInt()
        // The client has no shooter constructor, so its start point is the position at which the
        // bullet spawned.
        startPos = Vec3d(posX, posY, posZ)
    }

    private companion object {
        /** A hit this far below the target's eyes or higher is a head shot. */
        const val HEAD_HALF_HEIGHT = 0.25
    }
}
