/*
 * Runs a drone entity that its owner can pilot, send home, or leave idle, with all movement worked
 * out on the server. Control packets reach applyControl, which stores the heading and the clamped
 * stick inputs and stamps lastControlTick. Each server tick in func_70071_h_ turns the state and
 * inputs into a target velocity, eases toward it, zeroes blocked axes and moves the entity.
 * startControl, stopControl, startReturn and cancelReturn switch among the three STATE_ values,
 * and a companion set of pilot UUIDs, shared by all drones, limits each player to one drone in
 * use. While the drone is piloted or returning, a Forge chunk ticket forces a 3x3 chunk area
 * around it, and every teardown path releases that ticket.
 */
package com.tacz.legacy.common.entity

import com.tacz.legacy.TACZLegacy
import com.tacz.legacy.common.item.LegacyItems
import com.tacz.legacy.common.network.TACZNetworkHandler
import com.tacz.legacy.common.network.message.event.ServerMessageFpvControlState
import io.netty.buffer.ByteBuf
import java.util.UUID
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import net.minecraft.block.material.Material
import net.minecraft.entity.Entity
import net.minecraft.entity.player.EntityPlayer
import net.minecraft.entity.player.EntityPlayerMP
import net.minecraft.item.ItemStack
import net.minecraft.nbt.NBTTagCompound
import net.minecraft.util.DamageSource
import net.minecraft.util.math.AxisAlignedBB
import net.minecraft.util.math.BlockPos
import net.minecraft.util.math.ChunkPos
import net.minecraft.util.text.TextComponentTranslation
import net.minecraft.world.World
import net.minecraftforge.common.ForgeChunkManager
import net.minecraftforge.fml.common.network.ByteBufUtils
import net.minecraftforge.fml.common.registry.IEntityAdditionalSpawnData

class EntityFpvDrone : Entity, IEntityAdditionalSpawnData {

    private var ownerUuid: UUID? = null
    /**
     * Holds one of STATE_IDLE, STATE_CONTROLLED or STATE_RETURNING. Only the server branch of the
     * tick acts on it, and loading from NBT always resets it to idle.
     */
    private var state = STATE_IDLE
    /**
     * These stick inputs stay within -1..1 through applyControl. They are zeroed when control
     * stops, when a return starts, and while input is stale past CONTROL_TIMEOUT.
     */
    private var inputForward = 0f
    private var inputStrafe = 0f
    private var inputUp = 0f
    /**
     * World tick of the latest control packet, control start or cancelReturn, checked against
     * CONTROL_TIMEOUT and CONTROL_LOST_TIMEOUT.
     */
    private var lastControlTick = 0L
    /**
     * Each counted hit in func_70097_a lowers this, and reaching 0 or below destroys the drone. It
     * is saved to NBT and clamped on load.
     */
    private var health = MAX_HEALTH
    /**
     * World tick at which startReturn ran; a return that lasts longer than RETURN_TIMEOUT ticks is
     * abandoned.
     */
    private var returnStartedTick = 0L

    /** Bound chunk ticket so the drone keeps its chunks loaded even when the player has moved away. */
    private var ticket: ForgeChunkManager.Ticket? = null
    /** Center chunk currently forced, used to detect when we need to rebind. */
    private var ticketChunk: ChunkPos? = null

    constructor(world: World) : super(world) {
        // This constructor sets no owner, so ownerUuid stays null until func_70037_a or
        // readSpawnData fills it.
        func_70105_a(0.5f, 0.35f)
    }

    constructor(world: World, owner: EntityPlayer) : super(world) {
        ownerUuid = owner.func_110124_au()
        func_70105_a(0.5f, 0.35f)
        // Starts 1.8 above the owner with the owner's yaw and a level pitch, the same hover point
        // a returning drone aims for.
        func_70107_b(owner.field_70165_t, owner.field_70163_u + 1.8, owner.field_70161_v)
        field_70177_z = owner.field_70177_z
        field_70125_A = 0f
    }

    override fun func_70088_a() = Unit

