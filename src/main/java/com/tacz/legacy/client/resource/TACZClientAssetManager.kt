/*
 * Loads and serves the client-side models of the gun packs, rebuilding every cache from a runtime
 * snapshot on reload. reload adds the pack folders to the client's resources and empties all maps.
 * It then scans the mesh folders and parses the gun, ammo, attachment and block displays, each
 * pulling its Bedrock geometry through loadBedrock's per-id cache. File lookups go through
 * packFile, which searches the pack roots in snapshot order, so the first pack holding a path
 * wins. The getters only read the maps, so before the first reload every one returns null.
 */
package com.tacz.legacy.client.resource

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.stream.JsonReader
import com.tacz.legacy.TACZLegacy
import com.tacz.legacy.client.compat.playeranimator.PlayerAnimatorCompat
import com.tacz.legacy.client.model.BedrockAnimatedModel
import com.tacz.legacy.client.model.bedrock.BedrockModel
import com.tacz.legacy.client.renderer.gltf.GltfMeshRenderer
import com.tacz.legacy.client.resource.gltf.GltfMeshParser
import com.tacz.legacy.client.resource.mesh.StaticMeshData
import com.tacz.legacy.client.resource.obj.ObjMeshParser
import com.tacz.legacy.client.resource.pojo.display.gun.GunDisplay
import com.tacz.legacy.client.resource.pojo.model.BedrockModelPOJO
import com.tacz.legacy.client.resource.pojo.model.BedrockVersion
import com.tacz.legacy.client.resource.pojo.model.CubesItem
import com.tacz.legacy.common.resource.TACZDisplayDefinition
import com.tacz.legacy.common.resource.TACZRuntimeSnapshot
import com.tacz.legacy.common.resource.stringValue
import java.io.File
import java.io.InputStream
import java.nio.charset.StandardCharsets
import net.minecraft.client.Minecraft
import net.minecraft.client.resources.FolderResourcePack
import net.minecraft.client.resources.IResourcePack
import net.minecraft.util.ResourceLocation
import net.minecraftforge.fml.common.ObfuscationReflectionHelper

/**
 * Client side of the gun packs: the displays of the runtime snapshot with the models they name
 * (Bedrock `assets/<ns>/geo_models/<path>.json`), and every OBJ and glTF mesh of the packs
 * (`assets/<ns>/models/obj/<path>.obj`, `assets/<ns>/models/gltf/<path>.gltf`, id `<ns>:<path>`).
 * A model that cannot be read is logged and skipped. Replaced whole by [reload].
 */
object TACZClientAssetManager {
    /** A static display model (ammo, attachment, block) with its texture. */
    class DisplayModel(val model: BedrockModel, private val texture: ResourceLocation?) {
        /** Binds the texture and draws the model at the current matrix. */
        fun render() {
            // The Bedrock parts draw with whatever texture is bound; without a texture, the
            // previous binding stays.
            texture?.let { Minecraft.getMinecraft().textureManager.bindTexture(it) }
            model.render()
        }
    }

    /**
     * Parsed geometry and its format version, kept so each display can build its own model from
     * the same data.
     */
    private class LoadedBedrock(val pojo: BedrockModelPOJO, val version: BedrockVersion)

    /**
     * CubesItem needs its own deserializer, and ResourceLocation fields are read from plain
     * "ns:path" strings.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(CubesItem::class.java, CubesItem.Deserializer())
        .registerTypeAdapter(ResourceLocation::class.java, JsonDeserializer { json, _, _ -> ResourceLocation(json.asString) })
        .create()

    /**
     * Set by reload and read by packFile and loadMeshes; the order follows the snapshot's packs.
     */
    private var packRoots: List<File> = emptyList()
    /**
     * A null value marks an id that failed to load, so it is not tried again until the next
     * reload.
     */
    private val bedrockModels = HashMap<ResourceLocation, LoadedBedrock?>()
    private val gunDisplays = HashMap<ResourceLocation, GunDisplay>()
    private val gunDisplayInstances = HashMap<ResourceLocation, GunDisplayInstance>()
    private val ammoModels = HashMap<ResourceLocation, DisplayModel>()
    private val attachmentModels = HashMap<ResourceLocation, DisplayModel>()
    private val blockModels = HashMap<ResourceLocation, DisplayModel>()
    private val objMeshes = HashMap<ResourceLocation, StaticMeshData>()
    private val gltfMeshes = HashMap<ResourceLocation, StaticMeshData>()

