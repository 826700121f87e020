package com.tacz.legacy.common.network.message.client

import com.tacz.legacy.api.entity.IGunOperator
import io.netty.buffer.ByteBuf
import net.minecraftforge.fml.common.network.simpleimpl.IMessage
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext

/**
 * The client's answer to ServerMessageSyncBaseTimestamp: its arrival time becomes the server-side base timestamp
 * against which the shot timestamps of this player are read.
 */
class ClientMessageSyncBaseTimestamp : IMessage, IMessageHandler<ClientMessageSyncBaseTimestamp, IMessage> {
    override fun fromBytes(buf: ByteBuf) {}

    override fun toBytes(buf: ByteBuf) {}

    override fun onMessage(message: ClientMessageSyncBaseTimestamp, ctx: MessageContext): IMessage? {
        val receiveTimestamp = System.currentTimeMillis()
        val player = ctx.serverHandler.player
        player.serverWorld.addScheduledTask { IGunOperator.fromLivingEntity(player).syncBaseTimestamp(receiveTimestamp) }
        return null
    }
}
