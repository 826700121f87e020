/*
 * Lets a client switch the mode of the chunk loader whose container it has open. The window id and
 * mode travel as two ints, and toBytes and fromBytes must keep the same order. On the server, the
 * handler schedules its work on the world thread. There it confirms that the player still has a
 * ChunkLoaderContainer open with the same window id, that the player can interact with it and that
 * the tile grants access. It rejects unknown modes, and only then calls setMode.
 */
package com.tacz.legacy.common.network.message.client

import com.tacz.legacy.common.block.entity.ChunkLoaderTileEntity
import com.tacz.legacy.common.inventory.ChunkLoaderContainer
import io.netty.buffer.ByteBuf
import net.minecraftforge.fml.common.network.simpleimpl.IMessage
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext

class ClientMessageChunkLoaderMode() : IMessage, IMessageHandler<ClientMessageChunkLoaderMode, IMessage> {

    /**
     * These defaults are only seen between the no-argument constructor, which the network layer
     * uses to build incoming messages, and fromBytes.
     */
    private var windowId: Int = -1
    private var mode: Int = 0

    constructor(windowId: Int, mode: Int) : this() {
        this.windowId = windowId
        this.mode = mode
    }

    override fun fromBytes(buf: ByteBuf) {
        windowId = buf.readInt()
        mode = buf.readInt()
    }

    override fun toBytes(buf: ByteBuf) {
        buf.writeInt(windowId)
        buf.writeInt(mode)
    }

    override fun onMessage(message: ClientMessageChunkLoaderMode, ctx: MessageContext): IMessage? {
        val player = ctx.serverHandler.player
        // SimpleNetworkWrapper handlers run on the network thread, so the container and tile are
        // read and changed only inside this task on the world's thread.
        player.serverWorld.addScheduledTask {
            val container = player.openContainer as? ChunkLoaderContainer ?: return@addScheduledTask
            // A window id mismatch drops requests sent from a screen that has since been replaced
            // by another container.
            if (container.windowId != message.windowId || !container.canInteractWith(player)) return@addScheduledTask
            val tile = container.tile ?: return@addScheduledTask
            if (!tile.hasAccess(player)) return@addScheduledTask
            // Only MODE_REDSTONE and MODE_ALWAYS_ON are valid
            if (message.mode != ChunkLoaderTileEntity.MODE_REDSTONE && message.mode != ChunkLoaderTileEntity.MODE_ALWAYS_ON) {
                return@addScheduledTask
            }
            tile.setMode(message.mode)
        }
        return null
    }
}
