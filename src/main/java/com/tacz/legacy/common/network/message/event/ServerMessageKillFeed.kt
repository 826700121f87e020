/*
 * Carries one kill-feed entry from the server to clients: both names, the gun id, the distance,
 * the head-shot flag, the category and the streak. The Handler turns the gun id into a display
 * name by building a gun stack, then adds the entry to KillFeedState on the client thread.
 */
package com.tacz.legacy.common.network.message.event

import com.tacz.legacy.client.event.KillFeedState
import com.tacz.legacy.common.item.LegacyItems
import io.netty.buffer.ByteBuf
import net.minecraft.client.Minecraft
import net.minecraft.item.ItemStack
import net.minecraft.util.ResourceLocation
import net.minecraftforge.fml.common.network.ByteBufUtils
import net.minecraftforge.fml.common.network.simpleimpl.IMessage
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext

/** A gun kill for every client's kill feed; the client names the gun in its own language. */
class ServerMessageKillFeed() : IMessage {
    private var attacker: String = ""
    private var killed: String = ""
    private var gunId: ResourceLocation = ResourceLocation("minecraft:air")
    private var distance: Float = 0.0f
    private var headShot: Boolean = false
    /**
     * fromBytes overwrites these defaults; they only matter for an instance built with the empty
     * constructor.
     */
    private var category: KillFeedCategory = KillFeedCategory.OTHER
    private var streak: Int = 1

    constructor(attacker: String, killed: String, gunId: ResourceLocation, distance: Float, headShot: Boolean, category: KillFeedCategory, streak: Int) : this() {
        this.attacker = attacker
        this.killed = killed
        this.gunId = gunId
        this.distance = distance
        this.headShot = headShot
        this.category = category
        this.streak = streak
    }

    override fun fromBytes(buf: ByteBuf) {
        attacker = ByteBufUtils.readUTF8String(buf)
        killed = ByteBufUtils.readUTF8String(buf)
        gunId = ResourceLocation(ByteBufUtils.readUTF8String(buf))
        distance = buf.readFloat()
        headShot = buf.readBoolean()
        // The category travels as one byte: toBytes writes its ordinal, and fromId maps that
        // number back, so the two must stay in step.
        category = KillFeedCategory.fromId(buf.readByte().toInt())
        streak = buf.readInt()
    }

    override fun toBytes(buf: ByteBuf) {
        ByteBufUtils.writeUTF8String(buf, attacker)
        ByteBufUtils.writeUTF8String(buf, killed)
        ByteBufUtils.writeUTF8String(buf, gunId.toString())
        buf.writeFloat(distance)
        buf.writeBoolean(headShot)
        buf.writeByte(category.ordinal)
        buf.writeInt(streak)
    }

    class Handler : IMessageHandler<ServerMessageKillFeed, IMessage> {
        override fun onMessage(message: ServerMessageKillFeed, ctx: MessageContext): IMessage? {
            Minecraft.getMinecraft().addScheduledTask {
                // A throwaway stack that carries only the gun id, so gun.displayName goes through
                // the gun item's own naming on this client.
                val gun = ItemStack(LegacyItems.MODERN_KINETIC_GUN)
                LegacyItems.MODERN_KINETIC_GUN.setGunId(gun, message.gunId)
                // Only a multi kill shows its streak count.
                val count = if (message.category == KillFeedCategory.MULTI_KILL) message.streak else 1
                // For example, category MULTI_KILL with streak 3 passes 3, while any other
                // category with streak 3 passes 1.
                KillFeedState.add(message.attacker, message.killed, gun.displayName, message.distance, message.headShot, count)
            }
            return null
        }
    }
}