    fun reload(snapshot: TACZRuntimeSnapshot) {
        packRoots = snapshot.packs.values.map { it.root }
        // Each pack folder joins the client's default resource packs, for its textures and sounds; FML refreshes
        // the resources once the mods' postInit is done.
        val defaultPacks: MutableList<IResourcePack> =
            ObfuscationReflectionHelper.getPrivateValue(Minecraft::class.java, Minecraft.getMinecraft(), "field_110449_ao")
        defaultPacks.addAll(packRoots.map(::FolderResourcePack))
        // Everything is emptied first, remembered Bedrock failures included, so nothing from the
        // previous snapshot survives.
        listOf(bedrockModels, gunDisplays, gunDisplayInstances, ammoModels, attachmentModels, blockModels, objMeshes, gltfMeshes)
            .forEach { it.clear() }
        // Meshes cached by the renderer came from the old packs.
        GltfMeshRenderer.releaseAll()
        loadMeshes()
        for ((id, definition) in snapshot.gunDisplays) {
            // A display whose JSON fails to parse is logged and left out of both gun maps.
            val display = runCatching { gson.fromJson(definition.raw, GunDisplay::class.java) }
                .onFailure { TACZLegacy.logger.warn("[TACZClientAssetManager] Skipped gun display {}: {}", id, it.message) }
                .getOrNull() ?: continue
            gunDisplays[id] = display
            // A display with no model id, or whose model fails, still gets an instance with a null
            // model, so its sounds and texture stay usable.
            val model = display.model?.let { modelId ->
                loadBedrock(modelId)?.let { BedrockAnimatedModel(it.pojo, it.version) }
            }
            gunDisplayInstances[id] = GunDisplayInstance(display, model, textureLocation(display.texture))
        }
        loadDisplayModels(snapshot.ammoDisplays, ammoModels)
        loadDisplayModels(snapshot.attachmentDisplays, attachmentModels)
        loadDisplayModels(snapshot.blockDisplays, blockModels)
        TACZLegacy.logger.info(
            "[TACZClientAssetManager] {} gun, {} ammo, {} attachment, {} block displays; {} Bedrock models ({} skipped), {} OBJ, {} glTF meshes",
            gunDisplays.size, ammoModels.size, attachmentModels.size, blockModels.size,
            bedrockModels.values.count { it != null }, bedrockModels.values.count { it == null }, objMeshes.size, gltfMeshes.size,
        )
        PlayerAnimatorCompat.reload(snapshot)
    }

    /** A file of a loaded pack, `<pack root>/assets/<ns>/<path>` (the first pack that has it), or null. */
    fun openPackAsset(id: ResourceLocation): InputStream? =
        packFile(id)?.inputStream()

    fun getGunDisplay(id: ResourceLocation): GunDisplay? = gunDisplays[id]

    fun getGunDisplayInstance(id: ResourceLocation): GunDisplayInstance? = gunDisplayInstances[id]

    fun getAmmoModel(displayId: ResourceLocation): DisplayModel? = ammoModels[displayId]

    fun getAttachmentModel(displayId: ResourceLocation): DisplayModel? = attachmentModels[displayId]

    fun getBlockModel(displayId: ResourceLocation): DisplayModel? = blockModels[displayId]

    fun getGltfMesh(id: ResourceLocation): StaticMeshData? = gltfMeshes[id]

    fun getObjMesh(id: ResourceLocation): StaticMeshData? = objMeshes[id]

    /**
     * An id a:geo_models/b.json is looked up as <root>/assets/a/geo_models/b.json in each root in
     * turn; the first existing file is returned.
     */
    private fun packFile(id: ResourceLocation): File? =
        packRoots.asSequence().map { File(it, "assets/${id.namespace}/${id.path}") }.firstOrNull { it.isFile }

