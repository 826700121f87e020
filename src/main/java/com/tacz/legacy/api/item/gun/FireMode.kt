/*
 * Lists firearm fire modes; each SerializedName value is the lowercase string Gson reads and
 * writes.
 */
package com.tacz.legacy.api.item.gun

import com.google.gson.annotations.SerializedName

/**
 * Firearm fire modes.
 */
enum class FireMode {
    @SerializedName("auto")
    AUTO,
    @SerializedName("semi")
    SEMI,
    @SerializedName("burst")
    BURST,
    @SerializedName("unknown")
    UNKNOWN,
}
