/*
 * Simulates a thrown grenade with its own server-side physics and detonates it when its fuse runs
 * out. The server applies gravity and tests the Y, X and Z moves one axis at a time against world
 * collision boxes. It bounces with restitution, damps motion with air and ground friction, and
 * finally stops the grenade as resting, nudging out any box left overlapping terrain. Clients only
 * take the server position and derive yaw and pitch from motion received in spawn data. Fuse and
 * life counters persist in NBT, but grounded and resting do not, so a loaded grenade settles
 * again.
 */
package com.tacz.legacy.common.entity

import com.tacz.legacy.TACZLegacy
import io.netty.buffer.ByteBuf
import net.minecraft.entity.EntityLivingBase
import net.minecraft.entity.projectile.EntityThrowable
import net.minecraft.nbt.NBTTagCompound
import net.minecraft.util.math.AxisAlignedBB
import net.minecraft.util.math.RayTraceResult
import net.minecraft.world.World
import net.minecraftforge.fml.common.registry.IEntityAdditionalSpawnData
import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly
import kotlin.math.atan2
import kotlin.math.hypot

class EntityGrenade : EntityThrowable, IEntityAdditionalSpawnData {

    private var throwerId = -1
    private var fuseTicks = FUSE_TICKS
    private var lifeTicks = 0
    private var grounded = false
    private var resting = false

    constructor(world: World) : super(world) {
        setSize(0.3f, 0.3f)
    }

    constructor(world: World, shooter: EntityLivingBase) : super(world, shooter) {
        // Kept as a plain id so explode can still find the thrower when the base thrower field is
        // null.
        throwerId = shooter.entityId
        setSize(0.3f, 0.3f)

        // Starts at the shooter's eye height, halfway between its last and current positions.
        setPosition(
            shooter.prevPosX + (shooter.posX - shooter.prevPosX) / 2.0,
            shooter.prevPosY + (shooter.posY - shooter.prevPosY) / 2.0 + shooter.eyeHeight,
            shooter.prevPosZ + (shooter.posZ - shooter.prevPosZ) / 2.0
        )
    }

    /**
     * Adds the shooter's own motion, so a throw made while moving carries further; UPWARD_BOOST
     * lifts the arc.
     */
    fun shootFromRotation(shooter: EntityLivingBase) {
        val lookVec = shooter.lookVec
        motionX = lookVec.x * THROW_SPEED + shooter.motionX
        motionY = lookVec.y * THROW_SPEED + UPWARD_BOOST + shooter.motionY
        motionZ = lookVec.z * THROW_SPEED + shooter.motionZ
        updateRotationFromMotion()
        // Copying into the previous values stops the first rendered frame from interpolating from
        // zero rotation.
        prevRotationYaw = rotationYaw
        prevRotationPitch = rotationPitch
    }

    /**
     * Matches the gravity that onUpdate subtracts itself, since onUpdate skips EntityThrowable's
     * movement.
     */
    override fun getGravityVelocity(): Float = GRAVITY

    // No vanilla impact handling.
    override fun onImpact(result: RayTraceResult) {}

    @SideOnly(Side.CLIENT)
    override fun setPositionAndRotationDirect(x: Double, y: Double, z: Double, yaw: Float, pitch: Float, posRotationIncrements: Int, teleport: Boolean) {
        // Snaps straight to the server position, ignoring the rotation and interpolation steps;
        // rotation is derived from motion instead.
        setPosition(x, y, z)
    }

    // Client velocity updates are ignored; motion comes from the spawn data.
    @SideOnly(Side.CLIENT)
    override fun setVelocity(x: Double, y: Double, z: Double) {}

