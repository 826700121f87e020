/*
 * Routes all player animation work through a bridge object, but only after a cached check that the
 * playeranimator mod is loaded. The bridge is built lazily on first use and then reused. When the
 * mod is absent or the bridge cannot be built, each method does nothing or returns false. A few
 * methods also catch exceptions from the bridge and return false instead.
 */
package com.tacz.legacy.client.compat.playeranimator

import com.tacz.legacy.api.event.GunShootEvent
import com.tacz.legacy.common.resource.TACZRuntimeSnapshot
import net.minecraft.client.Minecraft
import net.minecraft.client.entity.AbstractClientPlayer
import net.minecraft.entity.EntityLivingBase
import net.minecraft.entity.player.EntityPlayer
import net.minecraftforge.fml.common.Loader

object PlayerAnimatorCompat {
    const val MOD_ID: String = "playeranimator"

    /**
     * Null until the first check; after that the cached answer is returned and Forge's Loader is
     * not asked again.
     */
    private var availabilityCache: Boolean? = null
    private var bridgeRef: Any? = null

    @JvmStatic
    fun isAvailable(): Boolean {
        val cached = availabilityCache
        if (cached != null) return cached
        // If the lookup throws, the mod counts as not loaded, and that false is cached as well.
        val available = runCatching { Loader.isModLoaded(MOD_ID) }.getOrDefault(false)
        availabilityCache = available
        return available
    }

    private fun bridge(): PlayerAnimatorBridge? {
        if (!isAvailable()) return null
        val existing = bridgeRef as? PlayerAnimatorBridge
        if (existing != null) return existing
        // If construction throws, nothing is stored, so the next call tries to build the bridge
        // again.
        val created = runCatching { PlayerAnimatorBridge() }.getOrNull() ?: return null
        bridgeRef = created
        return created
    }

    @JvmStatic
    fun shouldSkipVanillaArmPose(entity: EntityLivingBase?): Boolean {
        if (!PlayerAnimatorCompat.isAvailable()) return false
        if (entity == null) return false
        val bridge = bridge() ?: return false
        // An exception from the bridge counts as not animated, so the vanilla arm pose is not
        // skipped.
        return runCatching { bridge.isAnimated(entity) }.getOrDefault(false)
    }

    fun reload(snapshot: TACZRuntimeSnapshot) {
        bridge()?.reload(snapshot)
    }

    fun onClientTick() {
        bridge()?.onClientTick()
    }

    fun onShoot(player: EntityPlayer?) {
        bridge()?.onShoot(player)
    }

    @JvmStatic
    fun onGunShoot(event: GunShootEvent) {
        bridge()?.onGunShoot(event)
    }

    fun onMelee(player: EntityPlayer?) {
        bridge()?.onMelee(player)
    }

    /**
     * This only clears a bridge that already exists and never creates one.
     */
    fun clear() {
        (bridgeRef as? PlayerAnimatorBridge)?.clear()
    }

    @JvmStatic
    fun stopAllAnimation(entity: EntityLivingBase?) {
        if (!PlayerAnimatorCompat.isAvailable()) return
        // Only client-side player entities are passed on; other living entities are ignored.
        val player = entity as? AbstractClientPlayer ?: return
        bridge()?.stopAllAnimation(player)
    }

    @JvmStatic
    fun startFpvPose(): Boolean {
        if (!isAvailable()) return false
        // Works on the current client player; if there is none, no pose is started.
        val player = Minecraft.func_71410_x().field_71439_g ?: return false
        val bridge = bridge() ?: return false
        return runCatching { bridge.startFpvPose(player) }.getOrDefault(false)
    }

    @JvmStatic
    fun stopFpvPose() {
        if (!isAvailable()) return
        val player = Minecraft.func_71410_x().field_71439_g ?: return
        runCatching { bridge()?.stopFpvPose(player) }
    }

    @JvmStatic
    fun stopRotationAdjustment(entity: EntityLivingBase?) {
        if (!isAvailable()) return
        val player = entity as? EntityPlayer ?: return
        bridge()?.stopRotationAdjustment(player)
    }

    @JvmStatic
    fun enableRotationAdjustment(entity: EntityLivingBase?): Boolean {
        if (!isAvailable()) return false
        val player = entity as? EntityPlayer ?: return false
        val bridge = bridge() ?: return false
        bridge.setRotationAdjustmentEnabled(player, true)
        // Returns true once the bridge call returns, whatever the bridge did with it.
        return true
    }
}
