/*
 * Bullet damage divided into armor-respecting and armor-piercing parts.
 */
package com.tacz.legacy.common.resource

internal data class BulletDamageSplit(
    val normalDamage: Float,
    val armorPiercingDamage: Float,
)
