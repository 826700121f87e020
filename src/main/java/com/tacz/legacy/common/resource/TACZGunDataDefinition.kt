/*
 * Carries gun data read from a pack together with the raw JSON object it came from, and ammoId and
 * extendedMagAmmoAmount may be null.
 */
package com.tacz.legacy.common.resource

import com.google.gson.JsonObject
import net.minecraft.util.ResourceLocation

data class TACZGunDataDefinition(
    val raw: JsonObject,
    val ammoId: ResourceLocation?,
    val ammoAmount: Int,
    val extendedMagAmmoAmount: IntArray?,
    val roundsPerMinute: Int,
    val weight: Float,
    val aimTime: Float,
    val allowAttachmentTypes: List<String>,
)
