package com.tacz.legacy.common.entity.shooter

import net.minecraft.entity.EntityLivingBase
import net.minecraft.item.ItemStack
import java.util.function.Supplier

/** Drawing a gun: remembers the drawn stack and holds every action back for the gun's draw time. */
internal class LivingEntityDrawGun(
    private val shooter: EntityLivingBase,
    private val data: ShooterDataHolder
) {
    /** Milliseconds left of the current draw; 0 once the gun is ready. */
    val drawCoolDown: Long
        get() = (data.drawEnd - System.currentTimeMillis()).coerceAtLeast(0L)

    fun draw(gunItemSupplier: Supplier<ItemStack>) {
        data.resetActions()
        BurstFireTaskScheduler.cancel(shooter)
        data.currentGunItem = gunItemSupplier
        val stack = gunItemSupplier.get()
        data.drawnGunStack = stack.copy()
        val drawTimeS = HeldGun.of(stack)?.gunData?.drawTimeS ?: 0.0f
        data.drawEnd = System.currentTimeMillis() + (drawTimeS * 1000).toLong()
    }
}
