/*
 * Carries a drone id and a controlled flag from the server to the client. On the client main
 * thread, the handler attaches the first-person view controller to that drone when the flag is
 * true and detaches it otherwise. The sender fills the fields through the secondary constructor,
 * and the receiver fills them in fromBytes.
 */
package com.tacz.legacy.common.network.message.event

import com.tacz.legacy.client.fpv.FpvController
import io.netty.buffer.ByteBuf
import net.minecraft.client.Minecraft
import net.minecraftforge.fml.common.network.simpleimpl.IMessage
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext

/**
 * The empty primary constructor lets the network layer create an instance before fromBytes fills
 * it in.
 */
class ServerMessageFpvControlState() : IMessage {

    private var droneId: Int = -1
    private var controlled: Boolean = false

    constructor(droneId: Int, controlled: Boolean) : this() {
        this.droneId = droneId
        this.controlled = controlled
    }

    /**
     * Reads the fields in the same order toBytes writes them, int then boolean.
     */
    override fun fromBytes(buf: ByteBuf) {
        droneId = buf.readInt()
        controlled = buf.readBoolean()
    }

    override fun toBytes(buf: ByteBuf) {
        buf.writeInt(droneId)
        buf.writeBoolean(controlled)
    }

    class Handler : IMessageHandler<ServerMessageFpvControlState, IMessage> {
        override fun onMessage(message: ServerMessageFpvControlState, ctx: MessageContext): IMessage? {
            val mc = Minecraft.func_71410_x()
            mc.func_152344_a {
                if (message.controlled) {
                    FpvController.attach(message.droneId)
                } else {
                    FpvController.detach()
                }
            }
            return null
        }
    }
}
