/*
 * Carries the server's verdict on a shot to the client: the shot result, gun id, ammo count, heat
 * and overheat lock. The handler passes these to LegacyClientShootCoordinator on the client
 * thread. The result enum travels as its ordinal, and the gun id as an optional length-prefixed
 * UTF-8 string. fromBytes must read the fields in exactly the order toBytes writes them.
 */
package com.tacz.legacy.common.network.message.event

import com.tacz.legacy.api.entity.ShootResult
import com.tacz.legacy.client.gameplay.LegacyClientShootCoordinator
import io.netty.buffer.ByteBuf
import net.minecraft.client.Minecraft
import net.minecraftforge.fml.common.network.simpleimpl.IMessage
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext

class ServerMessageShootState() : IMessage {
    /**
     * Holds the ShootResult ordinal, so server and client must declare the enum constants in the
     * same order.
     */
    private var resultOrdinal: Int = 0
    private var gunId: String? = null
    private var ammoCount: Int = 0
    private var heatAmount: Float = 0.0f
    private var overheatLocked: Boolean = false

    constructor(result: ShootResult, gunId: String?, ammoCount: Int, heatAmount: Float, overheatLocked: Boolean) : this() {
        this.resultOrdinal = result.ordinal
        this.gunId = gunId
        this.ammoCount = ammoCount
        this.heatAmount = heatAmount
        this.overheatLocked = overheatLocked
    }

    override fun fromBytes(buf: ByteBuf) {
        resultOrdinal = buf.readInt()
        // The wire layout is a presence flag, then the byte length, then the bytes; for example,
        // "ak" is written as true, 2 and two bytes, while null is written as just false.
        gunId = if (buf.readBoolean()) {
            val len = buf.readInt()
            val bytes = ByteArray(len)
            buf.readBytes(bytes)
            String(bytes, Charsets.UTF_8)
        } else {
            null
        }
        ammoCount = buf.readInt()
        heatAmount = buf.readFloat()
        overheatLocked = buf.readBoolean()
    }

    override fun toBytes(buf: ByteBuf) {
        buf.writeInt(resultOrdinal)
        val g = gunId
        buf.writeBoolean(g != null)
        if (g != null) {
            val bytes = g.toByteArray(Charsets.UTF_8)
            buf.writeInt(bytes.size)
            buf.writeBytes(bytes)
        }
        buf.writeInt(ammoCount)
        buf.writeFloat(heatAmount)
        buf.writeBoolean(overheatLocked)
    }

    class Handler : IMessageHandler<ServerMessageShootState, IMessage> {
        override fun onMessage(message: ServerMessageShootState, ctx: MessageContext): IMessage? {
            val mc = Minecraft.func_71410_x()
            // onMessage runs on the network thread, so the update is queued onto the main client
            // thread before client state is touched.
            mc.func_152344_a {
                // Clamping turns a bad ordinal into a valid one: with five constants, 99 maps to
                // index 4 and -1 maps to index 0, instead of throwing.
                val max = ShootResult.values().lastIndex
                LegacyClientShootCoordinator.applyServerShootState(
                    ShootResult.values()[message.resultOrdinal.coerceIn(0, max)],
                    message.gunId,
                    message.ammoCount,
                    message.heatAmount,
                    message.overheatLocked,
                )
            }
            // Returning null means no reply message is sent.
            return null
        }
    }
}