    /**
     * Example: a:gun/b becomes a:textures/gun/b.png; a null id stays null.
     */
    private fun textureLocation(id: ResourceLocation?): ResourceLocation? =
        id?.let { ResourceLocation(it.namespace, "textures/${it.path}.png") }

    private fun loadDisplayModels(
        displays: Map<ResourceLocation, TACZDisplayDefinition>,
        into: HashMap<ResourceLocation, DisplayModel>,
    ) {
        for ((id, definition) in displays) {
            // Displays without a model string, or whose model failed to load, are left out of the
            // map, so the getters return null for them.
            val modelId = definition.raw.stringValue("model")?.let { ResourceLocation(it) } ?: continue
            val loaded = loadBedrock(modelId) ?: continue
            val texture = textureLocation(definition.raw.stringValue("texture")?.let { ResourceLocation(it) })
            into[id] = DisplayModel(BedrockModel(loaded.pojo, loaded.version), texture)
        }
    }

    /** Reads and checks a Bedrock model once per id; a failure is logged and remembered as null. */
    private fun loadBedrock(modelId: ResourceLocation): LoadedBedrock? {
        // Checking the key, not the value, lets a remembered failure return null without reading
        // the file again.
        if (modelId in bedrockModels) return bedrockModels[modelId]
        val loaded = runCatching {
            val file = packFile(ResourceLocation(modelId.namespace, "geo_models/${modelId.path}.json"))
                ?: error("file not found")
            // Lenient reading accepts model files that are not strict JSON.
            val reader = JsonReader(file.reader(StandardCharsets.UTF_8)).apply { isLenient = true }
            val pojo = reader.use { gson.fromJson<BedrockModelPOJO>(it, BedrockModelPOJO::class.java) }
            val version = BedrockVersion.fromPojo(pojo) ?: error("unknown bedrock format version ${pojo.formatVersion}")
            // Building once checks the geometry before any display uses it.
            BedrockModel(pojo, version)
            LoadedBedrock(pojo, version)
        }.onFailure {
            TACZLegacy.logger.warn("[TACZClientAssetManager] Skipped Bedrock model {}: {}", modelId, it.message)
        }.getOrNull()
        // Success and failure are both stored, so each id is read at most once per reload.
        bedrockModels[modelId] = loaded
        return loaded
    }

    private fun loadMeshes() {
        for (root in packRoots) {
            // A root without an assets folder gives null from listFiles and is passed over.
            val namespaces = File(root, "assets").listFiles { file -> file.isDirectory } ?: continue
            for (namespace in namespaces) {
                loadMeshFolder(File(namespace, "models/obj"), namespace.name, "obj", objMeshes) { file ->
                    ObjMeshParser.parse(file.readText(StandardCharsets.UTF_8))
                }
                // glTF buffer URIs are resolved against the .gltf file's folder; a missing file
                // reaches the parser as null.
                loadMeshFolder(File(namespace, "models/gltf"), namespace.name, "gltf", gltfMeshes) { file ->
                    GltfMeshParser.parse(file.readText(StandardCharsets.UTF_8)) { uri ->
                        File(file.parentFile, uri).takeIf { it.isFile }?.readBytes()
                    }
                }
            }
        }
    }

    private fun loadMeshFolder(
        folder: File,
        namespace: String,
        extension: String,
        into: HashMap<ResourceLocation, StaticMeshData>,
        parse: (File) -> StaticMeshData,
    ) {
        folder.walkTopDown().filter { it.isFile && it.extension == extension }.forEach { file ->
            val id = ResourceLocation(namespace, file.relativeTo(folder).invariantSeparatorsPath.removeSuffix(".$extension"))
            // An id loaded from an earlier root is kept, so the first pack wins. A file that
            // failed to parse leaves no entry, so a later pack can still supply that id.
            if (id in into) return@forEach
            // A parse failure is logged with the exception text and skipped without stopping the
            // walk.
            runCatching { parse(file) }
                .onSuccess { into[id] = it }
                .onFailure { TACZLegacy.logger.warn("[TACZClientAssetManager] Skipped mesh {}: {}", file, it.toString()) }
        }
    }
}
