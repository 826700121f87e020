/*
 * Carries a hit report from the server to one shooter's client: the gun id as a UTF-8 string and
 * two flags. The nested Handler passes these to the client hit-mark code on the client thread.
 */
package com.tacz.legacy.common.network.message.event

import com.tacz.legacy.client.event.LegacyClientHitMarkHandler
import io.netty.buffer.ByteBuf
import net.minecraft.client.Minecraft
import net.minecraft.util.ResourceLocation
import net.minecraftforge.fml.common.network.ByteBufUtils
import net.minecraftforge.fml.common.network.simpleimpl.IMessage
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext

/** Tells a shooter that its gun hit an entity (head shot or not, and whether that killed it). */
class ServerMessageHitMark() : IMessage {
    /**
     * Placeholder for the decoding constructor; fromBytes always replaces it.
     */
    private var gunId: ResourceLocation = ResourceLocation("minecraft:air")
    private var headShot: Boolean = false
    private var kill: Boolean = false

    constructor(gunId: ResourceLocation, headShot: Boolean, kill: Boolean) : this() {
        this.gunId = gunId
        this.headShot = headShot
        this.kill = kill
    }

    override fun fromBytes(buf: ByteBuf) {
        // Field order matches toBytes: the id string first, then headShot, then kill.
        gunId = ResourceLocation(ByteBufUtils.readUTF8String(buf))
        headShot = buf.readBoolean()
        kill = buf.readBoolean()
    }

    override fun toBytes(buf: ByteBuf) {
        ByteBufUtils.writeUTF8String(buf, gunId.toString())
        buf.writeBoolean(headShot)
        buf.writeBoolean(kill)
    }

    class Handler : IMessageHandler<ServerMessageHitMark, IMessage> {
        /**
         * Decoding happens on the network thread, so the hit-mark call is scheduled onto the
         * client's main thread.
         */
        override fun onMessage(message: ServerMessageHitMark, ctx: MessageContext): IMessage? {
            val mc = Minecraft.getMinecraft()
            mc.addScheduledTask { LegacyClientHitMarkHandler.onHit(message.gunId, message.headShot, message.kill) }
            return null
        }
    }
}