    /**
     * A null ownerUuid gives null without any lookup; otherwise the result is whatever
     * func_152378_a finds for that UUID in this drone's world.
     */
    internal fun ownerPlayer(): EntityPlayer? = ownerUuid?.let { field_70170_p.func_152378_a(it) }

    /**
     * A drone with no owner UUID fails this check for every player.
     */
    internal fun isOwner(player: EntityPlayer): Boolean = ownerUuid != null && player.func_110124_au() == ownerUuid

    internal fun isControlled(): Boolean = state == STATE_CONTROLLED

    internal fun isReturning(): Boolean = state == STATE_RETURNING

    /** Flies back to the owner and goes idle on arrival. */
    internal fun startReturn(): Boolean {
        // Only a piloted drone can be sent home; idle or already returning drones get false.
        if (state != STATE_CONTROLLED) return false
        state = STATE_RETURNING
        returnStartedTick = field_70170_p.func_82737_E()
        // Inputs are cleared so stale stick values can't linger, while the pilot flag and chunk
        // ticket stay held through the return.
        inputForward = 0f
        inputStrafe = 0f
        inputUp = 0f
        return true
    }

    /** Resume manual control while returning. */
    internal fun cancelReturn(): Boolean {
        if (state != STATE_RETURNING) return false
        state = STATE_CONTROLLED
        // Without this refresh, the tick would drop control at once: a 200-tick return leaves
        // sinceLast at 200, above CONTROL_LOST_TIMEOUT.
        lastControlTick = field_70170_p.func_82737_E()
        return true
    }

    internal fun startControl(player: EntityPlayer): Boolean {
        if (!isOwner(player)) return false
        // Multiple drones can be deployed, but only one may be piloted at a time per player.
        if (isPiloting(player.func_110124_au()) && state != STATE_CONTROLLED &&
            field_70170_p.field_72996_f.none { it is EntityFpvDrone && it !== this && it.isOwner(player) && it.state != STATE_IDLE }
        ) {
            // A stale piloting flag, with no other drone of the player's in use; clear and continue.
            removePiloting(player.func_110124_au())
        }
        // A drone that is already controlled refuses a second start, even from its owner.
        if (state == STATE_CONTROLLED) return false
        // If the flag survived the cleanup above, another non-idle drone of this player is in
        // field_72996_f, so this one stays idle.
        if (isPiloting(player.func_110124_au())) return false
        // Recall the drone to the player when it is farther away than RECALL_ON_ENTER_RANGE.
        val maybeOwner = ownerPlayer()
        // The owner is this same player once isOwner passed. At a distance of 40 (beyond
        // RECALL_ON_ENTER_RANGE, 16) the drone jumps to 1.8 above the player; at 10 it stays where
        // it is.
        if (maybeOwner != null && maybeOwner.func_70032_d(this) > RECALL_ON_ENTER_RANGE) {
            func_70107_b(player.field_70165_t, player.field_70163_u + 1.8, player.field_70161_v)
            field_70177_z = player.field_70177_z
            field_70125_A = 0f
        }
        state = STATE_CONTROLLED
        lastControlTick = field_70170_p.func_82737_E()
        // The flag is keyed by ownerUuid, which equals the player's UUID here; ensureTicket then
        // starts chunk loading, on the server only.
        ownerUuid?.let { addPiloting(it) }
        ensureTicket()
        return true
    }

    internal fun stopControl(recall: Boolean) {
        releaseState()
        // With recall the entity is also removed; releaseState has already made it idle, so
        // onRemovedFromWorld only calls releaseTicket, which has nothing left to release.
        if (recall) func_70106_y()
    }

    /**
     * Shared teardown for every way out of control or return. It does not notify the client; the
     * callers do that.
     */
    private fun releaseState() {
        state = STATE_IDLE
        inputForward = 0f
        inputStrafe = 0f
        inputUp = 0f
        ownerUuid?.let { removePiloting(it) }
        releaseTicket()
    }

