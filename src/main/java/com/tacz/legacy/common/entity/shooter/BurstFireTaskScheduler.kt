package com.tacz.legacy.common.entity.shooter

import net.minecraft.entity.EntityLivingBase

/**
 * The rest of each burst: a shooter's burst shots run at fixed intervals from the server tick. Timing is by the
 * clock, so ticking more than once per server tick changes nothing.
 */
object BurstFireTaskScheduler {
    private class Task(val owner: EntityLivingBase, var remaining: Int, val intervalMs: Long, var nextAt: Long, val shot: () -> Boolean)

    private val tasks = ArrayList<Task>()

    /** Runs [shot] [count] times, the first at [firstAt], then every [intervalMs]; it stops early when [shot] returns false. */
    @Synchronized
    internal fun schedule(owner: EntityLivingBase, count: Int, intervalMs: Long, firstAt: Long, shot: () -> Boolean) {
        tasks.removeIf { it.owner === owner }
        if (count > 0) tasks.add(Task(owner, count, intervalMs.coerceAtLeast(1L), firstAt, shot))
    }

    @Synchronized
    internal fun isBursting(owner: EntityLivingBase): Boolean = tasks.any { it.owner === owner }

    @Synchronized
    internal fun cancel(owner: EntityLivingBase) {
        tasks.removeIf { it.owner === owner }
    }

    fun tick(now: Long = System.currentTimeMillis()) {
        val due = synchronized(this) { tasks.filter { now >= it.nextAt } }
        for (task in due) {
            while (task.remaining > 0 && now >= task.nextAt) {
                // A cancel from inside a shot (a redraw, say) ends the task at once.
                if (!synchronized(this) { tasks.contains(task) }) break
                if (!task.owner.isEntityAlive || !task.shot()) {
                    task.remaining = 0
                } else {
                    task.remaining--
                    task.nextAt += task.intervalMs
                }
            }
            if (task.remaining <= 0) synchronized(this) { tasks.remove(task) }
        }
    }
}
