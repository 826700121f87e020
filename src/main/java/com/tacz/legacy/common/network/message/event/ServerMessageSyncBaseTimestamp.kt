/*
 * Tells the client to restart its shooting timing base, and carries no payload of its own. The
 * handler notes the arrival time on the network thread. It then queues a main-thread task that
 * stores this time on the player's gun operator and resets the coordinator's timing. A second
 * queued task may send a sync message back to the server.
 */
package com.tacz.legacy.common.network.message.event

import com.tacz.legacy.TACZLegacy
import com.tacz.legacy.api.entity.IGunOperator
import com.tacz.legacy.client.gameplay.LegacyClientShootCoordinator
import com.tacz.legacy.common.network.TACZNetworkHandler
import com.tacz.legacy.common.network.message.client.ClientMessageSyncBaseTimestamp
import io.netty.buffer.ByteBuf
import net.minecraft.client.Minecraft
import net.minecraftforge.fml.common.network.simpleimpl.IMessage
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext

class ServerMessageSyncBaseTimestamp : IMessage {
    override fun fromBytes(buf: ByteBuf) {}
    override fun toBytes(buf: ByteBuf) {}

    class Handler : IMessageHandler<ServerMessageSyncBaseTimestamp, IMessage> {
        override fun onMessage(message: ServerMessageSyncBaseTimestamp, ctx: MessageContext): IMessage? {
            // Taken here rather than inside the queued task, so the main-thread scheduling delay
            // is not added to the timestamp.
            val receiveTimestamp = System.currentTimeMillis()
            val mc = Minecraft.func_71410_x()
            mc.func_152344_a {
                // With no client player, for example outside a world, the sync is skipped.
                val player = mc.field_71439_g ?: return@func_152344_a
                IGunOperator.fromLivingEntity(player).syncBaseTimestamp(receiveTimestamp)
                LegacyClientShootCoordinator.resetTiming()
                TACZLegacy.logger.debug("Sync client baseTimestamp: {}", receiveTimestamp)
            }
            // Queued after the first task, so it runs after the reset; the reply is sent only when
            // throttleSyncReply returns true.
            mc.func_152344_a {
                if (LegacyClientShootCoordinator.throttleSyncReply()) {
                    TACZNetworkHandler.sendToServer(ClientMessageSyncBaseTimestamp())
                }
            }
            return null
        }
    }
}
