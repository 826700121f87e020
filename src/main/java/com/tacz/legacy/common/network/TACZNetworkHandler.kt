/*
 * Builds one Forge SimpleNetworkWrapper channel for the mod, registers every message on it with a
 * running discriminator, and wraps the send calls the rest of the code uses. init pairs each
 * message class with its handler through server or client, which differ only in the side that
 * receives the message. Both take the next value of nextId, so a message's wire id is its place in
 * init. The same init has to run on both hosts before anything is sent, or the two ends would map
 * discriminators to different classes.
 */
package com.tacz.legacy.common.network

import com.tacz.legacy.TACZLegacy
import com.tacz.legacy.common.network.message.client.ClientMessageChunkLoaderMode
import com.tacz.legacy.common.network.message.client.ClientMessageChunkLoaderSelect
import com.tacz.legacy.common.network.message.client.ClientMessageFpvControl
import com.tacz.legacy.common.network.message.client.ClientMessageFpvExit
import com.tacz.legacy.common.network.message.client.ClientMessageFpvReturn
import com.tacz.legacy.common.network.message.client.ClientMessagePlayerAim
import com.tacz.legacy.common.network.message.client.ClientMessagePlayerFireSelect
import com.tacz.legacy.common.network.message.client.ClientMessagePlayerMelee
import com.tacz.legacy.common.network.message.client.ClientMessagePlayerReload
import com.tacz.legacy.common.network.message.client.ClientMessagePlayerShoot
import com.tacz.legacy.common.network.message.client.ClientMessageSyncBaseTimestamp
import com.tacz.legacy.common.network.message.event.ServerMessageFpvControlState
import com.tacz.legacy.common.network.message.event.ServerMessageFpvReturnState
import com.tacz.legacy.common.network.message.event.ServerMessageGunFire
import com.tacz.legacy.common.network.message.event.ServerMessageGunShoot
import com.tacz.legacy.common.network.message.event.ServerMessageHitMark
import com.tacz.legacy.common.network.message.event.ServerMessageKillFeed
import com.tacz.legacy.common.network.message.event.ServerMessageShootState
import com.tacz.legacy.common.network.message.event.ServerMessageSyncBaseTimestamp
import com.tacz.legacy.common.network.message.event.ServerMessageSyncGunState
import net.minecraft.entity.Entity
import net.minecraft.entity.player.EntityPlayerMP
import net.minecraftforge.fml.common.network.NetworkRegistry
import net.minecraftforge.fml.common.network.simpleimpl.IMessage
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper
import net.minecraftforge.fml.relauncher.Side

/** The mod's network channel: every message, registered in [init], and the ways to send them. */
object TACZNetworkHandler {
    /**
     * A single channel named after the mod id; every message below shares it and is told apart
     * only by its discriminator.
     */
    private val channel: SimpleNetworkWrapper = NetworkRegistry.INSTANCE.newSimpleChannel(TACZLegacy.MOD_ID)
    /**
     * Discriminator counter: each registration takes the current value and then bumps it, so the
     * first message gets 0. With eleven client-to-server and nine server-to-client registrations,
     * init hands out 0 to 19.
     */
    private var nextId = 0

    /** Registers every message; the discriminators follow this order. */
    fun init() {
        // Client → server: each message is its own handler.
        server(ClientMessagePlayerShoot::class.java, ClientMessagePlayerShoot::class.java)
        server(ClientMessagePlayerAim::class.java, ClientMessagePlayerAim::class.java)
        server(ClientMessagePlayerReload::class.java, ClientMessagePlayerReload::class.java)
        server(ClientMessagePlayerFireSelect::class.java, ClientMessagePlayerFireSelect::class.java)
        server(ClientMessagePlayerMelee::class.java, ClientMessagePlayerMelee::class.java)
        server(ClientMessageSyncBaseTimestamp::class.java, ClientMessageSyncBaseTimestamp::class.java)
        server(ClientMessageChunkLoaderMode::class.java, ClientMessageChunkLoaderMode::class.java)
        server(ClientMessageChunkLoaderSelect::class.java, ClientMessageChunkLoaderSelect::class.java)
        server(ClientMessageFpvControl::class.java, ClientMessageFpvControl::class.java)
        server(ClientMessageFpvExit::class.java, ClientMessageFpvExit::class.java)
        // Inserting a message anywhere above shifts the id of every later one; for example, a new
        // entry before this line would move ClientMessageFpvReturn from 10 to 11.
        server(ClientMessageFpvReturn::class.java, ClientMessageFpvReturn::class.java)
        // Server → client: nested Handler classes.
        client(ServerMessageSyncBaseTimestamp.Handler::class.java, ServerMessageSyncBaseTimestamp::class.java)
        client(ServerMessageShootState.Handler::class.java, ServerMessageShootState::class.java)
        client(ServerMessageGunShoot.Handler::class.java, ServerMessageGunShoot::class.java)
        client(ServerMessageGunFire.Handler::class.java, ServerMessageGunFire::class.java)
        client(ServerMessageSyncGunState.Handler::class.java, ServerMessageSyncGunState::class.java)
        client(ServerMessageHitMark.Handler::class.java, ServerMessageHitMark::class.java)
        client(ServerMessageKillFeed.Handler::class.java, ServerMessageKillFeed::class.java)
        client(ServerMessageFpvControlState.Handler::class.java, ServerMessageFpvControlState::class.java)
        client(ServerMessageFpvReturnState.Handler::class.java, ServerMessageFpvReturnState::class.java)
    }

    /**
     * Side.SERVER means the server receives and handles the message. The handler class must answer
     * T, which the client messages satisfy by implementing both IMessage and IMessageHandler
     * themselves.
     */
    private fun <T : IMessage> server(handler: Class<out IMessageHandler<T, IMessage>>, message: Class<T>) =
        channel.registerMessage(handler, message, nextId++, Side.SERVER)

    /**
     * Side.CLIENT means the receiving client handles the message; these handlers are the nested
     * Handler classes of the server messages.
     */
    private fun <T : IMessage> client(handler: Class<out IMessageHandler<T, IMessage>>, message: Class<T>) =
        channel.registerMessage(handler, message, nextId++, Side.CLIENT)

    fun sendToServer(message: IMessage) = channel.sendToServer(message)

    fun sendToPlayer(message: IMessage, player: EntityPlayerMP) = channel.sendTo(message, player)

    fun sendToAll(message: IMessage) = channel.sendToAll(message)

    /** To the players who see [entity], and to [entity] itself when it is a player. */
    fun sendToTrackingAndSelf(message: IMessage, entity: Entity) {
        // The tracking set does not contain the entity itself, so a player would not get its own
        // message without the next line.
        channel.sendToAllTracking(message, entity)
        if (entity is EntityPlayerMP) channel.sendTo(message, entity)
    }
}
