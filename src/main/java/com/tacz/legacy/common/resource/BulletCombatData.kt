/*
 * Per-bullet combat values, with helpers that turn per-second speed and lifetime into per-tick
 * values at 20 ticks a second.
 */
package com.tacz.legacy.common.resource

internal class BulletCombatData(
    val damage: Float,
    val speed: Float,
    val gravity: Float,
    val friction: Float,
    val pierce: Int,
    val lifeSecond: Float,
    val bulletAmount: Int,
    val knockback: Float,
    val tracerCountInterval: Int,
    val igniteEntity: Boolean,
    val igniteEntityTime: Int,
    val igniteBlock: Boolean,
    val extraDamageData: BulletExtraDamageData? = null,
    val explosionData: ExplosionData? = null,
) {
    fun getProcessedSpeed(): Float {
        return (speed / 20f).coerceAtLeast(0f)
    }

    fun getLifeTicks(): Int {
        // For example, lifeSecond 0.02 gives 0.4, which truncates to 0 and is raised to 1, so a
        // bullet always lives at least one tick.
        return (lifeSecond * 20).toInt().coerceAtLeast(1)
    }

    /**
     * A negative interval means no tracers, while 0 still counts as having them.
     */
    fun hasTracerAmmo(): Boolean = tracerCountInterval >= 0
}
