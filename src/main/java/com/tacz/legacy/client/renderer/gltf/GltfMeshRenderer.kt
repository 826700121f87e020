/*
 * Loads, caches and draws static meshes from three sources: glTF files bundled on the classpath,
 * and glTF or OBJ data supplied by TACZClientAssetManager. Each tryRender* call resolves a Mesh
 * through its own cache, sets scale and Y flip on it and draws it. It returns false when nothing
 * usable exists, so callers such as RenderGrenade can fall back. Bundled glTF files fetch their
 * external buffers and images through resolveSidecar, and releaseAll frees every cached VBO and
 * empties the caches.
 */
package com.tacz.legacy.client.renderer.gltf

import com.tacz.legacy.TACZLegacy
import com.tacz.legacy.client.model.mesh.MaterialResolver
import com.tacz.legacy.client.model.mesh.Mesh
import com.tacz.legacy.client.resource.TACZClientAssetManager
import com.tacz.legacy.client.resource.gltf.GltfMeshParser
import com.tacz.legacy.client.resource.mesh.StaticMeshData

import java.nio.charset.StandardCharsets

import net.minecraft.util.ResourceLocation
import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly

/**
 * Renderer entry-point for glTF / OBJ assets. Builds a [Mesh] from [StaticMeshData],
 * caches it and draws it.
 *
 * The caller is responsible for any matrix or texture binding it needs before/after.
 */
@SideOnly(Side.CLIENT)
object GltfMeshRenderer {

    /** Path prefix under `assets/<modId>/` for bundled default glTF models. */
    private const val BUNDLED_DIR = "models/gltf"

    /**
     * Separate caches per source keep a bundled name and a managed id from colliding; a stored
     * null is not treated as a hit by either resolver.
     */
    private val bundledMeshes = LinkedHashMap<String, Mesh?>()
    private val managedGltfMeshes = LinkedHashMap<ResourceLocation, Mesh?>()
    private val managedObjMeshes = LinkedHashMap<ResourceLocation, Mesh?>()

    /**
     * Optional material resolver.
     */
    @Volatile
    var materialResolver: MaterialResolver? = null

    /**
     * Renders the bundled default mesh at `assets/tacz/models/gltf/<fileName>.gltf`.
     * Returns `false` if the asset is absent, failed to parse or is empty.
     */
    fun tryRenderBundled(fileName: String, scale: Float = 16.0f, flipY: Boolean = true): Boolean {
        // Scale and flip are set on every call because one cached Mesh is shared by all callers,
        // each of which may pass different values.
        val mesh = resolveBundled(fileName) ?: return false
        if (mesh.isEmpty) return false
        mesh.setScale(scale)
        mesh.setFlipY(flipY)
        draw(mesh)
        return true
    }

    /**
     * Renders a glTF mesh loaded through the asset manager.
     */
    fun tryRenderManaged(id: ResourceLocation, scale: Float = 16.0f, flipY: Boolean = true): Boolean {
        // The tag string is only a label handed to the Mesh, prefixed by source kind.
        val mesh = resolveManaged(managedGltfMeshes, id, "gltf:$id") { TACZClientAssetManager.getGltfMesh(it) }
            ?: return false
        if (mesh.isEmpty) return false
        mesh.setScale(scale)
        mesh.setFlipY(flipY)
        draw(mesh)
        return true
    }

    /** Renders an OBJ mesh fetched by the asset manager. */
    fun tryRenderManagedObj(id: ResourceLocation, scale: Float = 16.0f, flipY: Boolean = true): Boolean {
        val mesh = resolveManaged(managedObjMeshes, id, "obj:$id") { TACZClientAssetManager.getObjMesh(it) }
            ?: return false
        if (mesh.isEmpty) return false
        mesh.setScale(scale)
        mesh.setFlipY(flipY)
        draw(mesh)
        return true
    }

    private fun resolveManaged(
        cache: LinkedHashMap<ResourceLocation, Mesh?>,
        id: ResourceLocation,
        tag: String,
        loader: (ResourceLocation) -> StaticMeshData?
    ): Mesh? {
        // Only non-null entries short-circuit here, so an id whose loader returned null calls the
        // loader again on every request.
        cache[id]?.let { return it }
        val data = loader(id)
        // The resolver is read only when a mesh is built, so meshes already cached are not handed
        // a later value.
        val mesh = data?.let { Mesh(it, tag).apply { setMaterialResolver(this@GltfMeshRenderer.materialResolver) } }
        cache[id] = mesh
        return mesh
    }

    private fun resolveBundled(fileName: String): Mesh? {
        // As with managed meshes, a cached null does not stop the classpath from being read again
        // next time.
        bundledMeshes[fileName]?.let { return it }
        val path = "assets/tacz/$BUNDLED_DIR/$fileName.gltf"
        val text = GltfMeshRenderer::class.java.classLoader
            .getResourceAsStream(path)
            ?.bufferedReader(StandardCharsets.UTF_8)
            ?.use { it.readText() }
        if (text == null) {
            bundledMeshes[fileName] = null
            return null
        }
        val mesh = runCatching {
            // The parser calls this back for each external URI, and it returns the file's bytes or
            // null when the resource is absent.
            val data = GltfMeshParser.parse(text) { uri ->
                val relative = resolveSidecar(path, uri!!)
                GltfMeshRenderer::class.java.classLoader.getResourceAsStream(relative)?.use { it.readBytes() }
            }
            Mesh(data, "bundled:$fileName").apply { setMaterialResolver(this@GltfMeshRenderer.materialResolver) }
        }.onFailure {
            // A parse failure is logged and cached as null, which makes tryRenderBundled return
            // false.
            TACZLegacy.logger.warn("[GltfMeshRenderer] Failed to parse bundled glTF {}: {}", fileName, it.message)
        }.getOrNull()
        bundledMeshes[fileName] = mesh
        return mesh
    }

    /**
     * Maps a URI inside a bundled glTF to a classpath path: "./tex/a.png" next to
     * "assets/tacz/models/gltf/grenade.gltf" becomes "assets/tacz/models/gltf/tex/a.png".
     */
    private fun resolveSidecar(gltfPath: String, uri: String): String {
        val normalized = uri.replace('\\', '/').removePrefix("./")
        // Resource-location style: "tacz:textures/default_glock.png" → "assets/tacz/..."
        if (':' in normalized) {
            // Example: "tacz:textures/x.png" resolves to "assets/tacz/models/gltf/textures/x.png",
            // under the glTF folder of that namespace.
            val id = ResourceLocation(normalized)
            return "assets/${id.func_110624_b()}/$BUNDLED_DIR/${id.func_110623_a()}"
        }
        // Paths built by resolveBundled always contain '/', so the empty-parent branch applies
        // only to bare file names.
        val parent = gltfPath.substringBeforeLast('/', "")
        return if (parent.isEmpty()) "assets/tacz/$BUNDLED_DIR/$normalized" else "$parent/$normalized"
    }

    /**
     * Repeats the emptiness check so no caller can draw an empty mesh.
     */
    private fun draw(mesh: Mesh) {
        if (mesh.isEmpty) return
        mesh.draw()
    }

    /** Release all cached VBOs. */
    fun releaseAll() {
        // VBOs are destroyed before the maps are cleared; the next render of any mesh rebuilds it
        // from source.
        bundledMeshes.values.forEach { it?.destroyVbo() }
        managedGltfMeshes.values.forEach { it?.destroyVbo() }
        managedObjMeshes.values.forEach { it?.destroyVbo() }
        bundledMeshes.clear()
        managedGltfMeshes.clear()
        managedObjMeshes.clear()
    }
}
