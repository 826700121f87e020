/*
 * Holds the parsed explosion settings, and each field's default matches what the reader uses for a
 * missing key.
 */
package com.tacz.legacy.common.resource

import com.tacz.legacy.api.modifier.Modifier

data class TACZExplosionModifierValue(
    val explode: Boolean = false,
    val radius: Modifier = Modifier(),
    val damage: Modifier = Modifier(),
    val knockback: Boolean = false,
    val destroyBlock: Boolean = false,
    val delay: Modifier = Modifier(),
)
