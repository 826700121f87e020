/*
 * Draws a first-person-view drone entity in two parts: the body, skipped when the drone is the
 * camera's view entity, and an additive translucent light cone cast along its yaw and pitch. The
 * body is first tried as the managed "tacz:drone" mesh through GltfMeshRenderer. Only when that
 * reports nothing drawn does it fall back to the Bedrock drone.json, which resolveModel loads once
 * and caches in the companion object, with rotors spun from the tick count. The cone is built from
 * a forward, right and up basis, and its opacity grows as the world light at the drone's position
 * falls. Every GL state it alters is reset to fixed values afterwards.
 */
package com.tacz.legacy.client.renderer.entity

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.stream.JsonReader
import com.tacz.legacy.TACZLegacy
import com.tacz.legacy.client.model.bedrock.BedrockModel
import com.tacz.legacy.client.renderer.gltf.GltfMeshRenderer
import com.tacz.legacy.client.resource.pojo.model.BedrockModelPOJO
import com.tacz.legacy.client.resource.pojo.model.BedrockVersion
import com.tacz.legacy.client.resource.pojo.model.CubesItem
import com.tacz.legacy.common.entity.EntityFpvDrone
import java.nio.charset.StandardCharsets
import kotlin.math.cos
import kotlin.math.sin
import net.minecraft.client.Minecraft
import net.minecraft.client.renderer.GlStateManager
import net.minecraft.client.renderer.Tessellator
import net.minecraft.client.renderer.entity.Render
import net.minecraft.client.renderer.entity.RenderManager
import net.minecraft.client.renderer.texture.TextureMap
import net.minecraft.client.renderer.vertex.DefaultVertexFormats
import net.minecraft.util.ResourceLocation
import net.minecraft.util.math.BlockPos
import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly
import org.lwjgl.opengl.GL11

/**
 * Renders the FPV drone with the managed `tacz:drone` mesh, falling back to
 * the bundled `drone.json` quadcopter, plus a translucent spotlight-style view
 * cone in front of the drone. The cone gets more opaque the darker its
 * surroundings are. The model is hidden while viewing through the drone.
 */
@SideOnly(Side.CLIENT)
internal class RenderFpvDrone(renderManager: RenderManager) : Render<EntityFpvDrone>(renderManager) {

    override fun func_76986_a(entity: EntityFpvDrone, x: Double, y: Double, z: Double, entityYaw: Float, partialTicks: Float) {
        val mc = Minecraft.func_71410_x()
        // Identity comparison with the render-view entity: true while the player is looking
        // through this drone.
        val isFirstPersonOverlay = mc.func_175606_aa() === entity

        // Hide the model when the drone itself is the view entity.
        if (!isFirstPersonOverlay) {
            renderModel(entity, x, y, z, partialTicks)
        }

        // The spotlight cone is drawn in every view.
        renderSpotlight(entity, x, y, z)
    }

    private fun renderModel(entity: EntityFpvDrone, x: Double, y: Double, z: Double, partialTicks: Float) {
        Minecraft.func_71410_x().func_110434_K().func_110577_a(FPV_TEXTURE)
        GlStateManager.func_179094_E()
        GlStateManager.func_179137_b(x, y, z)

        // Orientation comes from stored yaw and pitch, not motion. These two rotations turn the
        // model's +Z axis onto the same forward vector the spotlight uses: rotating (0, 0, 1) by
        // -yaw about Y gives (-sin yaw, 0, cos yaw).
        GlStateManager.func_179114_b(-entity.field_70177_z, 0f, 1f, 0f)
        GlStateManager.func_179114_b(entity.field_70125_A, 1f, 0f, 0f)

        GlStateManager.func_179145_e()
        GlStateManager.func_179091_B()
        GlStateManager.func_179147_l()
        // SRC_ALPHA, ONE_MINUS_SRC_ALPHA, ONE, ZERO
        GlStateManager.func_179120_a(770, 771, 1, 0)

        // Texturing is off, with opaque white color, while the mesh renderer runs. It is turned
        // back on before the Bedrock fallback, which uses the FPV_TEXTURE bound above.
        GlStateManager.func_179090_x()
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f)
        // A false result means nothing was drawn and selects the Bedrock fallback below.
        val objRendered = GltfMeshRenderer.tryRenderManagedObj(
            ResourceLocation("tacz", "drone"),
            16f,
        )
        GlStateManager.func_179098_w()

