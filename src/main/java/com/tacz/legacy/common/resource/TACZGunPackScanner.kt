/*
 * Builds a runtime snapshot from the folders under a packs root in two stages. First each pack
 * folder is read into its own Contents, which holds the pack info, the lang tables and the JSON
 * files keyed by kind and id. That Contents is then merged into a shared one, with the packs taken
 * in folder-name order. Folders and files are visited sorted by name or path, so the same packs
 * always merge in the same order, and a later pack's id replaces an earlier one's with an issue.
 * build turns the merged index, data and display files into typed entries, trial-reading gun
 * combat data and attachment modifiers so that a bad entry is dropped at load. All problems
 * collect in one issues list that the snapshot carries; a packs root that cannot be listed throws
 * IOException.
 */
package com.tacz.legacy.common.resource

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import net.minecraft.util.ResourceLocation
import java.io.File
import java.io.IOException

/**
 * Reads the gun packs under <gameDir>/tacz, laid out as README's "Gun packs" says. A pack, file or entry that cannot
 * be read becomes an issue; the rest still loads.
 */
object TACZGunPackScanner {
    /**
     * These are the folder names of the four entry kinds, used under assets/<ns>/display/,
     * data/<ns>/index/ and data/<ns>/data/. They are also the kind keys of the Contents maps.
     */
    private const val GUNS = "guns"
    private const val AMMO = "ammo"
    private const val ATTACHMENTS = "attachments"
    private const val BLOCKS = "blocks"

    /** One file read from a pack, with the pack it came from. */
    private class Found(val packId: String, val json: JsonObject)

    /** What the packs hold before the entries are put together; a later pack overrides an earlier one's ids. */
    private class Contents(val issues: MutableList<String>) {
        /**
         * packs is keyed by folder name. indexes, data and displays map kind, then id, to a file;
         * they use LinkedHashMap so that entries keep the sorted reading order.
         */
        val packs = LinkedHashMap<String, TACZPackInfo>()
        val indexes = HashMap<String, LinkedHashMap<ResourceLocation, Found>>()
        val data = HashMap<String, LinkedHashMap<ResourceLocation, Found>>()
        val displays = HashMap<String, LinkedHashMap<ResourceLocation, Found>>()
        val recipes = LinkedHashMap<ResourceLocation, Found>()

        fun put(map: MutableMap<ResourceLocation, Found>, what: String, id: ResourceLocation, found: Found) {
            // The newer file always wins, and the pack it displaced is named in the issue.
            map.put(id, found)?.let { issues += "Pack '${found.packId}' overrides $what $id of pack '${it.packId}'." }
        }
    }

    /**
     * The root's direct children are taken in name order, and any plain file among them is skipped
     * with an issue.
     */
    fun scan(packsRoot: File): TACZRuntimeSnapshot {
        val issues = mutableListOf<String>()
        val contents = Contents(issues)
        // listFiles gives null when the folder is missing or cannot be read.
        val files = packsRoot.listFiles() ?: throw IOException("cannot list the gun pack folder $packsRoot")
        for (file in files.sortedBy { it.name }) {
            if (!file.isDirectory) {
                issues += "'${file.name}' in ${packsRoot.name}/ is not a pack folder; skipped."
                continue
            }
            // Each pack is read whole before it joins the others, so a pack that fails adds nothing.
            val pack = Contents(issues)
            try {
                readPack(file, pack)
            } catch (e: Exception) {
                // The pack's own Contents is dropped, but the issues it already recorded stay,
                // because both Contents share the same issues list.
                issues += "Pack '${file.name}' could not be read: ${describe(e)}"
                continue
            }
            // Every id goes through put so that an override across packs is reported. packs itself
            // uses putAll, since each folder name appears only once.
            contents.packs.putAll(pack.packs)
            pack.indexes.forEach { (kind, map) -> map.forEach { (id, f) -> contents.put(contents.indexes.getOrPut(kind, ::LinkedHashMap), "$kind index", id, f) } }
            pack.data.forEach { (kind, map) -> map.forEach { (id, f) -> contents.put(contents.data.getOrPut(kind, ::LinkedHashMap), "$kind data", id, f) } }
            pack.displays.forEach { (kind, map) -> map.forEach { (id, f) -> contents.put(contents.displays.getOrPut(kind, ::LinkedHashMap), "$kind display", id, f) } }
            pack.recipes.forEach { (id, f) -> contents.put(contents.recipes, "recipe", id, f) }
        }
        return build(contents)
    }

