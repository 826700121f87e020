package com.tacz.legacy.client.fpv

import com.tacz.legacy.client.compat.playeranimator.PlayerAnimatorCompat
import com.tacz.legacy.common.network.TACZNetworkHandler
import com.tacz.legacy.common.network.message.client.ClientMessageFpvExit
import com.tacz.legacy.common.network.message.client.ClientMessageFpvReturn
import net.minecraft.client.Minecraft

/**
 * The local player's FPV state: which drone they pilot (set and cleared by the server's control
 * state message) and whether it is flying home. While attached, the camera is the drone.
 */
object FpvController {
    private const val NONE = -1

    /** Entity id of the piloted drone, or [NONE]. */
    private var droneId = NONE
    private var returning = false

    @JvmStatic
    fun isFpvActive(): Boolean = droneId != NONE

    fun currentDroneId(): Int = droneId

    fun isReturning(): Boolean = returning

    fun attach(droneId: Int) {
        this.droneId = droneId
        returning = false
        val mc = Minecraft.getMinecraft()
        mc.world?.getEntityByID(droneId)?.let { mc.setRenderViewEntity(it) }
        PlayerAnimatorCompat.startFpvPose()
    }

    fun detach() {
        if (!isFpvActive()) return
        droneId = NONE
        returning = false
        val mc = Minecraft.getMinecraft()
        mc.player?.let { mc.setRenderViewEntity(it) }
        PlayerAnimatorCompat.stopFpvPose()
    }

    fun setReturning(returning: Boolean) {
        this.returning = returning
    }

    /** Asks the server to end piloting; with [recall] the drone is also taken back. */
    @JvmStatic
    fun requestExit(recall: Boolean) {
        if (!isFpvActive()) return
        TACZNetworkHandler.sendToServer(ClientMessageFpvExit(droneId, recall))
    }

    /** Asks the server to fly the drone home, or to cancel that when it already is. */
    fun requestReturn() {
        if (!isFpvActive()) return
        TACZNetworkHandler.sendToServer(ClientMessageFpvReturn(droneId, returning))
    }
}
