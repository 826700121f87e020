/*
 * Flies a short-lived projectile at one living target and detonates it on arrival. Each tick it
 * counts down its life and resolves the target, first from a UUID pending after a load and
 * otherwise by entity id. It then blends its velocity toward the target and moves without
 * collision checks. NBT keeps the target, the type and the remaining life, while spawn data sends
 * only the target id and type to the client.
 */
package com.tacz.legacy.common.entity

import io.netty.buffer.ByteBuf
import java.util.UUID
import net.minecraft.entity.Entity
import net.minecraft.entity.EntityLivingBase
import net.minecraft.nbt.NBTTagCompound
import net.minecraft.world.World
import net.minecraftforge.fml.common.registry.IEntityAdditionalSpawnData

/**
 * Homing drone that tracks one target by entity id, saved by its UUID since ids change on load. It
 * dies when its lifespan runs out or the target is gone, and explodes within 1.2 blocks of the
 * target.
 */
class EntityDrone : Entity, IEntityAdditionalSpawnData {

    /**
     * -1 marks no target.
     */
    private var targetId = -1
    /** The target read from a save, found again on the first update. */
    private var targetUuid: UUID? = null
    /**
     * Selects both the speed and the blast radius from the companion constants.
     */
    internal var isMilitary = false
    /**
     * Remaining ticks; 200 is ten seconds at the standard 20 ticks per second.
     */
    private var lifespan = 200

    constructor(world: World) : super(world) {
        setSize(0.5f, 0.5f)
    }

    /**
     * Starts 1.5 blocks above the shooter's feet.
     */
    constructor(world: World, shooter: EntityLivingBase, target: EntityLivingBase, isMilitary: Boolean) : super(world) {
        this.targetId = target.entityId
        this.isMilitary = isMilitary
        setSize(0.5f, 0.5f)
        setPosition(shooter.posX, shooter.posY + 1.5, shooter.posZ)
    }

    override fun entityInit() {}

    override fun onUpdate() {
        super.onUpdate()
        // Also counted on the client, which starts at 200 because lifespan is not part of the
        // spawn data.
        lifespan--
        if (lifespan <= 0) {
            setDead()
            return
        }

        targetUuid?.let { uuid ->
            targetId = world.loadedEntityList.firstOrNull { it.uniqueID == uuid }?.entityId ?: -1
            targetUuid = null
        }
        val target = world.getEntityByID(targetId)
        if (target == null || !target.isEntityAlive) {
            setDead()
            return
        }

        // Move toward target
        val dx = target.posX - posX
        // Aims at half the target's eye height rather than its feet.
        val dy = target.posY + target.eyeHeight * 0.5 - posY
        val dz = target.posZ - posZ
        val dist = Math.sqrt(dx * dx + dy * dy + dz * dz)

        // Also keeps dist above zero before the divisions below.
        if (dist < 1.2) {
            // Explode on contact
            explode()
            setDead()
            return
        }

        val speed = if (isMilitary) MILITARY_SPEED else CIVILIAN_SPEED
        val targetMotionX = dx / dist * speed
        val targetMotionY = dy / dist * speed
        val targetMotionZ = dz / dist * speed

        // Each tick closes 30% of the gap to the desired velocity: from rest, a civilian drone
        // (0.6) moves 0.18, then 0.306, then about 0.394.
        motionX += (targetMotionX - motionX) * 0.3
        motionY += (targetMotionY - motionY) * 0.3
        motionZ += (targetMotionZ - motionZ) * 0.3

        // Position is set directly rather than through move(), so blocks do not stop the drone.
        posX += motionX
        posY += motionY
        posZ += motionZ
    }

    private fun explode() {
        // Only the server creates the explosion; the client still removes its copy of the drone.
        if (world.isRemote) return
        val radius = if (isMilitary) MILITARY_RADIUS else CIVILIAN_RADIUS
        world.createExplosion(this, posX, posY, posZ, radius, true)
    }

    override fun writeEntityToNBT(compound: NBTTagCompound) {
        compound.setInteger("TargetId", targetId)
        (targetUuid ?: world.getEntityByID(targetId)?.uniqueID)?.let { compound.setString("TargetUuid", it.toString()) }
        compound.setBoolean("IsMilitary", isMilitary)
        compound.setInteger("Lifespan", lifespan)
    }

    override fun readEntityFromNBT(compound: NBTTagCompound) {
        targetId = compound.getInteger("TargetId")
        targetUuid = compound.getString("TargetUuid").takeIf { it.isNotEmpty() }?.let(UUID::fromString)
        isMilitary = compound.getBoolean("IsMilitary")
        lifespan = compound.getInteger("Lifespan")
    }

    /**
     * readSpawnData reads the fields in this same order.
     */
    override fun writeSpawnData(buffer: ByteBuf) {
        buffer.writeInt(targetId)
        buffer.writeBoolean(isMilitary)
    }

    override fun readSpawnData(buffer: ByteBuf) {
        targetId = buffer.readInt()
        isMilitary = buffer.readBoolean()
    }

    companion object {
        private const val CIVILIAN_SPEED = 0.6
        private const val MILITARY_SPEED = 0.85
        private const val CIVILIAN_RADIUS = 2.0f
        private const val MILITARY_RADIUS = 3.0f
    }
}