    override fun onUpdate() {
        prevPosX = posX
        prevPosY = posY
        prevPosZ = posZ
        // Runs only the base entity tick, bypassing EntityThrowable's own movement and impact
        // checks, so the code below alone moves the grenade.
        super.onEntityUpdate()

        if (world.isRemote) {
            if (!resting) updateRotationFromMotion()
            return
        }

        // With a fresh fuse of 50 it fires on the 50th server tick; MAX_LIFE of 100 caps a grenade
        // whose saved fuse is larger.
        lifeTicks++
        fuseTicks--

        if (fuseTicks <= 0 || lifeTicks >= MAX_LIFE) {
            explode()
            setDead()
            return
        }

        // A resting grenade skips the physics, but the fuse above keeps counting.
        if (resting) {
            return
        }

        val bb = entityBoundingBox
        var hitV = false
        var hitX = false
        var hitZ = false

        motionY -= GRAVITY.toDouble()
        // 逐轴解算碰撞。
        val nextY = bb.offset(0.0, motionY, 0.0)
        val boxesY = world.getCollisionBoxes(null, nextY)
        hitV = boxesY.isNotEmpty()
        if (hitV) {
            motionY = when {
                // A bounce keeps 42% of the speed with its sign reversed: falling at -0.4 becomes
                // 0.168 upward, while anything within ±0.05 stops.
                motionY < -REST_THRESHOLD -> -motionY * RESTITUTION
                motionY > REST_THRESHOLD -> -motionY * RESTITUTION
                else -> 0.0
            }
            // A floor hit sets the grenade on the floor top; it is grounded once its fall stops.
            val floorHit = nextY.minY < bb.minY
            // Grounded only when the bounce zeroed the speed; a faster fall rebounds upward and
            // the grenade stays airborne.
            grounded = floorHit && motionY <= 0.0
            // Takes the highest colliding top, so the grenade sits on the tallest floor box.
            if (floorHit) posY = boxesY.maxOf { it.maxY }
        } else {
            grounded = false
        }

        val nextX = entityBoundingBox.offset(motionX, 0.0, 0.0)
        hitX = collidesBox(nextX)
        if (hitX) {
            // Walls keep 0.42 × 0.70 = 0.294 of the speed: 0.5 becomes -0.147.
            motionX = -motionX * RESTITUTION * BOUNCE_FRICTION
        }

        val nextZ = entityBoundingBox.offset(0.0, 0.0, motionZ)
        hitZ = collidesBox(nextZ)
        if (hitZ) {
            motionZ = -motionZ * RESTITUTION * BOUNCE_FRICTION
        }

        motionX *= (1.0 - AIR_FRICTION)
        motionY *= (1.0 - AIR_FRICTION)
        motionZ *= (1.0 - AIR_FRICTION)
        // Example: sliding at 0.1 loses 1% and then 22% each tick, giving about 0.077, 0.060 and
        // 0.046, so it rests on the third grounded tick.
        if (grounded) {
            motionY = 0.0
            motionX *= (1.0 - GROUND_FRICTION)
            motionZ *= (1.0 - GROUND_FRICTION)
            if (hypot(motionX, motionZ) < REST_THRESHOLD) {
                motionX = 0.0
                motionY = 0.0
                motionZ = 0.0
                resting = true
            }
        }

        posX += motionX
        posY += motionY
        posZ += motionZ
        // setPosition also moves the bounding box, which the collision checks read.
        setPosition(posX, posY, posZ)
        freeFromSolid()
        // Off unless the JVM property tacz.grenade.debug is true; the property is read once, when
        // the class loads.
        if (DEBUG_PHYSICS) {
            TACZLegacy.logger.info(
                "[GrenadeDebug] t={} m=({},{},{}) pY={} bb=({}~{}) hit=V{} X{} Z{} grounded={} resting={}",
                lifeTicks,
                String.format("%.3f", motionX),
                String.format("%.3f", motionY),
                String.format("%.3f", motionZ),
                String.format("%.3f", posY),
                String.format("%.3f", entityBoundingBox.minY),
                String.format("%.3f", entityBoundingBox.maxY),
                hitV,
                hitX,
                hitZ,
                grounded,
                resting
            )
        }
        updateRotationFromMotion()
    }

    private fun collidesBox(bb: AxisAlignedBB): Boolean {
        return world.getCollisionBoxes(null, bb).isNotEmpty()
    }

