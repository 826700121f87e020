/*
 * Ends a player's control of an FPV drone, either leaving it where it is or recalling it. The
 * client sends the drone's entity id and a recall flag. The server checks ownership and state,
 * calls stopControl, and tells the player the outcome in chat. It then sends a
 * ServerMessageFpvControlState with false so the client leaves its control state. A recall also
 * strips the stored drone id from the player's drone items.
 */
package com.tacz.legacy.common.network.message.client

import com.tacz.legacy.common.entity.EntityFpvDrone
import com.tacz.legacy.common.item.LegacyItems
import com.tacz.legacy.common.network.TACZNetworkHandler
import com.tacz.legacy.common.network.message.event.ServerMessageFpvControlState
import io.netty.buffer.ByteBuf
import net.minecraft.entity.player.EntityPlayerMP
import net.minecraft.util.text.TextComponentTranslation
import net.minecraftforge.fml.common.network.simpleimpl.IMessage
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext

class ClientMessageFpvExit() : IMessage, IMessageHandler<ClientMessageFpvExit, IMessage> {

    private var droneId: Int = -1
    /**
     * Passed unchanged to stopControl, and also selects item tag clearing and the chat message.
     */
    private var recall: Boolean = false

    constructor(droneId: Int, recall: Boolean) : this() {
        this.droneId = droneId
        this.recall = recall
    }

    override fun fromBytes(buf: ByteBuf) {
        droneId = buf.readInt()
        recall = buf.readBoolean()
    }

    override fun toBytes(buf: ByteBuf) {
        buf.writeInt(droneId)
        buf.writeBoolean(recall)
    }

    override fun onMessage(message: ClientMessageFpvExit, ctx: MessageContext): IMessage? {
        val player = ctx.serverHandler.player
        player.serverWorld.addScheduledTask {
            val drone = player.serverWorld.getEntityByID(message.droneId) as? EntityFpvDrone
            // Exit is accepted while the drone is controlled or returning. If any check fails, the
            // client is still told control is off, using the id it sent, so it is not left in a
            // control state the server no longer backs.
            if (drone == null || !drone.isOwner(player) || !(drone.isControlled() || drone.isReturning())) {
                TACZNetworkHandler.sendToPlayer(ServerMessageFpvControlState(message.droneId, false), player)
                return@addScheduledTask
            }

            // stopControl runs before the item tags are cleared and before the confirmation is
            // sent.
            drone.stopControl(message.recall)
            if (message.recall) {
                clearBoundDroneId(player)
                player.sendMessage(TextComponentTranslation("message.tacz.fpv.recalled"))
            } else {
                player.sendMessage(TextComponentTranslation("message.tacz.fpv.exited"))
            }
            TACZNetworkHandler.sendToPlayer(ServerMessageFpvControlState(drone.entityId, false), player)
        }
        return null
    }

    /**
     * Checks every main inventory stack plus the first offhand stack, but not armor slots. It
     * removes the DroneId tag from each FPV_DRONE stack found; stacks with no tag compound are
     * skipped by the safe call.
     */
    private fun clearBoundDroneId(player: EntityPlayerMP) {
        val slots = player.inventory.mainInventory + listOfNotNull(player.inventory.offHandInventory.firstOrNull())
        slots.forEach { stack ->
            if (!stack.isEmpty && stack.item == LegacyItems.FPV_DRONE) {
                stack.tagCompound?.removeTag("DroneId")
            }
        }
    }
}
