/*
 * Relays a gun-fire notice from the server so that the client raises a client-side GunFireEvent
 * for the shooter. The message carries an entity id and the gun's ResourceLocation, written as an
 * int and a UTF-8 string. On the client main thread, the handler resolves the id in the current
 * world and posts the event only for living entities other than the local player.
 */
package com.tacz.legacy.common.network.message.event

import com.tacz.legacy.api.event.GunFireEvent
import io.netty.buffer.ByteBuf
import net.minecraft.client.Minecraft
import net.minecraft.entity.EntityLivingBase
import net.minecraft.util.ResourceLocation
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.fml.common.network.ByteBufUtils
import net.minecraftforge.fml.common.network.simpleimpl.IMessage
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext
import net.minecraftforge.fml.relauncher.Side

class ServerMessageGunFire() : IMessage {

    private var entityId: Int = 0
    /**
     * Holds minecraft:air only until fromBytes overwrites it with the received id.
     */
    private var gunId: ResourceLocation = ResourceLocation("minecraft:air")

    constructor(entityId: Int, gunId: ResourceLocation) : this() {
        this.entityId = entityId
        this.gunId = gunId
    }

    /**
     * The string is the ResourceLocation's toString form, so the same constructor parses it back.
     * It must be read after the int, matching toBytes.
     */
    override fun fromBytes(buf: ByteBuf) {
        entityId = buf.readInt()
        gunId = ResourceLocation(ByteBufUtils.readUTF8String(buf))
    }

    override fun toBytes(buf: ByteBuf) {
        buf.writeInt(entityId)
        ByteBufUtils.writeUTF8String(buf, gunId.toString())
    }

    class Handler : IMessageHandler<ServerMessageGunFire, IMessage> {
        override fun onMessage(message: ServerMessageGunFire, ctx: MessageContext): IMessage? {
            val mc = Minecraft.func_71410_x()
            mc.func_152344_a {
                // If no world is loaded, or the id matches no entity, the task ends and no event
                // is posted.
                val world = mc.field_71441_e ?: return@func_152344_a
                val entity = world.func_73045_a(message.entityId)
                if (entity is EntityLivingBase) {
                    // The local player's own fire event is raised client-side already
                    if (entity == mc.field_71439_g) return@func_152344_a
                    MinecraftForge.EVENT_BUS.post(GunFireEvent(entity, message.gunId, Side.CLIENT))
                }
            }
            return null
        }
    }
}
