/*
 * Parses the "explosion" section of a modifier JSON object into a TACZExplosionModifierValue and
 * wraps it as a JSON property. Absent or null boolean fields read as false, and absent or null
 * numeric fields read as a default Modifier, so a partial section is still accepted.
 */
package com.tacz.legacy.common.resource

import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.tacz.legacy.api.modifier.JsonProperty
import com.tacz.legacy.api.modifier.Modifier

object TACZExplosionModifierReader : TACZModifierReader<TACZExplosionModifierValue> {
    override val id: String = "explosion"

    override fun read(rawJson: String, jsonObject: JsonObject): JsonProperty<TACZExplosionModifierValue>? {
        // A missing key yields null instead of an all-default value, while a key that is present
        // but not an object is rejected.
        val element = jsonObject[id] ?: return null
        if (!element.isJsonObject) {
            throw JsonSyntaxException("'explosion' must be a JSON object, but is $element")
        }
        val explosionObject = element.asJsonObject
        val value = TACZExplosionModifierValue(
            explode = explosionObject.readBoolean("explode"),
            radius = explosionObject.readModifier("radius"),
            damage = explosionObject.readModifier("damage"),
            knockback = explosionObject.readBoolean("knockback"),
            destroyBlock = explosionObject.readBoolean("destroy_block"),
            delay = explosionObject.readModifier("delay"),
        )
        return TACZSimpleJsonProperty(value)
    }

    private fun JsonObject.readModifier(key: String): Modifier {
        val element = get(key) ?: return Modifier()
        if (element.isJsonNull) {
            return Modifier()
        }
        // If Gson returns null, the default Modifier is used, just as for a missing key.
        return TACZJson.GSON.fromJson(element, Modifier::class.java) ?: Modifier()
    }

    private fun JsonObject.readBoolean(key: String): Boolean {
        val element = get(key)
        // Short-circuiting makes a missing or JSON-null key give false before asBoolean is
        // reached.
        return element != null && !element.isJsonNull && element.asBoolean
    }
}
