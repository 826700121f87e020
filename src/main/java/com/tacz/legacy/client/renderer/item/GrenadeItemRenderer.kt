/*
 * Draws the grenade item with a fixed texture, preferring a bundled glTF mesh and falling back to
 * a Bedrock JSON model. Each render call binds the texture and applies the same transform and
 * blending as the drone renderer. It then asks GltfMeshRenderer to draw the mesh named grenade at
 * scale 5, and resolves the Bedrock model only if that call returns false. The Bedrock model is
 * parsed on first need and cached behind a flag, so a missing or broken file is logged once.
 */
package com.tacz.legacy.client.renderer.item

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.stream.JsonReader
import com.tacz.legacy.TACZLegacy
import com.tacz.legacy.client.model.bedrock.BedrockModel
import com.tacz.legacy.client.renderer.gltf.GltfMeshRenderer
import com.tacz.legacy.client.resource.pojo.model.BedrockModelPOJO
import com.tacz.legacy.client.resource.pojo.model.BedrockVersion
import com.tacz.legacy.client.resource.pojo.model.CubesItem
import java.io.StringReader
import java.nio.charset.StandardCharsets
import net.minecraft.client.Minecraft
import net.minecraft.client.renderer.GlStateManager
import net.minecraft.client.renderer.tileentity.TileEntityItemStackRenderer
import net.minecraft.item.ItemStack
import net.minecraft.util.ResourceLocation
import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly

/**
 * Tile-entity item-stack renderer for the grenade item.
 */
@SideOnly(Side.CLIENT)
object GrenadeItemRenderer : TileEntityItemStackRenderer() {
    private const val MODEL_PATH = "assets/tacz/models/bedrock/grenade.json"
    private val grenadeTexture = ResourceLocation("tacz", "textures/entity/grenade.png")

    /**
     * Registers the CubesItem deserializer so cube entries in the model JSON are parsed by it.
     */
    private val internalModelGson: Gson = GsonBuilder()
        .registerTypeAdapter(CubesItem::class.java, CubesItem.Deserializer())
        .create()

    private var model: BedrockModel? = null
    private var modelResolved = false

    override fun func_179022_a(stack: ItemStack) {
        // Delegates with partialTicks 1f, which the render path never reads.
        func_192838_a(stack, 1f)
    }

    override fun func_192838_a(stack: ItemStack, partialTicks: Float) {
        // The texture is bound before either path is chosen, so it is already in place whichever
        // one draws.
        Minecraft.func_71410_x().func_110434_K().func_110577_a(grenadeTexture)
        GlStateManager.func_179094_E()
        // Same offset and 180-degree turn about Z as the drone renderer.
        GlStateManager.func_179109_b(0.5f, 1.5f, 0.5f)
        GlStateManager.func_179114_b(180f, 0f, 0f, 1f)
        GlStateManager.func_179145_e()
        GlStateManager.func_179091_B()
        GlStateManager.func_179147_l()
        GlStateManager.func_187428_a(
            GlStateManager.SourceFactor.SRC_ALPHA,
            GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
            GlStateManager.SourceFactor.ONE,
            GlStateManager.DestFactor.ZERO
        )
        // Bundled glTF mesh takes priority over the Bedrock JSON fallback.
        val gltfRendered = GltfMeshRenderer.tryRenderBundled(
            "grenade", scale = 5.0f
        )
        if (!gltfRendered) {
            // With no Bedrock model, the three closing calls are repeated before returning, so the
            // setup above is still matched on this early exit.
            val grenadeModel = resolveModel() ?: run {
                GlStateManager.func_179084_k()
                GlStateManager.func_179101_C()
                GlStateManager.func_179121_F()
                return
            }
            grenadeModel.render()
        }
        // Reached after either the glTF mesh or the Bedrock model has drawn.
        GlStateManager.func_179084_k()
        GlStateManager.func_179101_C()
        GlStateManager.func_179121_F()
    }

    private fun resolveModel(): BedrockModel? {
        // The flag is set before loading, so a failure is tried and logged only once; later frames
        // get the cached null and draw nothing when the glTF path also returns false.
        if (modelResolved) return model
        modelResolved = true

        val json = GrenadeItemRenderer.javaClass.classLoader
            .getResourceAsStream(MODEL_PATH)
            ?.bufferedReader(StandardCharsets.UTF_8)
            ?.use { it.readText() }
        if (json == null) {
            TACZLegacy.logger.warn("[GrenadeItemRenderer] Failed to open bundled grenade model: {}", MODEL_PATH)
            return null
        }
        // An unknown format version becomes an exception so it is logged with the other parse
        // errors; the result, null on any failure, is cached in model.
        return runCatching {
            val reader = JsonReader(StringReader(json)).apply { isLenient = true }
            val pojo = internalModelGson.fromJson<BedrockModelPOJO>(reader, BedrockModelPOJO::class.java)
            val version = BedrockVersion.fromPojo(pojo)
                ?: error("unknown bedrock format version ${pojo.formatVersion}")
            BedrockModel(pojo, version)
        }.onFailure {
            TACZLegacy.logger.warn("[GrenadeItemRenderer] Failed to parse bundled grenade model: {}", it.message)
        }.getOrNull().also { model = it }
    }
}
