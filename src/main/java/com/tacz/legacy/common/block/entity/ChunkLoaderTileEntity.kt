/*
 * Keeps a square of chunks loaded around the block through a ForgeChunkManager ticket, switched by
 * func_175640_z at its position in redstone mode or permanently in always-on mode. The tick method
 * and setMode call refresh, which compares the wanted state with active and then requests or
 * releases the ticket. syncChunks re-forces the chunk square whenever range or the ticket changes.
 * Owner, range, mode and active go to NBT, and the same tag is sent to clients, who read it back
 * in onDataPacket.
 */
package com.tacz.legacy.common.block.entity

import com.tacz.legacy.TACZLegacy
import net.minecraft.entity.player.EntityPlayer
import net.minecraft.nbt.NBTTagCompound
import net.minecraft.network.NetworkManager
import net.minecraft.network.play.server.SPacketUpdateTileEntity
import net.minecraft.tileentity.TileEntity
import net.minecraft.util.ITickable
import net.minecraft.util.math.AxisAlignedBB
import net.minecraft.util.math.ChunkPos
import net.minecraftforge.common.ForgeChunkManager
import java.util.UUID

class ChunkLoaderTileEntity : TileEntity(), ITickable {

    internal var ownerUuid: UUID? = null
    internal var ownerName: String? = null
    internal var range: Int = DEFAULT_RANGE
    internal var mode: Int = MODE_REDSTONE
    internal var active: Boolean = false
    private var ticket: ForgeChunkManager.Ticket? = null

    /**
     * With no ownerUuid every player passes. Otherwise the player passes if func_110124_au matches
     * the owner or either of the two other checks is true.
     */
    internal fun hasAccess(player: EntityPlayer): Boolean {
        val owner = ownerUuid ?: return true
        return player.func_110124_au() == owner ||
            player.func_70003_b(1, "") ||
            player.field_71075_bZ.field_75098_d
    }

    override fun getRenderBoundingBox(): AxisAlignedBB {
        // While active the box reaches effectiveRange()*8 past the block on X and Z, so range 5
        // gives 40 each side, and runs from 2 below to 4 above its Y. Otherwise the default box is
        // used.
        if (!active) return super.getRenderBoundingBox()
        val r = effectiveRange() * 8
        return AxisAlignedBB(
            (field_174879_c.func_177958_n() - r).toDouble(), (field_174879_c.func_177956_o() - 2).toDouble(), (field_174879_c.func_177952_p() - r).toDouble(),
            (field_174879_c.func_177958_n() + 1 + r).toDouble(), (field_174879_c.func_177956_o() + 4).toDouble(), (field_174879_c.func_177952_p() + 1 + r).toDouble()
        )
    }

    internal fun setRange(target: Int): Int {
        // Values outside RANGES and no-op changes return the current range untouched. A held
        // ticket is re-synced so the forced square matches the new size at once.
        if (target !in RANGES || target == range) return range
        range = target
        func_70296_d()
        val w = field_145850_b
        if (ticket != null) syncChunks()
        if (w != null) {
            val state = w.func_180495_p(field_174879_c)
            w.func_184138_a(field_174879_c, state, state, 3)
        }
        return range
    }

    internal fun setMode(target: Int): Int {
        // && binds tighter than ||, so any value other than the two modes, or the current mode,
        // returns early.
        if (target != MODE_REDSTONE && target != MODE_ALWAYS_ON || target == mode) return mode
        mode = target
        func_70296_d()
        refresh()
        // refresh() may return early; clients must learn the mode.
        field_145850_b?.let { val state = it.func_180495_p(field_174879_c); it.func_184138_a(field_174879_c, state, state, 3) }
        return mode
    }

    /**
     * Always-on mode calls refresh only while inactive, and redstone mode only when the power
     * state differs from active, so most ticks do no ticket work.
     */
    override fun func_73660_a() {
        val w = field_145850_b ?: return
        if (w.field_72995_K) return
        if (mode == MODE_ALWAYS_ON) {
            if (!active) refresh()
            return
        }
        val powered = w.func_175640_z(field_174879_c)
        if (powered != active) refresh()
    }

    internal fun refresh() {
        val w = field_145850_b ?: return
        if (w.field_72995_K) return
        val shouldActive = mode == MODE_ALWAYS_ON || w.func_175640_z(field_174879_c)
        // Skips only when the state is unchanged and a ticket is held. An active loader without a
        // ticket, as after loading Active=true from NBT, goes on to request one.
        if (shouldActive == active && ticket != null) return
        active = shouldActive
        if (active) ensureTicket() else releaseTicket()
        func_70296_d()
        val state = w.func_180495_p(field_174879_c)
        w.func_184138_a(field_174879_c, state, state, 3)
    }

    internal fun onBroken() {
        releaseTicket()
    }

    internal fun attachTicket(t: ForgeChunkManager.Ticket) {
        ticket = t
        // Chunks are forced only for an active loader.
        if (active) syncChunks()
    }

