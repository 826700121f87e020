/*
 * Draws a drone entity from a Bedrock-format model read once from the classpath, choosing a
 * military or civilian skin from the entity's flag. Each frame the render method gets the model
 * through resolveModel and aims it along the entity's motion vector. It then sets lighting and
 * alpha blending, sets the four rotor nodes' spin from the tick count, draws, and restores the GL
 * state it changed. The parsed model and a resolved flag live in the companion object, so every
 * instance shares a single load attempt.
 */
package com.tacz.legacy.client.renderer.entity

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.stream.JsonReader
import com.tacz.legacy.TACZLegacy
import com.tacz.legacy.client.model.bedrock.BedrockModel
import com.tacz.legacy.client.resource.pojo.model.BedrockModelPOJO
import com.tacz.legacy.client.resource.pojo.model.BedrockVersion
import com.tacz.legacy.client.resource.pojo.model.CubesItem
import com.tacz.legacy.common.entity.EntityDrone
import java.nio.charset.StandardCharsets
import kotlin.math.atan2
import kotlin.math.sqrt
import net.minecraft.client.Minecraft
import net.minecraft.client.renderer.GlStateManager
import net.minecraft.client.renderer.entity.Render
import net.minecraft.client.renderer.entity.RenderManager
import net.minecraft.client.renderer.texture.TextureMap
import net.minecraft.util.ResourceLocation
import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly

/**
 * Renders the bundled `drone.json` quadcopter through BedrockModel. The four
 * rotors carry per-quadrant names (rotor_fl/fr/bl/br) so each spins in its
 * own direction, which this renderer drives directly.
 */
@SideOnly(Side.CLIENT)
internal class RenderDrone(renderManager: RenderManager) : Render<EntityDrone>(renderManager) {

    override fun func_76986_a(entity: EntityDrone, x: Double, y: Double, z: Double, entityYaw: Float, partialTicks: Float) {
        // With no model (file absent or unparsable), nothing is drawn and no GL state has been
        // touched yet.
        val model = resolveModel() ?: return
        val military = entity.isMilitary
        val texture = if (military) MILITARY_TEXTURE else CIVILIAN_TEXTURE
        Minecraft.func_71410_x().func_110434_K().func_110577_a(texture)

        // Orient the drone along its velocity vector rather than its stored
        // rotation; when it is barely moving sideways no rotation is applied.
        val vx = entity.field_70159_w.toFloat()
        val vy = entity.field_70181_x.toFloat()
        val vz = entity.field_70179_y.toFloat()
        val horizontalSpeed = sqrt(vx * vx + vz * vz)

        GlStateManager.func_179094_E()
        GlStateManager.func_179137_b(x, y, z)
        // Below this horizontal speed the heading from atan2 would be unstable, so a hovering
        // drone keeps the default orientation. Example: velocity (1, 1, 0) gives yaw atan2(1, 0) =
        // 90° and pitch -atan2(1, 1) = -45°.
        if (horizontalSpeed > 0.0001f) {
            val yawDeg = Math.toDegrees(atan2(vx.toDouble(), vz.toDouble()).toFloat().toDouble()).toFloat()
            val pitchDeg = -Math.toDegrees(atan2(vy.toDouble(), horizontalSpeed.toDouble()).toFloat().toDouble()).toFloat()
            GlStateManager.func_179114_b(yawDeg, 0f, 1f, 0f)
            GlStateManager.func_179114_b(pitchDeg, 1f, 0f, 0f)
        }
        // Applied after the rotations, so the lift is along the drone's own pitched up axis rather
        // than straight up.
        GlStateManager.func_179109_b(0f, 1.5f, 0f)
        // Flip X and Y so the Bedrock model is drawn upright.
        GlStateManager.func_179152_a(-1f, -1f, 1f)
        // Negating two axes is a 180° turn about Z, so face winding is unchanged. Normal rescaling
        // turned on here is turned off again at the end.
        GlStateManager.func_179145_e()
        GlStateManager.func_179091_B()
        GlStateManager.func_179147_l()
        // SRC_ALPHA, ONE_MINUS_SRC_ALPHA, ONE, ZERO
        GlStateManager.func_179120_a(770, 771, 1, 0)

        // Spin the rotors visually.
        val tickTime = entity.field_70173_aa + partialTicks
        // 0.6 rad per tick, wrapped to one turn; e.g. tickTime 10.5 gives 6.3 mod 6.2832 ≈ 0.017
        // rad.
        val angle = (tickTime.toDouble() * 0.6) % (Math.PI * 2.0)
        // Front-left and back-right turn one way and the other diagonal turns the opposite way; a
        // node that isn't found is skipped.
        model.getNode("rotor_fl")?.yRot = angle.toFloat()
        model.getNode("rotor_fr")?.yRot = (-angle).toFloat()
        model.getNode("rotor_bl")?.yRot = (-angle).toFloat()
        model.getNode("rotor_br")?.yRot = angle.toFloat()
        model.render()

        // Undoes blending and normal rescaling and pops the matrix pushed above; lighting is left
        // enabled.
        GlStateManager.func_179084_k()
        GlStateManager.func_179101_C()
        GlStateManager.func_179121_F()
    }

    private fun resolveModel(): BedrockModel? {
        // modelResolved is set before the load attempt, so a missing or malformed file is tried
        // once and null is returned from then on.
        if (modelResolved) return model
        modelResolved = true
        val json = RenderDrone::class.java.classLoader.getResourceAsStream(MODEL_PATH)?.let { stream ->
            stream.bufferedReader(StandardCharsets.UTF_8).use { it.readText() }
        } ?: run {
            TACZLegacy.logger.warn("[RenderDrone] Failed to open bundled drone model: {}", MODEL_PATH)
            return null
        }
        return runCatching {
            val reader = JsonReader(json.reader())
            // Lenient mode lets Gson accept relaxed JSON such as comments and unquoted names.
            reader.isLenient = true
            val pojo: BedrockModelPOJO = internalModelGson.fromJson(reader, BedrockModelPOJO::class.java)
            // An unrecognised format version is turned into an exception so it is logged and
            // cached as null just like a parse error.
            val version = BedrockVersion.fromPojo(pojo) ?: throw IllegalStateException(
                "unknown bedrock format version ${pojo.formatVersion}"
            )
            BedrockModel(pojo, version)
        }.onFailure {
            TACZLegacy.logger.warn("[RenderDrone] Failed to parse bundled drone model: {}", it.message)
        }.getOrNull().also { model = it }
    }

    /**
     * The skin is bound directly in the render method; this returns the block atlas location.
     */
    override fun func_110775_a(entity: EntityDrone): ResourceLocation = TextureMap.field_174945_f

    companion object {
        private const val MODEL_PATH = "assets/tacz/models/bedrock/drone.json"

        private val CIVILIAN_TEXTURE = ResourceLocation("tacz", "textures/entity/drone_civilian.png")
        private val MILITARY_TEXTURE = ResourceLocation("tacz", "textures/entity/drone_military.png")

        private val internalModelGson: Gson = GsonBuilder()
            .registerTypeAdapter(CubesItem::class.java, CubesItem.Deserializer())
            .create()

        /**
         * Shared by every RenderDrone instance; written only by resolveModel.
         */
        private var model: BedrockModel? = null
        private var modelResolved = false
    }
}