    /** Allocates a chunk-loader ticket bound to this entity's world if not already held. */
    private fun ensureTicket() {
        // Runs on the server side only and only while no ticket is held. If requestTicket yields
        // null, the drone flies on with no forced chunks.
        if (field_70170_p == null || field_70170_p.field_72995_K || ticket != null) return
        val newTicket = ForgeChunkManager.requestTicket(TACZLegacy, field_70170_p, ForgeChunkManager.Type.NORMAL)
            ?: return
        newTicket.modData.func_74768_a("EntityId", func_145782_y())
        ticket = newTicket
        syncTicketChunks()
    }

    private fun releaseTicket() {
        val t = ticket ?: return
        ForgeChunkManager.releaseTicket(t)
        ticket = null
        ticketChunk = null
    }

    /** Re-bind the 3x3 force region around the drone's current chunk position. */
    private fun syncTicketChunks() {
        val t = ticket ?: return
        // Every chunk the ticket holds is unforced before the new nine are forced, so moving one
        // chunk over drops the old edge column instead of piling up chunks.
        t.chunkList.forEach { ForgeChunkManager.unforceChunk(t, it) }
        // The center comes from the block position: x = 165.3 gives block 165 and chunk 10, so
        // chunks 9 to 11 are forced on that axis.
        val center = ChunkPos(BlockPos(field_70165_t, field_70163_u, field_70161_v))
        ticketChunk = center
        for (dx in -1..1) {
            for (dz in -1..1) {
                ForgeChunkManager.forceChunk(t, ChunkPos(center.field_77276_a + dx, center.field_77275_b + dz))
            }
        }
    }

    override fun onRemovedFromWorld() {
        super.onRemovedFromWorld()
        // Release piloting state and the chunk ticket on the server; the pilot's client lets go too.
        if (!field_70170_p.field_72995_K) {
            // A non-idle drone still holds the pilot flag, so it gets the full teardown plus a
            // client message. An idle one only needs releaseTicket, which does nothing without a
            // ticket.
            if (state != STATE_IDLE) {
                releaseState()
                notifyControlState(false)
            } else releaseTicket()
        }
    }

    private fun notifyControlState(controlled: Boolean) {
        val player = ownerPlayer()
        // Sends only when ownerPlayer finds a server player; otherwise no message goes out.
        if (player is EntityPlayerMP) {
            TACZNetworkHandler.sendToPlayer(ServerMessageFpvControlState(func_145782_y(), controlled), player)
        }
    }

    /**
     * Angles are taken as given while movement inputs are clamped, so a forward of 2.5 becomes 1.
     * Each call also refreshes lastControlTick.
     */
    internal fun applyControl(yaw: Float, pitch: Float, forward: Float, strafe: Float, up: Float) {
        field_70177_z = yaw
        field_70125_A = pitch
        inputForward = forward.coerceIn(-1f, 1f)
        inputStrafe = strafe.coerceIn(-1f, 1f)
        inputUp = up.coerceIn(-1f, 1f)
        lastControlTick = field_70170_p.func_82737_E()
    }