    /**
     * pack.json is optional; its "name", or else the folder name, becomes the pack's name.
     */
    private fun readPack(root: File, pack: Contents) {
        val meta = File(root, "pack.json")
        val name = if (meta.isFile) {
            readFile(root, meta, pack.issues)?.stringValue("name")
        } else {
            null
        }
        // Lang files of all asset namespaces are merged by language code (the lowercased file
        // name). A key in a later namespace overwrites an earlier one, and non-primitive values
        // are skipped.
        val lang = HashMap<String, MutableMap<String, String>>()
        for (ns in subfolders(File(root, "assets"))) {
            for (file in jsonFiles(File(ns, "lang"))) {
                val json = readFile(root, file, pack.issues) ?: continue
                val table = lang.getOrPut(file.nameWithoutExtension.lowercase()) { HashMap() }
                for ((key, value) in json.entrySet()) {
                    if (value.isJsonPrimitive) table[key] = value.asString
                }
            }
            for (kind in listOf(GUNS, AMMO, ATTACHMENTS, BLOCKS)) {
                readTree(root, ns, File(ns, "display/$kind"), pack) { id, f -> pack.put(pack.displays.getOrPut(kind, ::LinkedHashMap), "$kind display", id, f) }
            }
        }
        // For every data namespace, the index and data files of each kind are read, and then its
        // recipes.
        for (ns in subfolders(File(root, "data"))) {
            for (kind in listOf(GUNS, AMMO, ATTACHMENTS, BLOCKS)) {
                readTree(root, ns, File(ns, "index/$kind"), pack) { id, f -> pack.put(pack.indexes.getOrPut(kind, ::LinkedHashMap), "$kind index", id, f) }
                readTree(root, ns, File(ns, "data/$kind"), pack) { id, f -> pack.put(pack.data.getOrPut(kind, ::LinkedHashMap), "$kind data", id, f) }
            }
            readTree(root, ns, File(ns, "recipes"), pack) { id, f -> pack.put(pack.recipes, "recipe", id, f) }
        }
        // The pack info is added only once every folder was walked; a single unreadable file does
        // not stop it, since readFile catches its own errors.
        pack.packs[root.name] = TACZPackInfo(root.name, root, name ?: root.name, lang)
    }

    /** Every JSON file under [dir] as `<ns>:<path without .json>`. */
    private fun readTree(root: File, ns: File, dir: File, pack: Contents, put: (ResourceLocation, Found) -> Unit) {
        // Files are sorted by path so that override and issue order are stable, and nested
        // subfolders stay part of the id.
        for (file in dir.walkTopDown().filter { it.isFile && it.extension == "json" }.sortedBy { it.path }) {
            val json = readFile(root, file, pack.issues) ?: continue
            put(idOf(ns, dir, file), Found(root.name, json))
        }
    }

    /**
     * For example, data/tacz/data/guns/rifle/sample.json under the dir data/tacz/data/guns gives
     * tacz:rifle/sample. The path uses '/' on every OS, and only the last extension is cut.
     */
    private fun idOf(ns: File, dir: File, file: File): ResourceLocation =
        ResourceLocation(ns.name, file.relativeTo(dir).invariantSeparatorsPath.substringBeforeLast('.'))

    /** The JSON object in [file], or null (and an issue) when it cannot be read. */
    private fun readFile(root: File, file: File, issues: MutableList<String>): JsonObject? = try {
        // Text that is not a JSON object, such as an array or broken syntax, throws here and
        // becomes the issue.
        JsonParser.parseString(file.readText(Charsets.UTF_8)).asJsonObject
    } catch (e: Exception) {
        issues += "Pack '${root.name}': ${file.relativeTo(root).invariantSeparatorsPath}: ${describe(e)}"
        null
    }

    /**
     * A missing folder gives an empty list instead of null, so the loops above simply do nothing.
     */
    private fun subfolders(dir: File): List<File> = dir.listFiles()?.filter { it.isDirectory }?.sortedBy { it.name }.orEmpty()

    private fun jsonFiles(dir: File): List<File> = dir.listFiles()?.filter { it.isFile && it.extension == "json" }?.sortedBy { it.name }.orEmpty()

    /**
     * It falls back to the exception's class name when there is no message.
     */
    private fun describe(e: Exception): String = e.message ?: e.javaClass.simpleName

