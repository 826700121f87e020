package com.tacz.legacy.common.resource

import com.google.gson.Gson
import com.google.gson.JsonObject

/** The one Gson the gun-pack readers share (Modifier, FireMode …). */
object TACZJson {
    @JvmField
    val GSON: Gson = Gson()
}

/** The object under [key], or null when it is absent or not an object. */
internal fun safeGetObject(obj: JsonObject, key: String): JsonObject? = obj.jsonObject(key)

/** The int under [key], or [default] when it is absent or null. */
internal fun JsonObject.intValueOr(key: String, default: Int): Int = if (get(key)?.isJsonNull == false) intValue(key) else default
