/*
 * Draws a grenade entity, either as a bundled glTF mesh or, failing that, as a Bedrock geometry
 * model loaded once from the classpath. Each frame, func_76986_a binds the texture and turns the
 * entity's velocity into a yaw/pitch alignment plus a spin around local X. It then sets GL state
 * and tries the glTF path first. The Bedrock model is parsed lazily by resolveModel on the first
 * fallback, and the result is kept in companion state shared by every renderer instance.
 */
package com.tacz.legacy.client.renderer.entity

import com.google.gson.GsonBuilder
import com.google.gson.stream.JsonReader
import com.tacz.legacy.TACZLegacy
import com.tacz.legacy.client.model.bedrock.BedrockModel
import com.tacz.legacy.client.renderer.gltf.GltfMeshRenderer
import com.tacz.legacy.client.resource.pojo.model.BedrockModelPOJO
import com.tacz.legacy.client.resource.pojo.model.BedrockVersion
import com.tacz.legacy.client.resource.pojo.model.CubesItem
import com.tacz.legacy.common.entity.EntityGrenade

import java.io.StringReader
import java.nio.charset.StandardCharsets
import kotlin.math.atan2
import kotlin.math.hypot

import net.minecraft.client.Minecraft
import net.minecraft.client.renderer.GlStateManager
import net.minecraft.client.renderer.entity.Render
import net.minecraft.client.renderer.entity.RenderManager
import net.minecraft.client.renderer.texture.TextureMap
import net.minecraft.util.ResourceLocation
import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly

/**
 * 渲染手雷实体：优先使用内置的 glTF 网格，否则回退到基岩版（Bedrock geometry）模型
 * `assets/tacz/models/bedrock/grenade.json`。
 */
@SideOnly(Side.CLIENT)
class RenderGrenade(renderManager: RenderManager) : Render<EntityGrenade>(renderManager) {

    companion object {
        private const val MODEL_PATH = "assets/tacz/models/bedrock/grenade.json"

        /**
         * 手雷纹理。
         */
        private val grenadeTexture = ResourceLocation("tacz", "textures/entity/grenade.png")

        /**
         * Gson needs the CubesItem deserializer registered here so it can decode cube entries in
         * the Bedrock POJO.
         */
        private val internalModelGson = GsonBuilder()
            .registerTypeAdapter(CubesItem::class.java, CubesItem.Deserializer())
            .create()

        /** Lazy-loaded bedrock model, memoized across renderer instances. */
        private var model: BedrockModel? = null
        /**
         * Set before loading starts, so a failed load is never retried: model stays null and every
         * later fallback draws nothing.
         */
        private var modelResolved = false

        /** Rotation speed while in flight (degrees per tick). */
        private const val ROLL_SPEED = 12.0

        /** Speed below which the grenade is considered at rest. */
        private const val REST_THRESHOLD = 0.05F
    }