    override fun func_70071_h_() {
        super.func_70071_h_()
        // Everything below runs only on the server.
        if (field_70170_p.field_72995_K) return

        val owner = ownerPlayer()
        if (state == STATE_CONTROLLED) {
            // Checks run in order: owner missing or failing func_70089_S, distance beyond
            // MAX_RANGE (128), then input silence. Each one ends control and tells the client.
            if (owner == null || !owner.func_70089_S()) {
                stopControl(recall = false)
                notifyControlState(false)
                return
            }
            if (owner.func_70032_d(this) > MAX_RANGE) {
                stopControl(recall = false)
                notifyControlState(false)
                return
            }
            // If the last packet came at tick 1000, then at tick 1030 sinceLast is 30, above
            // CONTROL_TIMEOUT, so the drone coasts on zeroed inputs. At tick 1061 it passes
            // CONTROL_LOST_TIMEOUT and control ends.
            val sinceLast = field_70170_p.func_82737_E() - lastControlTick
            if (sinceLast > CONTROL_LOST_TIMEOUT) {
                stopControl(recall = false)
                notifyControlState(false)
                return
            }
            if (sinceLast > CONTROL_TIMEOUT) {
                inputForward = 0f
                inputStrafe = 0f
                inputUp = 0f
            }
        } else if (state == STATE_RETURNING) {
            // A returning drone has no range check. Only a missing owner or the 600-tick
            // RETURN_TIMEOUT ends it early, the latter with a chat message.
            if (owner == null || !owner.func_70089_S()) {
                stopControl(recall = false)
                notifyControlState(false)
                return
            }
            if (field_70170_p.func_82737_E() - returnStartedTick > RETURN_TIMEOUT) {
                stopControl(recall = false)
                notifyControlState(false)
                notifyMessage("message.tacz.fpv.return_timeout")
                return
            }
        }

        // The target stays zero when idle, so the easing below brakes an idle drone to rest.
        var targetX = 0.0
        var targetY = 0.0
        var targetZ = 0.0

        if (state == STATE_CONTROLLED) {
            // At yaw 0 and pitch 0, forward is (0,0,1) and right is (1,0,0), so full forward plus
            // full strafe gives (0.32, 0, 0.32). The sum is not normalized, so its magnitude is
            // about 0.45. Up input adds straight up, not along the view.
            val yawRad = Math.toRadians(field_70177_z.toDouble())
            val pitchRad = Math.toRadians(field_70125_A.toDouble())
            val cosPitch = cos(pitchRad)
            val fwdX = -sin(yawRad) * cosPitch
            // Positive pitch makes fwdY negative, so at pitch 90 forward input is pure descent and
            // the horizontal part is zero.
            val fwdY = -sin(pitchRad)
            val fwdZ = cos(yawRad) * cosPitch
            val rightX = cos(yawRad)
            val rightZ = sin(yawRad)
            targetX = (fwdX * inputForward + rightX * inputStrafe) * SPEED
            targetY = (fwdY * inputForward + inputUp) * SPEED
            targetZ = (fwdZ * inputForward + rightZ * inputStrafe) * SPEED
        } else if (state == STATE_RETURNING && owner != null) {
            // The hover point is 1.8 above the owner's y, matching the spawn offset; highY is a
            // cruise height RETURN_CLEARANCE (12) above the owner.
            val ox = owner.field_70165_t
            val oz = owner.field_70161_v
            val hoverY = owner.field_70163_u + 1.8
            val dx = ox - field_70165_t
            val dz = oz - field_70161_v
            val horizDist = sqrt(dx * dx + dz * dz)
            val dy = hoverY - field_70163_u
            val highY = owner.field_70163_u + RETURN_CLEARANCE

            // Arrived: stop and go idle.
            if (horizDist < RETURN_ARRIVE_DIST && kotlin.math.abs(dy) < 1.5) {
                stopControl(recall = false)
                notifyControlState(false)
                notifyMessage("message.tacz.fpv.returned_home")
                return
            }

            // Face the target for visual heading consistency.
            if (horizDist > 0.1) {
                // atan2(-dx, dz) inverts the forward formula: a target due +x gives yaw -90, where
                // forward is (1,0,0).
                field_70177_z = Math.toDegrees(atan2(-dx, dz)).toFloat()
            }

            // Take an owner at y 64 and a drone at y 60: highY is 76 and the gap of 16 clamps to a
            // climb of 0.32. Horizontal speed stays at 0.192 until the drone is within 1 of highY.
            if (horizDist > 6.0) {
                // Far away: climb toward the clearance height while moving horizontally, slower until near it.
                val nx = dx / horizDist
                val nz = dz / horizDist
                val climbLerp = if (field_70163_u < highY - 1.0) 0.6 else 1.0
                targetX = nx * SPEED * climbLerp
                targetZ = nz * SPEED * climbLerp
                targetY = (highY - field_70163_u).coerceIn(-SPEED, SPEED)
            } else {
                // Close: head toward the player's hover point and let the drone settle.
                val nx = if (horizDist > 0.1) dx / horizDist else 0.0
                val nz = if (horizDist > 0.1) dz / horizDist else 0.0
                val approach = SPEED * 0.5
                targetX = nx * approach
                targetZ = nz * approach
                targetY = dy.coerceIn(-SPEED, SPEED)
            }
        }

        // Ease velocity toward the target; slower in water.
        val inWater = isInsideWater()
        // Each tick closes part of the gap, 25% in air and 12% in water. From rest toward 0.32 in
        // air, the velocity runs 0.08, 0.14, 0.185 and onward.
        val damp = if (inWater) 0.12 else 0.25
        field_70159_w += (targetX - field_70159_w) * damp
        field_70181_x += (targetY - field_70181_x) * damp
        field_70179_y += (targetZ - field_70179_y) * damp

        // Easing alone only creeps toward zero, so an axis with a zero target snaps to 0 once its
        // speed drops under 0.01.
        if (targetX == 0.0 && kotlin.math.abs(field_70159_w) < VELOCITY_DEADZONE) field_70159_w = 0.0
        if (targetY == 0.0 && kotlin.math.abs(field_70181_x) < VELOCITY_DEADZONE) field_70181_x = 0.0
        if (targetZ == 0.0 && kotlin.math.abs(field_70179_y) < VELOCITY_DEADZONE) field_70179_y = 0.0

        // Water adds horizontal drag and a pull of 0.02 downward on top of the easing.
        if (inWater) {
            field_70159_w *= 0.7
            field_70179_y *= 0.7
            field_70181_x -= 0.02
        }

        // Each axis is probed alone from the current box, and only a blocked axis is zeroed, so
        // pushing into a wall still lets the drone slide along it.
        if (collidesBox(func_174813_aQ().func_72317_d(field_70159_w, 0.0, 0.0))) field_70159_w = 0.0
        if (collidesBox(func_174813_aQ().func_72317_d(0.0, 0.0, field_70179_y))) field_70179_y = 0.0
        if (collidesBox(func_174813_aQ().func_72317_d(0.0, field_70181_x, 0.0))) field_70181_x = 0.0

        freeFromSolid()

        // Motion is cancelled at the world's lower and upper limits rather than the position being
        // clamped.
        if (field_70163_u + field_70181_x < 0.0) field_70181_x = 0.0
        if (field_70163_u + field_70181_x > field_70170_p.func_72800_K() - 1) field_70181_x = 0.0

        field_70165_t += field_70159_w
        field_70163_u += field_70181_x
        field_70161_v += field_70179_y
        func_70107_b(field_70165_t, field_70163_u, field_70161_v)

        // The previous-angle fields are copied from the current ones each tick, just as after a
        // load or spawn data.
        field_70126_B = field_70177_z
        field_70127_C = field_70125_A

        if (state == STATE_CONTROLLED || state == STATE_RETURNING) {
            // Re-bind chunk tickets when crossing chunk boundaries.
            val center = ChunkPos(BlockPos(field_70165_t, field_70163_u, field_70161_v))
            // When no ticket is held, ticketChunk is null, so this calls syncTicketChunks every
            // tick and it returns at once.
            if (center != ticketChunk) syncTicketChunks()
        }
    }

