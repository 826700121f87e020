/*
 * Optional damage modifiers for a bullet. resolveDamage picks a damage value from distance points,
 * and splitDamage divides a total into normal and armor-piercing parts.
 */
package com.tacz.legacy.common.resource

internal class BulletExtraDamageData(
    val armorIgnore: Float,
    val headShotMultiplier: Float,
    val damageAdjust: List<DistanceDamagePoint>,
) {
    fun resolveDamage(distance: Double, fallbackDamage: Float): Float {
        if (damageAdjust.isEmpty()) {
            return fallbackDamage
        }
        // List order matters: the first point whose distance is above the target wins, and an
        // infinite distance matches anything. For example, points (10, 8f) and (inf, 5f) at
        // distance 12 give 5f.
        for (point in damageAdjust) {
            if (distance < point.distance || point.distance.isInfinite()) {
                return point.damage
            }
        }
        return damageAdjust.last().damage
    }

    fun splitDamage(totalDamage: Float, armorIgnoreRatio: Float = armorIgnore): BulletDamageSplit {
        // With ratio 0.3 and 10 damage, this gives 3 piercing and 7 normal damage, and ratios
        // outside 0..1 are clamped first.
        val clamped = armorIgnoreRatio.coerceIn(0f, 1f)
        val armorPiercingDamage = (totalDamage * clamped).coerceAtLeast(0f)
        val normalDamage = (totalDamage - armorPiercingDamage).coerceAtLeast(0f)
        return BulletDamageSplit(
            normalDamage = normalDamage,
            armorPiercingDamage = armorPiercingDamage,
        )
    }
}
