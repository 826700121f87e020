/*
 * Mirrors a living entity's gun state from the server onto the client's copy of that entity.
 * fromBytes and toBytes move six fields in a fixed order. The Handler writes them into the
 * entity's operator data holder on the client thread and turns the reload time left into an end
 * time on the client clock.
 */
package com.tacz.legacy.common.network.message.event

import com.tacz.legacy.api.entity.IGunOperator
import com.tacz.legacy.api.entity.ReloadState
import io.netty.buffer.ByteBuf
import net.minecraft.client.Minecraft
import net.minecraft.entity.EntityLivingBase
import net.minecraftforge.fml.common.network.simpleimpl.IMessage
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext

/** The synced gun state of a living entity (aiming, aim progress, crawling, reload phase), for its client twin. */
class ServerMessageSyncGunState() : IMessage {
    private var entityId: Int = 0
    private var aiming: Boolean = false
    private var aimingProgress: Float = 0.0f
    private var crawling: Boolean = false
    private var reloadType: ReloadState.StateType = ReloadState.StateType.NOT_RELOADING
    /**
     * Time left in the current reload phase; the client reads it as milliseconds to add to its own
     * clock.
     */
    private var reloadCountDown: Long = 0L

    constructor(entityId: Int, aiming: Boolean, aimingProgress: Float, crawling: Boolean, reloadType: ReloadState.StateType, reloadCountDown: Long) : this() {
        this.entityId = entityId
        this.aiming = aiming
        this.aimingProgress = aimingProgress
        this.crawling = crawling
        this.reloadType = reloadType
        this.reloadCountDown = reloadCountDown
    }

    /** Same state apart from the running reload count-down. */
    internal fun sameStateAs(other: ServerMessageSyncGunState): Boolean =
        entityId == other.entityId && aiming == other.aiming && aimingProgress == other.aimingProgress &&
            crawling == other.crawling && reloadType == other.reloadType

    override fun fromBytes(buf: ByteBuf) {
        entityId = buf.readInt()
        aiming = buf.readBoolean()
        aimingProgress = buf.readFloat()
        crawling = buf.readBoolean()
        // The enum travels as an ordinal byte, and clamping keeps the index inside the array. A
        // signed byte of -1 becomes 0, and a value past the last entry becomes the last.
        reloadType = ReloadState.StateType.values()[buf.readByte().toInt().coerceIn(0, ReloadState.StateType.values().lastIndex)]
        reloadCountDown = buf.readLong()
    }

    override fun toBytes(buf: ByteBuf) {
        buf.writeInt(entityId)
        buf.writeBoolean(aiming)
        buf.writeFloat(aimingProgress)
        buf.writeBoolean(crawling)
        buf.writeByte(reloadType.ordinal)
        buf.writeLong(reloadCountDown)
    }

    class Handler : IMessageHandler<ServerMessageSyncGunState, IMessage> {
        override fun onMessage(message: ServerMessageSyncGunState, ctx: MessageContext): IMessage? {
            val mc = Minecraft.getMinecraft()
            mc.addScheduledTask {
                // The entity may be missing on this client or may not be a living one; in that
                // case the update is dropped.
                val entity = mc.world?.getEntityByID(message.entityId) as? EntityLivingBase ?: return@addScheduledTask
                val data = IGunOperator.fromLivingEntity(entity).dataHolder
                data.isAiming = message.aiming
                data.aimingProgress = message.aimingProgress
                data.isCrawling = message.crawling
                data.reloadStateType = message.reloadType
                // Sending a duration instead of an end time keeps the two hosts' clocks apart: a
                // count-down of 1500 arriving at client time T gives an end at T + 1500.
                data.reloadPhaseEnd = System.currentTimeMillis() + message.reloadCountDown
            }
            return null
        }
    }
}
