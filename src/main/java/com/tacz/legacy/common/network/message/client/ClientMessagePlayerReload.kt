/*
 * Sends an empty reload request to the server, which queues the player's operator call on the
 * server thread.
 */
package com.tacz.legacy.common.network.message.client

import com.tacz.legacy.api.entity.IGunOperator
import io.netty.buffer.ByteBuf
import net.minecraftforge.fml.common.network.simpleimpl.IMessage
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext

/** The player asks to reload the held gun. */
class ClientMessagePlayerReload : IMessage, IMessageHandler<ClientMessagePlayerReload, IMessage> {
    /**
     * Both methods are empty; adding a field here means writing and reading it in the same order
     * in both methods.
     */
    override fun fromBytes(buf: ByteBuf) {}

    override fun toBytes(buf: ByteBuf) {}

    override fun onMessage(message: ClientMessagePlayerReload, ctx: MessageContext): IMessage? {
        val player = ctx.serverHandler.player
        player.serverWorld.addScheduledTask { IGunOperator.fromLivingEntity(player).reload() }
        return null
    }
}
