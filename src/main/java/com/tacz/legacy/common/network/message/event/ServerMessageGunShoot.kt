/*
 * Relays a gun-shoot notice from the server so that the client raises a client-side GunShootEvent
 * for the entity that shot. The payload is an entity id and a gun ResourceLocation sent as its
 * string form. On the client main thread, the handler looks up the entity in the world. Unlike the
 * gun-fire message, it posts the event for any living entity, including the local player.
 */
package com.tacz.legacy.common.network.message.event

import com.tacz.legacy.api.event.GunShootEvent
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

class ServerMessageGunShoot() : IMessage {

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
     * Reads the int before the string, matching the write order in toBytes.
     */
    override fun fromBytes(buf: ByteBuf) {
        entityId = buf.readInt()
        gunId = ResourceLocation(ByteBufUtils.readUTF8String(buf))
    }

    override fun toBytes(buf: ByteBuf) {
        buf.writeInt(entityId)
        ByteBufUtils.writeUTF8String(buf, gunId.toString())
    }

    class Handler : IMessageHandler<ServerMessageGunShoot, IMessage> {
        override fun onMessage(message: ServerMessageGunShoot, ctx: MessageContext): IMessage? {
            val mc = Minecraft.func_71410_x()
            mc.func_152344_a {
                // If no world is loaded, or the id matches no living entity, the task ends and no
                // event is posted.
                val world = mc.field_71441_e ?: return@func_152344_a
                val entity = world.func_73045_a(message.entityId)
                if (entity is EntityLivingBase) {
                    MinecraftForge.EVENT_BUS.post(GunShootEvent(entity, message.gunId, Side.CLIENT))
                }
            }
            return null
        }
    }
}