    /**
     * If the box overlaps terrain, tries a 0.35 shift in +X, -X, +Z, -Z order and takes the first
     * clear one. If none is clear, it lifts the grenade by whole blocks, up to four times. Either
     * way motion is zeroed, ending any bounce.
     */
    private fun freeFromSolid() {
        val bb = entityBoundingBox
        if (!collidesBox(bb)) return

        val horizontal = listOf(
            0.35 to 0.0,
            -0.35 to 0.0,
            0.0 to 0.35,
            0.0 to -0.35
        )
        for ((dx, dz) in horizontal) {
            val probe = entityBoundingBox.offset(dx, 0.0, dz)
            if (!collidesBox(probe)) {
                posX += dx
                posZ += dz
                setPosition(posX, posY, posZ)
                motionX = 0.0
                motionY = 0.0
                motionZ = 0.0
                return
            }
        }

        var guard = 0
        while (collidesBox(entityBoundingBox) && guard < 4) {
            posY += 1.0
            setPosition(posX, posY, posZ)
            guard++
        }
        motionX = 0.0
        motionY = 0.0
        motionZ = 0.0
    }

    /**
     * Yaw is measured from +Z toward +X: motion (1,0,0) gives 90° and (0,0,1) gives 0°. Pitch is
     * positive while rising.
     */
    private fun updateRotationFromMotion() {
        val horizontal = hypot(motionX, motionZ)
        rotationYaw = Math.toDegrees(atan2(motionX, motionZ)).toFloat()
        rotationPitch = Math.toDegrees(atan2(motionY, horizontal)).toFloat()
    }

    private fun explode() {
        if (world.isRemote) return
        // Passes null when neither the base thrower nor an entity with the saved id is found.
        val thrower = thrower ?: world.getEntityByID(throwerId) as? EntityLivingBase
        // Passes DAMAGE 10 and RADIUS 2.5.
        LegacyProjectileExplosionHelper.createExplosion(
            thrower,
            this,
            posX,
            posY,
            posZ,
            DAMAGE,
            RADIUS,
            true,
            false
        )
    }

    /**
     * grounded and resting are not saved, so both start false after a load.
     */
    override fun writeEntityToNBT(compound: NBTTagCompound) {
        super.writeEntityToNBT(compound)
        compound.setInteger("ThrowerId", throwerId)
        compound.setInteger("FuseTicks", fuseTicks)
        compound.setInteger("LifeTicks", lifeTicks)
    }

    override fun readEntityFromNBT(compound: NBTTagCompound) {
        super.readEntityFromNBT(compound)
        throwerId = compound.getInteger("ThrowerId")
        fuseTicks = compound.getInteger("FuseTicks")
        lifeTicks = compound.getInteger("LifeTicks")
    }

    /**
     * Motion is sent so the client can orient the model at once; readSpawnData reads the fields in
     * this same order.
     */
    override fun writeSpawnData(buffer: ByteBuf) {
        buffer.writeInt(throwerId)
        buffer.writeInt(fuseTicks)
        buffer.writeDouble(motionX)
        buffer.writeDouble(motionY)
        buffer.writeDouble(motionZ)
    }

    override fun readSpawnData(buffer: ByteBuf) {
        throwerId = buffer.readInt()
        fuseTicks = buffer.readInt()
        motionX = buffer.readDouble()
        motionY = buffer.readDouble()
        motionZ = buffer.readDouble()
        // Orients the client copy from the received motion before its first tick.
        updateRotationFromMotion()
    }

    private companion object {
        val DEBUG_PHYSICS = java.lang.Boolean.parseBoolean(
            System.getProperty("tacz.grenade.debug", "false")
        )
        const val THROW_SPEED = 1.2
        const val UPWARD_BOOST = 0.12
        const val GRAVITY = 0.035f
        const val AIR_FRICTION = 0.010
        const val RESTITUTION = 0.42
        const val BOUNCE_FRICTION = 0.70
        const val GROUND_FRICTION = 0.22
        /**
         * Serves both as the vertical cutoff below which a bounce stops and as the horizontal
         * speed below which a grounded grenade rests.
         */
        const val REST_THRESHOLD = 0.05
        const val FUSE_TICKS = 50
        const val MAX_LIFE = 100
        const val RADIUS = 2.5f
        const val DAMAGE = 10.0f
    }
}
