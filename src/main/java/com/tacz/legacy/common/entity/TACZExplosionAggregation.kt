/*
 * Combines a base explosion setup with explosion modifier values into one Aggregated result, or
 * null when the list is empty or nothing requests an explosion. Numbers go through
 * ModifierEvaluator.eval, starting from the base value or a default when the base has no data.
 * Flags are ORed, and the delay is normalized last.
 */
package com.tacz.legacy.common.entity

import com.tacz.legacy.api.modifier.ModifierEvaluator
import com.tacz.legacy.common.resource.TACZExplosionModifierValue

internal object TACZExplosionAggregation {
    internal const val DEFAULT_RADIUS: Float = 0.5f
    internal const val DEFAULT_DAMAGE: Float = 2.0f
    internal const val DEFAULT_DELAY: Float = 30.0f

    internal fun aggregate(
        base: Base,
        explosions: List<TACZExplosionModifierValue>,
    ): Aggregated? {
        if (explosions.isEmpty()) {
            return null
        }

        // Base.explode counts even when hasData is false, unlike knockback and destroyBlock below.
        val explode = base.explode || explosions.any { it.explode }
        if (!explode) {
            return null
        }

        // Radius is clamped to zero or more, while damage and delay are not clamped.
        val radius = ModifierEvaluator.eval(
            explosions.map { it.radius },
            base.radius.takeIf { base.hasData } ?: DEFAULT_RADIUS,
        ).toFloat().coerceAtLeast(0.0f)
        val damage = ModifierEvaluator.eval(
            explosions.map { it.damage },
            base.damage.takeIf { base.hasData } ?: DEFAULT_DAMAGE,
        ).toFloat()
        val delay = ModifierEvaluator.eval(
            explosions.map { it.delay },
            base.delay.takeIf { base.hasData } ?: DEFAULT_DELAY,
        ).toFloat()
        val knockback = (base.hasData && base.knockback) || explosions.any { it.knockback }
        val destroyBlock = (base.hasData && base.destroyBlock) || explosions.any { it.destroyBlock }

        return Aggregated(
            radius = radius,
            damage = damage,
            knockback = knockback,
            destroyBlock = destroyBlock,
            delay = normalizeDelay(delay),
        )
    }

    /**
     * A negative delay becomes positive infinity, so -1 gives Infinity, while 0 and positive
     * values pass through.
     */
    internal fun normalizeDelay(delay: Float): Float = if (delay < 0.0f) Float.POSITIVE_INFINITY else delay

    /**
     * When hasData is false, radius, damage and delay fall back to the defaults and knockback and
     * destroyBlock count as false.
     */
    data class Base(
        val hasData: Boolean,
        val explode: Boolean,
        val radius: Float,
        val damage: Float,
        val knockback: Boolean,
        val destroyBlock: Boolean,
        val delay: Float,
    )

    data class Aggregated(
        val radius: Float,
        val damage: Float,
        val knockback: Boolean,
        val destroyBlock: Boolean,
        val delay: Float,
    )
}