    private fun notifyMessage(key: String) {
        val player = ownerPlayer()
        // Like notifyControlState, nothing is sent unless the owner is found as a server player.
        if (player is EntityPlayerMP) {
            player.func_145747_a(TextComponentTranslation(key))
        }
    }

    private fun isInsideWater(): Boolean {
        // Only the block at the drone's position counts; water elsewhere in the hitbox is ignored.
        val blockState = field_70170_p.func_180495_p(BlockPos(field_70165_t, field_70163_u, field_70161_v))
        return blockState.func_185904_a() == Material.field_151586_h
    }

    private fun collidesBox(bb: AxisAlignedBB): Boolean = field_70170_p.func_184144_a(null, bb).isNotEmpty()

    /**
     * Pop the drone out of any block it has clipped into (e.g. when the player is placing a block
     * underneath it, or flying into terrain). Tries a set of cardinal nudges first; if all are
     * blocked, lifts the drone vertically until clear. Zeroes residual motion to avoid oscillation.
     */
    private fun freeFromSolid() {
        val bb = func_174813_aQ()
        if (!collidesBox(bb)) return
        // The nudges are tried as +x, -x, +z, -z, each 0.35 from the current box, and the first
        // clear one wins. A drone walled in on both x sides therefore moves along z.
        val nudge = 0.35
        val candidates = listOf(
            nudge to 0.0,
            -nudge to 0.0,
            0.0 to nudge,
            0.0 to -nudge
        )
        for ((dx, dz) in candidates) {
            val probe = func_174813_aQ().func_72317_d(dx, 0.0, dz)
            if (!collidesBox(probe)) {
                field_70165_t += dx
                field_70161_v += dz
                func_70107_b(field_70165_t, field_70163_u, field_70161_v)
                field_70159_w = 0.0
                field_70181_x = 0.0
                field_70179_y = 0.0
                return
            }
        }
        // Last resort: rise upward until clear (max 4 blocks).
        var guard = 0
        // The drone rises one unit per step for at most 4 steps. If it is still blocked after
        // that, it stays there and its motion is zeroed anyway.
        while (collidesBox(func_174813_aQ()) && guard < 4) {
            field_70163_u += 1.0
            func_70107_b(field_70165_t, field_70163_u, field_70161_v)
            guard++
        }
        field_70159_w = 0.0
        field_70181_x = 0.0
        field_70179_y = 0.0
    }

