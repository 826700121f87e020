/*
 * Lets a client pick the range of the chunk loader whose container it has open. It sends the
 * window id and the wanted range as two ints, written and read in that order. The server handler
 * runs on the world thread and applies the same checks as the mode message: an open
 * ChunkLoaderContainer, a matching window id, reach and tile access. It then calls setRange only
 * for a value listed in RANGES.
 */
package com.tacz.legacy.common.network.message.client

import com.tacz.legacy.common.block.entity.ChunkLoaderTileEntity
import com.tacz.legacy.common.inventory.ChunkLoaderContainer
import io.netty.buffer.ByteBuf
import net.minecraftforge.fml.common.network.simpleimpl.IMessage
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext

class ClientMessageChunkLoaderSelect() : IMessage, IMessageHandler<ClientMessageChunkLoaderSelect, IMessage> {

    private var windowId: Int = -1
    /**
     * Holds a range value, not an index into RANGES.
     */
    private var targetRange: Int = -1

    constructor(windowId: Int, targetRange: Int) : this() {
        this.windowId = windowId
        this.targetRange = targetRange
    }

    override fun fromBytes(buf: ByteBuf) {
        windowId = buf.readInt()
        targetRange = buf.readInt()
    }

    override fun toBytes(buf: ByteBuf) {
        buf.writeInt(windowId)
        buf.writeInt(targetRange)
    }

    override fun onMessage(message: ClientMessageChunkLoaderSelect, ctx: MessageContext): IMessage? {
        val player = ctx.serverHandler.player
        player.serverWorld.addScheduledTask {
            val container = player.openContainer as? ChunkLoaderContainer ?: return@addScheduledTask
            if (container.windowId != message.windowId || !container.canInteractWith(player)) return@addScheduledTask
            val tile = container.tile ?: return@addScheduledTask
            if (!tile.hasAccess(player)) return@addScheduledTask
            // Exact membership in RANGES is the only bounds check, so any other int a client sends
            // is ignored without a reply.
            if (message.targetRange !in ChunkLoaderTileEntity.RANGES) return@addScheduledTask
            tile.setRange(message.targetRange)
        }
        return null
    }
}
