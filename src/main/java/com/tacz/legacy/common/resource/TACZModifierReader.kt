package com.tacz.legacy.common.resource

import com.google.gson.JsonObject
import com.tacz.legacy.api.modifier.JsonProperty

/** Reads one modifier id from an attachment's data; null when the data does not name it. */
interface TACZModifierReader<T> {
    val id: String

    fun read(rawJson: String, jsonObject: JsonObject): JsonProperty<T>?
}

/** A property that only carries its value (no display lines). */
class TACZSimpleJsonProperty<T>(value: T) : JsonProperty<T>(value) {
    override fun initComponents() {}
}
