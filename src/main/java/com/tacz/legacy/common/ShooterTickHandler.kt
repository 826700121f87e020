/*
 * Drives gun state from Forge events. Each server tick advances the burst-fire scheduler. A
 * server-side player entering a world is sent a base-timestamp sync message. Each living update
 * refreshes the speed modifier on both sides. On the server only, it then keeps the operator's
 * cached gun stack in step with the main hand: it redraws when the gun id changes, runs the
 * per-tick state machine, and resets the data once no gun is held.
 */
package com.tacz.legacy.common

import com.tacz.legacy.api.entity.IGunOperator
import com.tacz.legacy.api.item.IGun
import com.tacz.legacy.common.entity.shooter.BurstFireTaskScheduler
import com.tacz.legacy.common.entity.shooter.LivingEntitySpeedModifier
import com.tacz.legacy.common.network.TACZNetworkHandler
import com.tacz.legacy.common.network.message.event.ServerMessageSyncBaseTimestamp

import net.minecraft.entity.player.EntityPlayerMP
import net.minecraft.item.ItemStack
import net.minecraftforge.event.entity.EntityJoinWorldEvent
import net.minecraftforge.event.entity.living.LivingEvent
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent
import net.minecraftforge.fml.common.gameevent.TickEvent

/**
 * Per-tick 事件处理器：
 * 1. onServerTick      — 管理服务端连射调度器 (BurstFireTaskScheduler.tick)
 * 2. onEntityJoinWorld — 玩家加入世界时同步 base timestamp 到客户端
 * 3. onLivingTick      — 速度修正、枪物品判定、状态同步 (IGunOperator.tick + initialData)
 *
 * 依赖: IGunOperator, BurstFireTaskScheduler, LivingEntitySpeedModifier
 */
object ShooterTickHandler {

    /**
     * 服务端 tick — 管理连射调度器。
     */
    @SubscribeEvent
    fun onServerTick(event: TickEvent.ServerTickEvent) {
        BurstFireTaskScheduler.tick()
    }

    /**
     * 玩家加入世界 — 同步 base timestamp。
     */
    @SubscribeEvent
    fun onEntityJoinWorld(event: EntityJoinWorldEvent) {
        val entity = event.entity
        // 只处理服务端 的 EntityPlayerMP
        if (entity is EntityPlayerMP && !event.world.isRemote) {
            // This fires whenever the player entity is added to a world, such as on respawn or
            // dimension change, not only at login.
            TACZNetworkHandler.sendToPlayer(
                ServerMessageSyncBaseTimestamp(),
                entity
            )
        }
    }

    /**
     * 生物 tick — 速度修正 + 枪物品判定 + 状态同步:
     * 1. 更新生物速度修正（客户端与服务端）
     * 2. 服务端检测枪物品存在性:
     *    - 有枪: 枪物品变更时重新出枪，然后 tick
     *    - 无枪: 清除数据、清除枪物品缓存
     */
    @SubscribeEvent
    fun onLivingTick(event: LivingEvent.LivingUpdateEvent) {
        val entity = event.entityLiving ?: return

        // 更新速度修正
        LivingEntitySpeedModifier.updateSpeedModifier(entity)

        // 以下逻辑只在服务端执行
        if (entity.world.isRemote) return

        val operator = IGunOperator.fromLivingEntity(entity)
        val mainHand = entity.heldItemMainhand

        // Example: switching from gun A to gun B gives differing gun ids, so draw runs before tick
        // in the same update. Switching to a non-gun item takes the else branch instead.
        if (!mainHand.isEmpty && mainHand.item is IGun) {
            // 检查枪物品是否变更
            val syncedGun = operator.getCurrentGunItem()
            // Only gun ids are compared. Two stacks of the same gun that differ in other data
            // therefore count as the same and do not trigger a redraw.
            if (!isSameGunStack(mainHand, syncedGun)) {
                // 重新执行出枪流程
                operator.draw { entity.getHeldItemMainhand() }
            }
            // 每 tick 调用状态机
            operator.tick()
        } else if (operator.getCurrentGunItem() != null) {
            // 玩家不再持有枪 — 清除状态
            operator.initialData()
            operator.clearCurrentGunItem()
        }
    }

    /**
     * 两个枪物品堆栈是否代表同一枪支：
     *   都是 IGun 且 gunId 一致。
     */
    private fun isSameGunStack(mainHand: ItemStack, syncedGun: ItemStack?): Boolean {
        // A missing or empty cached stack counts as a different gun, which makes the caller run
        // draw.
        if (syncedGun == null || syncedGun.isEmpty) return false
        val mainGun = mainHand.item as? IGun ?: return false
        val syncedIGun = syncedGun.item as? IGun ?: return false
        // Example: if mainHand yields id A and the cached stack yields id A, the result is true;
        // if the cached stack yields id B, it is false.
        return mainGun.getGunId(mainHand) == syncedIGun.getGunId(syncedGun)
    }
}