    /**
     * Needs no model until the glTF path fails; each path ends at the same three closing
     * GlStateManager calls, so the state opened below is wound back on every return.
     */
    override fun func_76986_a(
        entity: EntityGrenade,
        x: Double,
        y: Double,
        z: Double,
        entityYaw: Float,
        partialTicks: Float
    ) {
        // The grenade texture is bound directly here, not taken from func_110775_a.
        Minecraft.func_71410_x().func_110434_K().func_110577_a(grenadeTexture)

        // Pull velocity from the entity.
        val vx = entity.field_70159_w.toFloat()
        val vy = entity.field_70181_x.toFloat()
        val vz = entity.field_70179_y.toFloat()
        // Ground-plane speed, e.g. vx=0.3, vz=0.4 gives 0.5.
        val horizontal = hypot(vx.toDouble(), vz.toDouble()).toFloat()
        // Full 3D speed: with horizontal 0.5 and vy=-1.2 this is 1.3, well above REST_THRESHOLD,
        // so the grenade counts as moving.
        val speed = hypot(horizontal.toDouble(), vy.toDouble().let { if (it < 0) -it else it }).toFloat()
        val moving = speed > REST_THRESHOLD

        // Align with the flight direction, then roll around the local X axis for spin.
        GlStateManager.func_179094_E()
        GlStateManager.func_179137_b(x, y, z)
        // A purely vertical fall (horizontal ≈ 0) has no defined heading, so alignment is skipped
        // but the spin below still applies.
        if (moving && horizontal > 1.0E-4F) {
            // For vx=0.3, vz=0.4 the yaw is about 36.9 degrees; pitch for vy=-1.2 over 0.5 comes
            // out near +67.4 degrees.
            val yaw = Math.toDegrees(atan2(vx, vz).toDouble()).toFloat()
            val pitch = -Math.toDegrees(atan2(vy, horizontal).toDouble()).toFloat()
            GlStateManager.func_179114_b(yaw, 0.0F, 1.0F, 0.0F)
            GlStateManager.func_179114_b(pitch, 1.0F, 0.0F, 0.0F)
        }
        if (moving) {
            // Spin rate scales with current speed up to 1: at speed 0.5 the grenade rolls half as
            // fast.
            val rollProgress = speed.coerceIn(0.0F, 1.0F)
            // Example: field_70173_aa=10, partialTicks=0.5, progress 1.0 gives 10.5 * 12 = 126
            // degrees.
            val rollAngle = (entity.field_70173_aa + partialTicks) * ROLL_SPEED * rollProgress
            GlStateManager.func_179114_b(rollAngle.toFloat(), 1.0F, 0.0F, 0.0F)
        }

        GlStateManager.func_179145_e()
        GlStateManager.func_179091_B()
        GlStateManager.func_179147_l()
        GlStateManager.func_179120_a(770, 771, 1, 0)

        // Prefer glTF sidecar if a bundled mesh is available; else fall back to bedrock.
        if (!GltfMeshRenderer.tryRenderBundled("grenade", scale = 5.0F)) {
            // Bedrock → legacy coordinate conversion: flip X/Y.
            GlStateManager.func_179109_b(0.0F, 1.5F, 0.0F)
            // Negative X and Y scale mirrors the model into this renderer's axes; the 1.5 lift
            // above is applied before the flip.
            GlStateManager.func_179152_a(-1.0F, -1.0F, 1.0F)

            // When no model is available, the same teardown as the normal exit runs before
            // returning, so this early return leaves GL state as the normal exit does.
            val m = resolveModel() ?: run {
                GlStateManager.func_179084_k()
                GlStateManager.func_179101_C()
                GlStateManager.func_179121_F()
                return
            }

            m.render()
        }

        GlStateManager.func_179084_k()
        GlStateManager.func_179101_C()
        GlStateManager.func_179121_F()
    }

    private fun resolveModel(): BedrockModel? {
        if (modelResolved) return model
        modelResolved = true
        val stream = RenderGrenade::class.java.classLoader.getResourceAsStream(MODEL_PATH)
        // A missing resource gives a null stream and so null text; `use` closes the reader after
        // reading.
        val text = stream?.bufferedReader(StandardCharsets.UTF_8)?.use { it.readText() }
        if (text == null) {
            TACZLegacy.logger.warn("[RenderGrenade] Failed to open bundled grenade model: {}", MODEL_PATH)
            return null
        }
        // Catches JSON errors and the unknown-version error alike, so a bad file yields null
        // instead of breaking rendering.
        val parsed = runCatching {
            // Lenient mode lets Gson accept JSON that is not strictly valid.
            val reader = JsonReader(StringReader(text)).apply { isLenient = true }
            val pojo = internalModelGson.fromJson<BedrockModelPOJO>(reader, BedrockModelPOJO::class.java)
            val version = BedrockVersion.fromPojo(pojo)
                ?: error("unknown bedrock format version ${pojo.formatVersion}")
            BedrockModel(pojo, version)
        }
        parsed.onFailure {
            TACZLegacy.logger.warn("[RenderGrenade] Failed to parse bundled grenade model: {}", it.message)
        }
        // Stores null on failure; because modelResolved is already true, that null is final.
        model = parsed.getOrNull()
        return model
    }

    /**
     * Returns a fixed TextureMap location, not grenadeTexture.
     */
    override fun func_110775_a(entity: EntityGrenade): ResourceLocation {
        return TextureMap.field_174945_f
    }
}