    private fun ensureTicket() {
        val w = field_145850_b ?: return
        if (w.field_72995_K || ticket != null) return
        // If no ticket is granted, active can stay true with ticket null. A later refresh call
        // retries because ticket is still null.
        val t = ForgeChunkManager.requestTicket(TACZLegacy.INSTANCE, w, ForgeChunkManager.Type.NORMAL) ?: return
        val data = getModData(t)
        data.func_74772_a("X", field_174879_c.func_177958_n().toLong())
        data.func_74772_a("Y", field_174879_c.func_177956_o().toLong())
        data.func_74772_a("Z", field_174879_c.func_177952_p().toLong())
        ticket = t
        syncChunks()
    }

    private fun releaseTicket() {
        val t = ticket ?: return
        ForgeChunkManager.releaseTicket(t)
        ticket = null
    }

    private fun syncChunks() {
        val t = ticket ?: return
        // Everything the ticket holds is unforced before the new list is forced, so shrinking the
        // range frees the outer chunks.
        for (chunk in t.getChunkList()) ForgeChunkManager.unforceChunk(t, chunk)
        for (chunk in chunkList()) ForgeChunkManager.forceChunk(t, chunk)
    }

    // Largest range up to the selected one whose square area fits the per-ticket chunk limit.
    private fun effectiveRange(): Int {
        val depth = ForgeChunkManager.getMaxChunkDepthFor("tacz")
        // With range 8 and a depth of 25, 8*8=64 does not fit but 5*5 does, giving 5. With range 5
        // and a depth of 16, this gives 1.
        return RANGES.lastOrNull { it <= range && it * it <= depth } ?: RANGES[0]
    }

    internal fun renderSide(): Int = effectiveRange()

    /**
     * Returns side*side chunks offset by side/2 from the block's chunk. Side 5 spans
     * center-2..center+2, and side 8 spans center-4..center+3.
     */
    private fun chunkList(): List<ChunkPos> {
        val side = effectiveRange()
        val center = ChunkPos(field_174879_c)
        val off = side / 2
        val out = ArrayList<ChunkPos>(side * side)
        for (dx in 0 until side) for (dz in 0 until side) {
            out.add(ChunkPos(center.field_77276_a - off + dx, center.field_77275_b - off + dz))
        }
        return out
    }

    override fun func_145839_a(compound: NBTTagCompound) {
        super.func_145839_a(compound)
        val name = compound.func_74779_i("OwnerName")
        // OwnerName is preferred. The Owner key is read only when OwnerName is empty, and an empty
        // result becomes null.
        ownerName = name.ifEmpty { compound.func_74779_i("Owner") }.takeIf { it.isNotEmpty() }
        ownerUuid = if (compound.func_74764_b("OwnerUuid")) {
            // A malformed UUID string gives null instead of throwing.
            runCatching { UUID.fromString(compound.func_74779_i("OwnerUuid")) }.getOrNull()
        } else null
        val r = compound.func_74762_e("Range")
        // Values outside MIN_RANGE..MAX_RANGE reset to the default. A value such as 3 is kept, and
        // effectiveRange then treats it as 1.
        range = if (r in MIN_RANGE..MAX_RANGE) r else DEFAULT_RANGE
        // Any other Mode value, or a missing key, falls back to redstone.
        mode = if (compound.func_74762_e("Mode") == MODE_ALWAYS_ON) MODE_ALWAYS_ON else MODE_REDSTONE
        // No ticket is restored with active, so the next refresh requests one.
        active = compound.func_74767_n("Active")
    }

    override fun func_189515_b(compound: NBTTagCompound): NBTTagCompound {
        val tag = super.func_189515_b(compound)
        ownerUuid?.let { tag.func_74778_a("OwnerUuid", it.toString()) }
        ownerName?.let { tag.func_74778_a("OwnerName", it) }
        tag.func_74768_a("Range", range)
        tag.func_74768_a("Mode", mode)
        tag.func_74757_a("Active", active)
        return tag
    }

    override fun func_189517_E_(): NBTTagCompound = func_189515_b(NBTTagCompound())

    override fun func_189518_D_(): SPacketUpdateTileEntity = SPacketUpdateTileEntity(field_174879_c, 0, func_189517_E_())

    /**
     * The whole saved tag is applied, so the client's render box follows range and active.
     */
    override fun onDataPacket(net: NetworkManager, pkt: SPacketUpdateTileEntity) {
        func_145839_a(pkt.func_148857_g())
    }

    private fun getModData(t: ForgeChunkManager.Ticket): NBTTagCompound = t.getModData()

    companion object {
        const val MIN_RANGE = 1
        const val DEFAULT_RANGE = 5
        const val MAX_RANGE = 8
        val RANGES = intArrayOf(MIN_RANGE, DEFAULT_RANGE, MAX_RANGE)
        const val MODE_REDSTONE = 0
        const val MODE_ALWAYS_ON = 1
    }
}