    override fun func_70014_b(compound: NBTTagCompound) {
        // State is written here, but func_70037_a ignores it on load.
        ownerUuid?.let { compound.func_74778_a("Owner", it.toString()) }
        compound.func_74768_a("State", state)
        compound.func_74776_a("Yaw", field_70177_z)
        compound.func_74776_a("Pitch", field_70125_A)
        compound.func_74776_a("Health", health)
    }

    override fun func_70037_a(compound: NBTTagCompound) {
        ownerUuid = if (compound.func_74764_b("Owner")) {
            // A malformed Owner string gives null instead of failing the load, leaving the drone
            // without an owner.
            runCatching { UUID.fromString(compound.func_74779_i("Owner")) }.getOrNull()
        } else {
            null
        }
        // Control is not restored after loading; the drone always starts idle.
        state = STATE_IDLE
        inputForward = 0f
        inputStrafe = 0f
        inputUp = 0f
        field_70177_z = compound.func_74760_g("Yaw")
        field_70125_A = compound.func_74760_g("Pitch")
        field_70126_B = field_70177_z
        field_70127_C = field_70125_A
        // A missing Health means full health, and a stored 15 loads as MAX_HEALTH, 10.
        health = if (compound.func_74764_b("Health")) compound.func_74760_g("Health").coerceIn(0f, MAX_HEALTH) else MAX_HEALTH
    }

    override fun writeSpawnData(buffer: ByteBuf) {
        // The order must match readSpawnData exactly: an int state, two floats, a presence flag,
        // then the UUID string only when the flag is true.
        buffer.writeInt(state)
        buffer.writeFloat(field_70177_z)
        buffer.writeFloat(field_70125_A)
        buffer.writeBoolean(ownerUuid != null)
        ownerUuid?.let { ByteBufUtils.writeUTF8String(buffer, it.toString()) }
    }

    override fun readSpawnData(additionalData: ByteBuf) {
        // Unlike the NBT load, the client takes the sent state as it is.
        state = additionalData.readInt()
        field_70177_z = additionalData.readFloat()
        field_70125_A = additionalData.readFloat()
        field_70126_B = field_70177_z
        field_70127_C = field_70125_A
        ownerUuid = if (additionalData.readBoolean()) {
            runCatching { UUID.fromString(ByteBufUtils.readUTF8String(additionalData)) }.getOrNull()
        } else {
            null
        }
    }

    override fun func_70067_L(): Boolean = true

    override fun func_70097_a(source: DamageSource, amount: Float): Boolean {
        if (field_70170_p.field_72995_K) return false
        // Invulnerability under func_180431_b and the listed non-combat sources return false with
        // no effect. Any other amount is subtracted in full: hits of 4 take 10 to 6, then 2, and
        // the third destroys the drone.
        if (func_180431_b(source)) return false
        if (source in NON_COMBAT_SOURCES) return false
        health -= amount
        if (health <= 0f) destroyed()
        return true
    }

