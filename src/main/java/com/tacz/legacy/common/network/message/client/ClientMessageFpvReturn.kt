/*
 * Starts or cancels an FPV drone's return on request from its owner. The message carries the
 * drone's entity id and a cancel flag. The server handler finds the drone in the sender's world
 * and drops the request if the sender is not its owner. It then calls cancelReturn or startReturn.
 * Only when that call reports success does it send a ServerMessageFpvReturnState with the new
 * returning state and a chat message.
 */
package com.tacz.legacy.common.network.message.client

import com.tacz.legacy.common.entity.EntityFpvDrone
import com.tacz.legacy.common.network.TACZNetworkHandler
import com.tacz.legacy.common.network.message.event.ServerMessageFpvReturnState
import io.netty.buffer.ByteBuf
import net.minecraft.util.text.TextComponentTranslation
import net.minecraftforge.fml.common.network.simpleimpl.IMessage
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext

class ClientMessageFpvReturn() : IMessage, IMessageHandler<ClientMessageFpvReturn, IMessage> {

    private var droneId: Int = -1
    /**
     * True asks to stop a return in progress, false asks to start one.
     */
    private var cancel: Boolean = false

    constructor(droneId: Int, cancel: Boolean) : this() {
        this.droneId = droneId
        this.cancel = cancel
    }

    override fun fromBytes(buf: ByteBuf) {
        droneId = buf.readInt()
        cancel = buf.readBoolean()
    }

    override fun toBytes(buf: ByteBuf) {
        buf.writeInt(droneId)
        buf.writeBoolean(cancel)
    }

    override fun onMessage(message: ClientMessageFpvReturn, ctx: MessageContext): IMessage? {
        val player = ctx.serverHandler.player
        player.serverWorld.addScheduledTask {
            val drone = player.serverWorld.getEntityByID(message.droneId) as? EntityFpvDrone ?: return@addScheduledTask
            // Requests from non-owners are dropped without any reply, unlike the exit message,
            // which always answers.
            if (!drone.isOwner(player)) return@addScheduledTask

            // Both branches act on the drone's boolean result. For example, asking to cancel when
            // no return is running presumably yields false, so nothing is sent and client state is
            // left as it was.
            if (message.cancel) {
                if (drone.cancelReturn()) {
                    TACZNetworkHandler.sendToPlayer(ServerMessageFpvReturnState(drone.entityId, false), player)
                    player.sendMessage(TextComponentTranslation("message.tacz.fpv.return_cancelled"))
                }
            } else {
                if (drone.startReturn()) {
                    TACZNetworkHandler.sendToPlayer(ServerMessageFpvReturnState(drone.entityId, true), player)
                    player.sendMessage(TextComponentTranslation("message.tacz.fpv.returning"))
                }
            }
        }
        // Returning null sends no reply packet; the state update goes out separately from inside
        // the task.
        return null
    }
}
