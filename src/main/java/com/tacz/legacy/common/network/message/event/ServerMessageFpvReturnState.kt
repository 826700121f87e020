/*
 * Tells the client whether the drone is returning. The server writes a drone id and a returning
 * flag, and the handler passes only the flag to the first-person view controller on the client
 * main thread.
 */
package com.tacz.legacy.common.network.message.event

import com.tacz.legacy.client.fpv.FpvController
import io.netty.buffer.ByteBuf
import net.minecraft.client.Minecraft
import net.minecraftforge.fml.common.network.simpleimpl.IMessage
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext

class ServerMessageFpvReturnState() : IMessage {

    private var droneId: Int = -1
    private var returning: Boolean = false

    constructor(droneId: Int, returning: Boolean) : this() {
        this.droneId = droneId
        this.returning = returning
    }

    /**
     * Fields must be read in the order toBytes writes them, int then boolean, or the flag is taken
     * from the wrong bytes.
     */
    override fun fromBytes(buf: ByteBuf) {
        droneId = buf.readInt()
        returning = buf.readBoolean()
    }

    override fun toBytes(buf: ByteBuf) {
        buf.writeInt(droneId)
        buf.writeBoolean(returning)
    }

    class Handler : IMessageHandler<ServerMessageFpvReturnState, IMessage> {
        override fun onMessage(message: ServerMessageFpvReturnState, ctx: MessageContext): IMessage? {
            val mc = Minecraft.func_71410_x()
            mc.func_152344_a { FpvController.setReturning(message.returning) }
            return null
        }
    }
}
