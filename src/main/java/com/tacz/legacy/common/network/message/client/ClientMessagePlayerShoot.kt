/*
 * Carries a shot request, made of look angles plus a client timestamp, to the server and hands it
 * to the player's operator on the server thread.
 */
package com.tacz.legacy.common.network.message.client

import com.tacz.legacy.api.entity.IGunOperator
import io.netty.buffer.ByteBuf
import net.minecraftforge.fml.common.network.simpleimpl.IMessage
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext

/**
 * The player pulls the trigger, looking along pitch/yaw; timestamp is the client's milliseconds since its base
 * timestamp. The server's operator answers with ServerMessageShootState.
 */
class ClientMessagePlayerShoot() : IMessage, IMessageHandler<ClientMessagePlayerShoot, IMessage> {
    private var pitch: Float = 0.0f
    private var yaw: Float = 0.0f
    private var timestamp: Long = 0L

    constructor(pitch: Float, yaw: Float, timestamp: Long) : this() {
        this.pitch = pitch
        this.yaw = yaw
        this.timestamp = timestamp
    }

    /**
     * Reads in the order toBytes writes: two floats and a long, sixteen bytes in all. Changing one
     * side alone would shift every later field.
     */
    override fun fromBytes(buf: ByteBuf) {
        pitch = buf.readFloat()
        yaw = buf.readFloat()
        timestamp = buf.readLong()
    }

    override fun toBytes(buf: ByteBuf) {
        buf.writeFloat(pitch)
        buf.writeFloat(yaw)
        buf.writeLong(timestamp)
    }

    /**
     * The values come from message, because the handler instance here is not the decoded one. The
     * shoot call is queued off the network thread.
     */
    override fun onMessage(message: ClientMessagePlayerShoot, ctx: MessageContext): IMessage? {
        val player = ctx.serverHandler.player
        player.serverWorld.addScheduledTask {
            IGunOperator.fromLivingEntity(player).shoot(message.pitch, message.yaw, message.timestamp)
        }
        return null
    }
}