    private fun destroyed() {
        if (field_70170_p.field_72995_K) return
        val owner = ownerPlayer() as? EntityPlayerMP
        // Teardown and the client message apply only to a non-idle drone. After that the owner, if
        // found as a server player, loses drone items and gets a chat message, then the entity is
        // removed.
        if (state != STATE_IDLE) {
            releaseState()
            notifyControlState(false)
        }
        if (owner != null) {
            removeBoundItems(owner)
            owner.func_145747_a(TextComponentTranslation("message.tacz.fpv.destroyed"))
        }
        func_70106_y()
    }

    private fun removeBoundItems(owner: EntityPlayerMP) {
        // Stacks match by item alone, so every FPV_DRONE stack in field_70462_a and in slot 0 of
        // field_184439_c is cleared, not just one tied to this drone.
        fun isDrone(stack: ItemStack): Boolean = !stack.func_190926_b() && stack.func_77973_b() === LegacyItems.FPV_DRONE

        val inv = owner.field_71071_by
        for (i in inv.field_70462_a.indices) {
            if (isDrone(inv.field_70462_a[i])) inv.field_70462_a[i] = ItemStack.field_190927_a
        }
        if (inv.field_184439_c.isNotEmpty() && isDrone(inv.field_184439_c[0])) {
            inv.field_184439_c[0] = ItemStack.field_190927_a
        }
    }

    companion object {
        const val STATE_IDLE = 0
        const val STATE_CONTROLLED = 1
        const val STATE_RETURNING = 2

        /**
         * Top target speed per tick for each input, and also the clamp on vertical speed while
         * returning.
         */
        const val SPEED = 0.32
        const val MAX_RANGE = 128.0
        /** If the controller is farther than this from the drone when control begins, the drone teleports up to them. */
        const val RECALL_ON_ENTER_RANGE = 16.0
        /**
         * Ticks without a control packet before the inputs are zeroed and the drone coasts.
         */
        const val CONTROL_TIMEOUT = 20
        /** Deadline beyond which the server force-stops control if no client packet has refreshed [lastControlTick]. */
        const val CONTROL_LOST_TIMEOUT = 60
        const val VELOCITY_DEADZONE = 0.01

        /**
         * Cruise height above the owner's y used while the drone is more than 6 away horizontally.
         */
        const val RETURN_CLEARANCE = 12.0
        /**
         * Horizontal radius for arrival; the vertical offset must also be under 1.5.
         */
        const val RETURN_ARRIVE_DIST = 2.5
        const val RETURN_TIMEOUT = 600

        const val MAX_HEALTH = 10f

        /**
         * Damage that should not destroy the drone (natural / passive / structural sources).
         * Everything else (player attacks, projectiles, explosions, mob melee, etc.) counts.
         */
        private val NON_COMBAT_SOURCES = setOf(
            DamageSource.field_76372_a,
            DamageSource.field_76370_b,
            DamageSource.field_76371_c,
            DamageSource.field_190095_e,
            DamageSource.field_76368_d,
            DamageSource.field_191291_g,
            DamageSource.field_76369_e,
            DamageSource.field_76366_f,
            DamageSource.field_76367_g,
            DamageSource.field_76379_h,
            DamageSource.field_188406_j,
            DamageSource.field_76380_i
        )

        /** Players currently piloting a drone. */
        private val pilotingPlayers = mutableSetOf<UUID>()

        /**
         * One set shared by every drone instance; a null UUID never counts as piloting.
         */
        internal fun isPiloting(uuid: UUID?): Boolean = uuid != null && pilotingPlayers.contains(uuid)

        internal fun addPiloting(uuid: UUID) {
            pilotingPlayers.add(uuid)
        }

        internal fun removePiloting(uuid: UUID) {
            pilotingPlayers.remove(uuid)
        }
    }
}
