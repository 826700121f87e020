package com.tacz.legacy.api.item.attachment

/** The slot an attachment takes on a gun, named as in the packs ("scope", "muzzle", …). */
enum class AttachmentType(val serializedName: String) {
    NONE("none"),
    SCOPE("scope"),
    MUZZLE("muzzle"),
    STOCK("stock"),
    GRIP("grip"),
    LASER("laser"),
    EXTENDED_MAG("extended_mag"),
    BAYONET("bayonet"),
    ;

    companion object {
        @JvmStatic
        fun fromSerializedName(name: String?): AttachmentType =
            entries.firstOrNull { it.serializedName.equals(name, ignoreCase = true) } ?: NONE
    }
}
