/*
 * Holds melee tuning read from an attachment's raw JSON. fromRawJson looks up the "melee" object
 * and copies six numeric fields from it, and each field falls back to 0 when its key is absent.
 */
package com.tacz.legacy.common.resource

import com.google.gson.JsonObject

internal class AttachmentMeleeCombatData(
    val prepTime: Float,
    val cooldown: Float,
    val damage: Float,
    val distance: Float,
    val rangeAngle: Float,
    val knockback: Float,
) {
    companion object {
        internal fun fromRawJson(raw: JsonObject): AttachmentMeleeCombatData? {
            // Returns null when there is no "melee" object, so callers can tell an attachment
            // without melee data from one whose melee values are all zero.
            val melee = safeGetObject(raw, "melee") ?: return null
            return AttachmentMeleeCombatData(
                prepTime = melee.getAsJsonPrimitive("prep")?.asFloat ?: 0f,
                cooldown = melee.getAsJsonPrimitive("cooldown")?.asFloat ?: 0f,
                damage = melee.getAsJsonPrimitive("damage")?.asFloat ?: 0f,
                distance = melee.getAsJsonPrimitive("distance")?.asFloat ?: 0f,
                rangeAngle = melee.getAsJsonPrimitive("range_angle")?.asFloat ?: 0f,
                knockback = melee.getAsJsonPrimitive("knockback")?.asFloat ?: 0f,
            )
        }
    }
}
