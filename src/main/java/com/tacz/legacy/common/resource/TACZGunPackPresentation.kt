/*
 * Provides lenient JSON accessors that turn a missing or JSON-null key into null, zero or a
 * caller-given default.
 */
package com.tacz.legacy.common.resource

import com.google.gson.JsonObject

internal fun JsonObject.jsonObject(key: String): JsonObject? =
    get(key)?.takeIf { it.isJsonObject }?.asJsonObject

internal fun JsonObject.stringValue(key: String): String? =
    get(key)?.takeIf { !it.isJsonNull }?.let { element ->
        when {
            element.isJsonPrimitive -> element.asString.trim().ifBlank { null }
            // An object value is read through its own "id" key, so both {"ammo": {"id": " a:b "}}
            // and {"ammo": " a:b "} yield "a:b", and a blank string gives null.
            element.isJsonObject -> element.asJsonObject.stringValue("id")
            else -> null
        }
    }

internal fun JsonObject.floatValue(key: String): Float? =
    get(key)?.takeIf { !it.isJsonNull }?.asFloat

internal fun JsonObject.booleanValue(key: String, defaultValue: Boolean): Boolean =
    get(key)?.takeIf { !it.isJsonNull }?.asBoolean ?: defaultValue

internal fun JsonObject.intValue(key: String): Int =
    get(key)?.takeIf { !it.isJsonNull }?.asInt ?: 0
