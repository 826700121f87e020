/*
 * Carries one aiming flag from the client to the server, where it is handed to the player's gun
 * operator on the server thread.
 */
package com.tacz.legacy.common.network.message.client

import com.tacz.legacy.api.entity.IGunOperator
import io.netty.buffer.ByteBuf
import net.minecraftforge.fml.common.network.simpleimpl.IMessage
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext

/** The player starts (true) or stops (false) aiming the held gun. */
class ClientMessagePlayerAim() : IMessage, IMessageHandler<ClientMessagePlayerAim, IMessage> {
    private var aiming: Boolean = false

    constructor(aiming: Boolean) : this() {
        this.aiming = aiming
    }

    override fun fromBytes(buf: ByteBuf) {
        aiming = buf.readBoolean()
    }

    override fun toBytes(buf: ByteBuf) {
        buf.writeBoolean(aiming)
    }

    /**
     * Forge keeps a single handler instance, so the flag is read from message, not from this. The
     * operator call is queued on the server thread because onMessage runs on the network thread.
     */
    override fun onMessage(message: ClientMessagePlayerAim, ctx: MessageContext): IMessage? {
        val player = ctx.serverHandler.player
        player.serverWorld.addScheduledTask { IGunOperator.fromLivingEntity(player).aim(message.aiming) }
        return null
    }
}