        if (!objRendered) {
            // Without a model, the early exit still undoes blending, rescaling and the matrix
            // push, so the spotlight pass starts from balanced state.
            val model = resolveModel() ?: run {
                GlStateManager.func_179084_k()
                GlStateManager.func_179101_C()
                GlStateManager.func_179121_F()
                return
            }
            // Same lift and two-axis flip as the regular drone, applied after the yaw and pitch
            // rotations.
            GlStateManager.func_179109_b(0f, 1.5f, 0f)
            GlStateManager.func_179152_a(-1f, -1f, 1f)

            val tickTime = entity.field_70173_aa + partialTicks
            // 0.6 rad per tick wrapped to one turn, with the two diagonal rotor pairs spinning in
            // opposite directions.
            val angle = (tickTime.toDouble() * 0.6) % (Math.PI * 2.0)
            model.getNode("rotor_fl")?.yRot = angle.toFloat()
            model.getNode("rotor_fr")?.yRot = (-angle).toFloat()
            model.getNode("rotor_bl")?.yRot = (-angle).toFloat()
            model.getNode("rotor_br")?.yRot = angle.toFloat()
            model.render()
        }

        GlStateManager.func_179084_k()
        GlStateManager.func_179101_C()
        GlStateManager.func_179121_F()
    }

    /**
     * Render an additive four-sided light cone from just in front of the drone
     * along its look direction, fading from the apex to fully transparent at
     * the far rim.
     */
    private fun renderSpotlight(entity: EntityFpvDrone, x: Double, y: Double, z: Double) {
        // Forward follows the look-direction convention: yaw 0, pitch 0 gives (0, 0, 1); pitch 90
        // gives (0, -1, 0), straight down.
        val yawRad = Math.toRadians(entity.field_70177_z.toDouble())
        val pitchRad = Math.toRadians(entity.field_70125_A.toDouble())
        val cosPitch = Math.cos(pitchRad)
        val forwardX = -sin(yawRad) * cosPitch
        val forwardY = -sin(pitchRad)
        val forwardZ = cos(yawRad) * cosPitch

        // Horizontal right vector and up = forward x right, both perpendicular
        // to the forward vector.
        val rightX = cos(yawRad)
        val rightZ = sin(yawRad)
        // Example at yaw 0, pitch 0: right (1, 0, 0) and up (0, 1, 0). The right vector has no Y
        // part, so rimCorner takes only its X and Z.
        val upX = forwardY * rightZ
        val upY = forwardZ * rightX - forwardX * rightZ
        val upZ = -forwardY * rightX

        // The apex sits 0.2 above the render origin and 0.3 ahead along forward; the rim centre is
        // BEAM_LENGTH further on. Like x, y and z, these are camera-relative offsets.
        val baseY = y + 0.2
        val nearX = x + forwardX * 0.3
        val nearY = baseY + forwardY * 0.3
        val nearZ = z + forwardZ * 0.3
        val farX = nearX + forwardX * BEAM_LENGTH
        val farY = nearY + forwardY * BEAM_LENGTH
        val farZ = nearZ + forwardZ * BEAM_LENGTH

        // Sample light at the drone's world position, not the render offset.
        val world = Minecraft.func_71410_x().field_71441_e
        // A null world counts as full light (15), which gives the faintest cone.
        val lightHere = world?.func_175671_l(BlockPos(entity.field_70165_t, entity.field_70163_u + 0.2, entity.field_70161_v)) ?: 15
        val darkness = ((15 - lightHere).coerceIn(0, 15)) / 15.0
        // Apex alpha runs from 0.056 in light 15 to 0.16 in light 0; e.g. light 7 gives darkness
        // 8/15 ≈ 0.533 and alpha 0.16 × 0.697 ≈ 0.111.
        val nearAlpha = (0.16 * (0.35 + 0.65 * darkness)).toFloat()
        val r = 1.00f
        val g = 0.95f
        val b = 0.72f

        GlStateManager.func_179094_E()
        GlStateManager.func_179090_x()
        GlStateManager.func_179140_f()
        GlStateManager.func_179147_l()
        // SRC_ALPHA, ONE: additive blending
        GlStateManager.func_179112_b(770, 1)
        // Depth writes are off so the cone never hides what lies behind it, and culling is off so
        // its faces show from inside as well as outside.
        GlStateManager.func_179132_a(false)
        GlStateManager.func_179129_p()

        val tessellator = Tessellator.func_178181_a()
        val buffer = tessellator.func_178180_c()
        // Triangles with position and color per vertex, matching the two attribute calls made for
        // each vertex below.
        buffer.func_181668_a(GL11.GL_TRIANGLES, DefaultVertexFormats.field_181706_f)
        // Corners go around the rim square in order (+right+up, -right+up, -right-up, +right-up),
        // so neighbours in the list share an edge. Each corner lies BEAM_RADIUS·√2 ≈ 1.77 from the
        // axis.
        val corners = listOf(
            rimCorner(farX, farY, farZ, rightX, rightZ, upX, upY, upZ, BEAM_RADIUS, 1, 1),
            rimCorner(farX, farY, farZ, rightX, rightZ, upX, upY, upZ, BEAM_RADIUS, -1, 1),
            rimCorner(farX, farY, farZ, rightX, rightZ, upX, upY, upZ, BEAM_RADIUS, -1, -1),
            rimCorner(farX, farY, farZ, rightX, rightZ, upX, upY, upZ, BEAM_RADIUS, 1, -1),
        )
        // One triangle per side, from the apex to two adjacent rim corners.
        for (i in 0 until corners.size) {
            val (cx1, cy1, cz1) = corners[i]
            // The modulo wraps index 3 back to 0 to close the fourth side: four triangles, twelve
            // vertices, and no cap over the far end.
            val (cx2, cy2, cz2) = corners[(i + 1) % corners.size]
            // Only the apex carries alpha. The rim vertices at 0 make each side fade out toward
            // the far end under additive blending.
            buffer.func_181662_b(nearX, nearY, nearZ).func_181666_a(r, g, b, nearAlpha).func_181675_d()
            buffer.func_181662_b(cx1, cy1, cz1).func_181666_a(r, g, b, 0f).func_181675_d()
            buffer.func_181662_b(cx2, cy2, cz2).func_181666_a(r, g, b, 0f).func_181675_d()
        }
        tessellator.func_78381_a()

        // State is reset to fixed values (depth writes, culling, lighting and texturing on,
        // blending off, white color), not to whatever it was before the call.
        GlStateManager.func_179132_a(true)
        GlStateManager.func_179089_o()
        GlStateManager.func_179084_k()
        GlStateManager.func_179145_e()
        GlStateManager.func_179098_w()
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f)
        GlStateManager.func_179121_F()
    }

    /**
     * Offsets the rim centre by ±radius along right (sign rs) and along up (sign us); the two
     * signs pick the corner's quadrant.
     */
    private fun rimCorner(
        cx: Double, cy: Double, cz: Double,
        rightX: Double, rightZ: Double,
        upX: Double, upY: Double, upZ: Double,
        radius: Double, rs: Int, us: Int,
    ): Triple<Double, Double, Double> = Triple(
        cx + rightX * radius * rs + upX * radius * us,
        cy + upY * radius * us,
        cz + rightZ * radius * rs + upZ * radius * us,
    )

    private fun resolveModel(): BedrockModel? {
        // modelResolved is set before the attempt, so a missing or malformed file is tried once
        // and null is cached.
        if (modelResolved) return model
        modelResolved = true
        // Same drone.json the regular drone uses.
        val json = RenderFpvDrone::class.java.classLoader.getResourceAsStream(MODEL_PATH)?.let { stream ->
            stream.bufferedReader(StandardCharsets.UTF_8).use { it.readText() }
        } ?: run {
            TACZLegacy.logger.warn("[RenderFpvDrone] Failed to open bundled drone model: {}", MODEL_PATH)
            return null
        }
        return runCatching {
            val reader = JsonReader(json.reader())
            // Lenient mode lets Gson accept relaxed JSON such as comments and unquoted names.
            reader.isLenient = true
            val pojo: BedrockModelPOJO = internalModelGson.fromJson(reader, BedrockModelPOJO::class.java)
            // An unknown format version becomes an exception so it is logged and cached as null
            // like a parse error.
            val version = BedrockVersion.fromPojo(pojo) ?: throw IllegalStateException(
                "unknown bedrock format version ${pojo.formatVersion}"
            )
            BedrockModel(pojo, version)
        }.onFailure {
            TACZLegacy.logger.warn("[RenderFpvDrone] Failed to parse bundled drone model: {}", it.message)
        }.getOrNull().also { model = it }
    }

    /**
     * The skin is bound directly in renderModel; this returns the block atlas location.
     */
    override fun func_110775_a(entity: EntityFpvDrone): ResourceLocation = TextureMap.field_174945_f

    companion object {
        private const val MODEL_PATH = "assets/tacz/models/bedrock/drone.json"
        /**
         * The FPV drone reuses the civilian skin for the Bedrock fallback.
         */
        private val FPV_TEXTURE = ResourceLocation("tacz", "textures/entity/drone_civilian.png")

        /**
         * Cone length from apex to rim centre, and the rim square's half-width, in the same units
         * as the render offsets.
         */
        private const val BEAM_LENGTH = 7.0
        private const val BEAM_RADIUS = 1.25

        private val internalModelGson: Gson = GsonBuilder()
            .registerTypeAdapter(CubesItem::class.java, CubesItem.Deserializer())
            .create()

        /**
         * This cache is separate from RenderDrone's, so drone.json is parsed once per renderer
         * class, shared by all instances of this one.
         */
        private var model: BedrockModel? = null
        private var modelResolved = false
    }
}
