package com.tacz.legacy.common.resource

/** A bullet's own explosion ("explosion" in the bullet data, keys as in TACZExplosionModifierReader). */
internal class ExplosionData(
    val explode: Boolean,
    val radius: Float,
    val damage: Float,
    val knockback: Boolean,
    val destroyBlock: Boolean,
    val delay: Float,
)

/** Damage that applies up to [distance] blocks ("damage_adjust" entries; "infinite" for the last one). */
internal class DistanceDamagePoint(val distance: Float, val damage: Float)
