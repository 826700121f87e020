/*
 * For each ticket Forge hands back after a world loads, reads a block position from the ticket's
 * mod data and either gives the ticket to the chunk loader tile entity at that position or
 * releases it.
 */
package com.tacz.legacy.common.event

import com.tacz.legacy.common.block.entity.ChunkLoaderTileEntity
import net.minecraft.nbt.NBTTagCompound
import net.minecraft.util.math.BlockPos
import net.minecraft.world.World
import net.minecraftforge.common.ForgeChunkManager

/**
 * Restores force-loaded chunk tickets for ChunkLoaderTileEntity after world load.
 */
object ChunkLoaderTicketCallback : ForgeChunkManager.LoadingCallback {

    override fun ticketsLoaded(tickets: List<ForgeChunkManager.Ticket>, world: World) {
        for (ticket in tickets) {
            val nbt = ticket.modDataSafe
            // The position is stored as three longs under X, Y and Z and narrowed to Int. A
            // missing key reads as 0, so a ticket with no position data resolves to 0, 0, 0.
            val pos = BlockPos(
                nbt.getLong("X").toInt(),
                nbt.getLong("Y").toInt(),
                nbt.getLong("Z").toInt()
            )
            val te = world.getTileEntity(pos) as? ChunkLoaderTileEntity
            // Releasing stops Forge from keeping chunks loaded for a loader that no longer exists
            // or is switched off.
            if (te == null) {
                ForgeChunkManager.releaseTicket(ticket)
                continue
            }
            if (!te.active) {
                ForgeChunkManager.releaseTicket(ticket)
                continue
            }
            te.attachTicket(ticket)
        }
    }

    private val ForgeChunkManager.Ticket.modDataSafe: NBTTagCompound
        get() = modData
}
