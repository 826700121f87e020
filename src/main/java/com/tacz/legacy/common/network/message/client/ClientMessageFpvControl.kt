/*
 * Carries a pilot's look angles and movement inputs for an FPV drone from client to server. The
 * wire format is an int entity id followed by five floats in the fixed order yaw, pitch, forward,
 * strafe and up. Both toBytes and fromBytes must keep that sequence, or every value after a change
 * shifts. On the server the drone is found by entity id in the sender's world. The inputs reach
 * applyControl only when the sender owns that drone and it is currently controlled; otherwise the
 * packet is dropped with no reply.
 */
package com.tacz.legacy.common.network.message.client

import com.tacz.legacy.common.entity.EntityFpvDrone
import io.netty.buffer.ByteBuf
import net.minecraftforge.fml.common.network.simpleimpl.IMessage
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext

class ClientMessageFpvControl() : IMessage, IMessageHandler<ClientMessageFpvControl, IMessage> {

    /**
     * An entity id, resolved only in the sender's current world, so a drone in another dimension
     * is not found.
     */
    private var droneId: Int = -1
    private var yaw: Float = 0f
    private var pitch: Float = 0f
    private var forward: Float = 0f
    private var strafe: Float = 0f
    private var up: Float = 0f

    constructor(droneId: Int, yaw: Float, pitch: Float, forward: Float, strafe: Float, up: Float) : this() {
        this.droneId = droneId
        this.yaw = yaw
        this.pitch = pitch
        this.forward = forward
        this.strafe = strafe
        this.up = up
    }

    override fun fromBytes(buf: ByteBuf) {
        droneId = buf.readInt()
        yaw = buf.readFloat()
        pitch = buf.readFloat()
        forward = buf.readFloat()
        strafe = buf.readFloat()
        up = buf.readFloat()
    }

    override fun toBytes(buf: ByteBuf) {
        buf.writeInt(droneId)
        buf.writeFloat(yaw)
        buf.writeFloat(pitch)
        buf.writeFloat(forward)
        buf.writeFloat(strafe)
        buf.writeFloat(up)
    }

    override fun onMessage(message: ClientMessageFpvControl, ctx: MessageContext): IMessage? {
        val player = ctx.serverHandler.player
        player.serverWorld.addScheduledTask {
            // The safe cast treats an entity of another type with this id the same as a missing
            // one.
            val drone = player.serverWorld.getEntityByID(message.droneId) as? EntityFpvDrone ?: return@addScheduledTask
            if (drone.isOwner(player) && drone.isControlled()) {
                drone.applyControl(
                    message.yaw,
                    message.pitch,
                    message.forward,
                    message.strafe,
                    message.up
                )
            }
        }
        // Returning null sends no reply packet.
        return null
    }
}
