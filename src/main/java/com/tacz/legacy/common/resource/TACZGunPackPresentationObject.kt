package com.tacz.legacy.common.resource

import com.tacz.legacy.api.item.attachment.AttachmentType
import net.minecraft.util.ResourceLocation
import java.util.Locale

/**
 * Names, tooltips and order of the pack entries as the items show them. Texts come from the packs' lang tables
 * ("name"/"tooltip" of an index are lang keys): the current language first, then en_us, then the caller's fallback.
 */
object TACZGunPackPresentation {
    private const val DEFAULT_LANGUAGE = "en_us"

    @Volatile
    private var languageCodeResolver: () -> String = { DEFAULT_LANGUAGE }

    /** Sets where the current language code comes from (the client binds the game setting; the server keeps en_us). */
    fun bindCurrentLanguageCodeResolver(resolver: () -> String) {
        languageCodeResolver = resolver
    }

    private fun currentLanguageCode(): String =
        runCatching { languageCodeResolver().trim().lowercase(Locale.ROOT) }.getOrNull()?.ifBlank { null } ?: DEFAULT_LANGUAGE

    /** The text of [key] in the current language, then en_us; [packId]'s own table first, then every pack's. */
    private fun translate(snapshot: TACZRuntimeSnapshot, packId: String?, key: String?): String? {
        if (key == null) return null
        for (code in listOf(currentLanguageCode(), DEFAULT_LANGUAGE).distinct()) {
            packId?.let { snapshot.packs[it]?.lang?.get(code)?.get(key) }?.let { return it }
            snapshot.packs.values.firstNotNullOfOrNull { it.lang[code]?.get(key) }?.let { return it }
        }
        return null
    }

    fun resolveGunDisplayId(snapshot: TACZRuntimeSnapshot, gunId: ResourceLocation): ResourceLocation? = snapshot.guns[gunId]?.displayId

    fun resolveAmmoDisplayId(snapshot: TACZRuntimeSnapshot, ammoId: ResourceLocation): ResourceLocation? = snapshot.ammos[ammoId]?.display

    fun resolveAttachmentDisplayId(snapshot: TACZRuntimeSnapshot, attachmentId: ResourceLocation): ResourceLocation? =
        snapshot.attachments[attachmentId]?.index?.display

    /** Ordered by the index's "sort" number, then by id. */
    fun sortedGuns(snapshot: TACZRuntimeSnapshot): List<TACZGunEntry> =
        snapshot.guns.values.sortedWith(compareBy({ it.index.raw.intValue("sort") }, { it.id.toString() }))

    fun sortedAmmos(snapshot: TACZRuntimeSnapshot): List<Pair<ResourceLocation, TACZAmmoEntry>> =
        snapshot.ammos.values.sortedWith(compareBy({ it.raw.intValue("sort") }, { it.id.toString() })).map { it.id to it }

    fun sortedAttachments(snapshot: TACZRuntimeSnapshot): List<TACZAttachmentEntry> =
        snapshot.attachments.values.sortedWith(compareBy({ it.index.raw.intValue("sort") }, { it.id.toString() }))

    fun localizedGunName(snapshot: TACZRuntimeSnapshot, gunId: ResourceLocation, fallback: String): String =
        snapshot.guns[gunId]?.let { translate(snapshot, it.packId, it.index.raw.stringValue("name")) } ?: fallback

    fun localizedGunTooltip(snapshot: TACZRuntimeSnapshot, gunId: ResourceLocation): String? =
        snapshot.guns[gunId]?.let { translate(snapshot, it.packId, it.index.raw.stringValue("tooltip")) }

    fun localizedAmmoName(snapshot: TACZRuntimeSnapshot, ammoId: ResourceLocation, fallback: String): String =
        snapshot.ammos[ammoId]?.let { translate(snapshot, it.packId, it.raw.stringValue("name")) } ?: fallback

    fun localizedAmmoTooltip(snapshot: TACZRuntimeSnapshot, ammoId: ResourceLocation): String? =
        snapshot.ammos[ammoId]?.let { translate(snapshot, it.packId, it.raw.stringValue("tooltip")) }

    fun localizedAttachmentName(snapshot: TACZRuntimeSnapshot, attachmentId: ResourceLocation, fallback: String): String =
        snapshot.attachments[attachmentId]?.let { translate(snapshot, it.packId, it.index.raw.stringValue("name")) } ?: fallback

    fun localizedAttachmentTooltip(snapshot: TACZRuntimeSnapshot, attachmentId: ResourceLocation): String? =
        snapshot.attachments[attachmentId]?.let { translate(snapshot, it.packId, it.index.raw.stringValue("tooltip")) }

    /** The name of the attachment's type: the packs' "tacz.type.<type>.name", else the type spelled out ("Extended Mag"). */
    fun localizedAttachmentTypeName(snapshot: TACZRuntimeSnapshot, attachmentId: ResourceLocation): String? {
        val attachment = snapshot.attachments[attachmentId] ?: return null
        val type = AttachmentType.fromSerializedName(attachment.index.type)
        if (type == AttachmentType.NONE) return null
        return translate(snapshot, attachment.packId, "tacz.type.${type.serializedName}.name")
            ?: type.serializedName.split('_').joinToString(" ") { part -> part.replaceFirstChar { it.titlecase(Locale.ROOT) } }
    }

    /** How many pack guns allow the attachment's type ("allow_attachment_types" of the gun data). */
    fun compatibleGunCount(snapshot: TACZRuntimeSnapshot, attachmentId: ResourceLocation): Int {
        val type = AttachmentType.fromSerializedName(snapshot.attachments[attachmentId]?.index?.type)
        if (type == AttachmentType.NONE) return 0
        return snapshot.guns.values.count { gun -> gun.data.allowAttachmentTypes.any { AttachmentType.fromSerializedName(it) == type } }
    }

    /** The name of the pack that defines [id] (a gun, ammo, attachment or block); its pack.json name may be a lang key. */
    fun localizedPackName(snapshot: TACZRuntimeSnapshot, id: ResourceLocation): String? {
        val packId = snapshot.guns[id]?.packId ?: snapshot.ammos[id]?.packId ?: snapshot.attachments[id]?.packId
            ?: snapshot.blocks[id]?.packId ?: return null
        val pack = snapshot.packs[packId] ?: return null
        return translate(snapshot, packId, pack.name) ?: pack.name
    }
}
