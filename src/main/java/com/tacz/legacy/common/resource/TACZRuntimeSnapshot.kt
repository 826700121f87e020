package com.tacz.legacy.common.resource

import com.google.gson.JsonObject
import net.minecraft.util.ResourceLocation
import java.io.File

/** One gun pack: a folder under <gameDir>/tacz, with the lang entries of its assets by language code. */
data class TACZPackInfo(
    val id: String,
    val root: File,
    val name: String,
    val lang: Map<String, Map<String, String>>,
)

data class TACZGunIndex(val type: String?, val display: ResourceLocation?, val raw: JsonObject)

data class TACZGunEntry(val id: ResourceLocation, val packId: String, val index: TACZGunIndex, val data: TACZGunDataDefinition) {
    val displayId: ResourceLocation? get() = index.display
}

data class TACZAmmoEntry(val id: ResourceLocation, val packId: String, val stackSize: Int, val display: ResourceLocation?, val raw: JsonObject)

data class TACZAttachmentIndex(val type: String?, val display: ResourceLocation?, val raw: JsonObject)

data class TACZAttachmentEntry(val id: ResourceLocation, val packId: String, val index: TACZAttachmentIndex, val data: JsonObject)

data class TACZBlockIndex(val display: ResourceLocation?, val raw: JsonObject)

data class TACZBlockData(val tabs: List<String>, val raw: JsonObject)

data class TACZBlockEntry(val id: ResourceLocation, val packId: String, val index: TACZBlockIndex, val data: TACZBlockData)

/** A display file (gun, ammo, attachment or block) as read, with the pack it came from. */
data class TACZDisplayDefinition(val id: ResourceLocation, val packId: String, val raw: JsonObject)

/** Everything the gun packs define, read at once and replaced whole on reload. */
data class TACZRuntimeSnapshot(
    val packs: Map<String, TACZPackInfo> = emptyMap(),
    val guns: Map<ResourceLocation, TACZGunEntry> = emptyMap(),
    val ammos: Map<ResourceLocation, TACZAmmoEntry> = emptyMap(),
    val attachments: Map<ResourceLocation, TACZAttachmentEntry> = emptyMap(),
    val blocks: Map<ResourceLocation, TACZBlockEntry> = emptyMap(),
    val gunDisplays: Map<ResourceLocation, TACZDisplayDefinition> = emptyMap(),
    val ammoDisplays: Map<ResourceLocation, TACZDisplayDefinition> = emptyMap(),
    val attachmentDisplays: Map<ResourceLocation, TACZDisplayDefinition> = emptyMap(),
    val blockDisplays: Map<ResourceLocation, TACZDisplayDefinition> = emptyMap(),
    val recipes: Map<ResourceLocation, JsonObject> = emptyMap(),
    val issues: List<String> = emptyList(),
) {
    companion object {
        @JvmField
        val EMPTY = TACZRuntimeSnapshot()
    }
}