    private fun build(contents: Contents): TACZRuntimeSnapshot {
        val issues = contents.issues
        fun displays(kind: String): Map<ResourceLocation, TACZDisplayDefinition> =
            contents.displays[kind].orEmpty().mapValues { (id, f) -> TACZDisplayDefinition(id, f.packId, f.json) }
        val gunDisplays = displays(GUNS)
        val ammoDisplays = displays(AMMO)
        val attachmentDisplays = displays(ATTACHMENTS)
        val blockDisplays = displays(BLOCKS)

        // Without a "display" key, an entry uses a display under its own id when one exists, else
        // null. A named display is returned even when no pack has it, with an issue recorded.
        fun displayOf(kind: String, id: ResourceLocation, index: JsonObject, known: Map<ResourceLocation, TACZDisplayDefinition>): ResourceLocation? {
            val named = index.stringValue("display")?.let(::ResourceLocation) ?: return id.takeIf { it in known }
            if (named !in known) issues += "The $kind entry $id names display $named, which no pack has."
            return named
        }

        // It looks in the merged data map, so an index from one pack can pair with a data file
        // from another.
        fun dataOf(kind: String, id: ResourceLocation): JsonObject? = contents.data[kind]?.get(id)?.json

        /** Runs [read] for one entry; a failure is an issue and leaves the entry out. */
        fun <T> entry(kind: String, id: ResourceLocation, read: () -> T?): T? = try {
            read()
        } catch (e: Exception) {
            issues += "The $kind entry $id could not be read: ${describe(e)}"
            null
        }

        val guns = LinkedHashMap<ResourceLocation, TACZGunEntry>()
        // Index files drive the entries: a data file that no index names is never turned into an
        // entry.
        for ((id, found) in contents.indexes[GUNS].orEmpty()) {
            entry(GUNS, id) {
                val data = dataOf(GUNS, id)
                if (data == null) {
                    issues += "The guns entry $id has no data file (data/<ns>/data/guns/<path>.json); skipped."
                    return@entry null
                }
                val definition = readDefinition(data)
                // The result is thrown away. The call only makes a gun whose combat data throws
                // fail here, so entry records it and leaves the gun out.
                GunCombatData.fromDefinition(definition)
                val index = TACZGunIndex(found.json.stringValue("type"), displayOf(GUNS, id, found.json, gunDisplays), found.json)
                TACZGunEntry(id, found.packId, index, definition)
            }?.let { guns[id] = it }
        }
        val ammos = LinkedHashMap<ResourceLocation, TACZAmmoEntry>()
        for ((id, found) in contents.indexes[AMMO].orEmpty()) {
            entry(AMMO, id) {
                // stack_size defaults to 64 and is at least 1, so 0 becomes 1.
                val stackSize = found.json.intValueOr("stack_size", 64).coerceAtLeast(1)
                TACZAmmoEntry(id, found.packId, stackSize, displayOf(AMMO, id, found.json, ammoDisplays), found.json)
            }?.let { ammos[id] = it }
        }
        val attachments = LinkedHashMap<ResourceLocation, TACZAttachmentEntry>()
        for ((id, found) in contents.indexes[ATTACHMENTS].orEmpty()) {
            entry(ATTACHMENTS, id) {
                // An attachment without a data file gets an empty object, which means no
                // modifiers.
                val data = dataOf(ATTACHMENTS, id) ?: JsonObject()
                // The result is discarded. A bad modifier is only reported, and the attachment
                // still loads; readAll later leaves that modifier out.
                TACZAttachmentModifierRegistry.readAll(data) { modifierId, e ->
                    issues += "The attachments entry $id: modifier '$modifierId' could not be read (${describe(e)}); ignored."
                }
                val index = TACZAttachmentIndex(found.json.stringValue("type"), displayOf(ATTACHMENTS, id, found.json, attachmentDisplays), found.json)
                TACZAttachmentEntry(id, found.packId, index, data)
            }?.let { attachments[id] = it }
        }
        val blocks = LinkedHashMap<ResourceLocation, TACZBlockEntry>()
        for ((id, found) in contents.indexes[BLOCKS].orEmpty()) {
            entry(BLOCKS, id) {
                // Blocks also take an empty object when no data file exists, and their list of
                // tabs is then empty.
                val data = dataOf(BLOCKS, id) ?: JsonObject()
                // A tab is an id, or an object whose "id" names it.
                val tabs = data["tabs"]?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { tab ->
                    if (tab.isJsonObject) tab.asJsonObject.stringValue("id") else tab.asString.trim().ifBlank { null }
                }.orEmpty()
                TACZBlockEntry(id, found.packId, TACZBlockIndex(displayOf(BLOCKS, id, found.json, blockDisplays), found.json), TACZBlockData(tabs, data))
            }?.let { blocks[id] = it }
        }
        // Displays and recipes are kept for every id, even those that no entry uses, and the
        // issues list is copied.
        return TACZRuntimeSnapshot(
            packs = contents.packs,
            guns = guns,
            ammos = ammos,
            attachments = attachments,
            blocks = blocks,
            gunDisplays = gunDisplays,
            ammoDisplays = ammoDisplays,
            attachmentDisplays = attachmentDisplays,
            blockDisplays = blockDisplays,
            recipes = contents.recipes.mapValues { it.value.json },
            issues = issues.toList(),
        )
    }

    /** The gun data keys: "ammo", "ammo_amount", "extended_mag_ammo_amount", "rpm", "weight", "aim_time", "allow_attachment_types". */
    private fun readDefinition(raw: JsonObject): TACZGunDataDefinition = TACZGunDataDefinition(
        raw = raw,
        ammoId = raw.stringValue("ammo")?.let(::ResourceLocation),
        ammoAmount = raw.intValue("ammo_amount").coerceAtLeast(0),
        extendedMagAmmoAmount = raw["extended_mag_ammo_amount"]?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asInt }?.toIntArray(),
        roundsPerMinute = raw.intValueOr("rpm", 300),
        weight = raw.floatValue("weight") ?: 0f,
        aimTime = raw.floatValue("aim_time") ?: 0.2f,
        allowAttachmentTypes = raw["allow_attachment_types"]?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString.trim().lowercase() }.orEmpty(),
    )
}
