/*
 * Draws the drone items as Bedrock models loaded from JSON files on the classpath. Every render
 * call goes through func_192838_a. When the stack is the FPV drone and FpvController reports FPV
 * active, it picks the remote model. Otherwise it picks the drone model, with the military texture
 * for DRONE_MILITARY and the civilian texture for every other stack. Both models are parsed on
 * first use by near-identical resolve methods and then cached behind a flag, so a missing or
 * broken file is logged once and that path draws nothing afterwards. drawModel binds the texture
 * and wraps the model's render in the shared transform and blend setup.
 */
package com.tacz.legacy.client.renderer.item

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.stream.JsonReader
import com.tacz.legacy.TACZLegacy
import com.tacz.legacy.client.fpv.FpvController
import com.tacz.legacy.client.model.bedrock.BedrockModel
import com.tacz.legacy.client.resource.pojo.model.BedrockModelPOJO
import com.tacz.legacy.client.resource.pojo.model.BedrockVersion
import com.tacz.legacy.client.resource.pojo.model.CubesItem
import com.tacz.legacy.common.item.LegacyItems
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
 * Tile-entity item-stack renderer for drones.
 *
 * Renders the bundled drone model with the civilian or military texture, and
 * switches to the FPV remote path while an FPV drone is being piloted.
 */
@SideOnly(Side.CLIENT)
object DroneItemRenderer : TileEntityItemStackRenderer() {
    private const val MODEL_PATH = "assets/tacz/models/bedrock/drone.json"
    private const val REMOTE_MODEL_PATH = "assets/tacz/models/bedrock/fpv_remote.json"
    private val civilianTexture = ResourceLocation("tacz", "textures/entity/drone_civilian.png")
    private val militaryTexture = ResourceLocation("tacz", "textures/entity/drone_military.png")
    private val remoteTexture = ResourceLocation("tacz", "textures/entity/fpv_remote.png")

    /**
     * Gson with the CubesItem deserializer registered, shared by both resolve methods so cube
     * entries in either model file are parsed by that deserializer.
     */
    private val internalModelGson: Gson = GsonBuilder()
        .registerTypeAdapter(CubesItem::class.java, CubesItem.Deserializer())
        .create()

    /**
     * Cached drone model; null both before the first attempt and after a failed one, which
     * modelResolved tells apart.
     */
    private var model: BedrockModel? = null
    private var modelResolved = false
    private var remoteModel: BedrockModel? = null
    private var remoteModelResolved = false

    /**
     * Delegates with partialTicks 1f; the render path below never reads partialTicks.
     */
    override fun func_179022_a(stack: ItemStack) {
        func_192838_a(stack, 1f)
    }

    override fun func_192838_a(stack: ItemStack, partialTicks: Float) {
        // The FPV check runs first, so an FPV_DRONE stack shows the remote instead of the drone
        // while FPV is active; other drone items are not affected by it.
        if (stack.func_77973_b() === LegacyItems.FPV_DRONE && FpvController.isFpvActive()) {
            renderRemote()
            return
        }
        // With no model, nothing is drawn and no texture is bound.
        val droneModel = resolveModel() ?: return

        val texture = if (stack.func_77973_b() === LegacyItems.DRONE_MILITARY) militaryTexture else civilianTexture
        drawModel(droneModel, texture)
    }

    private fun renderRemote() {
        // If the remote model cannot be loaded, the method returns before drawModel, so nothing is
        // drawn for that stack.
        drawModel(resolveRemoteModel() ?: return, remoteTexture)
    }

    private fun drawModel(bedrockModel: BedrockModel, texture: ResourceLocation) {
        Minecraft.func_71410_x().func_110434_K().func_110577_a(texture)

        GlStateManager.func_179094_E()
        // Center the model on the item's origin and flip so +Y of the
        // bedrock model points up along the item's local +Y.
        GlStateManager.func_179109_b(0.5f, 1.5f, 0.5f)
        GlStateManager.func_179114_b(180f, 0f, 0f, 1f)
        GlStateManager.func_179145_e()
        GlStateManager.func_179091_B()
        GlStateManager.func_179147_l()
        // Colour is blended by source alpha over one minus source alpha, and the alpha channel
        // takes the source alpha unchanged (ONE, ZERO).
        GlStateManager.func_187428_a(
            GlStateManager.SourceFactor.SRC_ALPHA,
            GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
            GlStateManager.SourceFactor.ONE,
            GlStateManager.DestFactor.ZERO
        )
        bedrockModel.render()
        // These closing calls match the setup calls above; without them the enabled state and
        // transform would carry over into whatever renders next.
        GlStateManager.func_179084_k()
        GlStateManager.func_179101_C()
        GlStateManager.func_179121_F()
    }

    private fun resolveModel(): BedrockModel? {
        // The flag is set before loading, so a failed load is attempted only once; later calls
        // return the cached null without re-reading the file or logging again.
        if (modelResolved) return model
        modelResolved = true

        // Reads the whole file as UTF-8 text; the null-safe chain yields null when the resource is
        // missing, and use closes the reader after reading.
        val json = DroneItemRenderer.javaClass.classLoader
            .getResourceAsStream(MODEL_PATH)
            ?.bufferedReader(StandardCharsets.UTF_8)
            ?.use { it.readText() }
        if (json == null) {
            TACZLegacy.logger.warn(
                "[DroneItemRenderer] Failed to open bundled drone model: {}",
                MODEL_PATH
            )
            return null
        }
        // Lenient parsing accepts looser JSON. An unknown format version is turned into an
        // exception so it is logged like any other parse error, and any failure yields null, which
        // is cached in model.
        return runCatching {
            val reader = JsonReader(StringReader(json)).apply { isLenient = true }
            val pojo = internalModelGson.fromJson<BedrockModelPOJO>(reader, BedrockModelPOJO::class.java)
            val version = BedrockVersion.fromPojo(pojo)
                ?: error("unknown bedrock format version ${pojo.formatVersion}")
            BedrockModel(pojo, version)
        }.onFailure {
            TACZLegacy.logger.warn("[DroneItemRenderer] Failed to parse bundled drone model: {}", it.message)
        }.getOrNull().also { model = it }
    }

    /**
     * Same steps as resolveModel, but with its own flag, cache field and log text for the remote
     * model.
     */
    private fun resolveRemoteModel(): BedrockModel? {
        if (remoteModelResolved) return remoteModel
        remoteModelResolved = true

        val json = DroneItemRenderer.javaClass.classLoader
            .getResourceAsStream(REMOTE_MODEL_PATH)
            ?.bufferedReader(StandardCharsets.UTF_8)
            ?.use { it.readText() }
        if (json == null) {
            TACZLegacy.logger.warn(
                "[DroneItemRenderer] Failed to open bundled remote model: {}",
                REMOTE_MODEL_PATH
            )
            return null
        }
        return runCatching {
            val reader = JsonReader(StringReader(json)).apply { isLenient = true }
            val pojo = internalModelGson.fromJson<BedrockModelPOJO>(reader, BedrockModelPOJO::class.java)
            val version = BedrockVersion.fromPojo(pojo)
                ?: error("unknown bedrock format version ${pojo.formatVersion}")
            BedrockModel(pojo, version)
        }.onFailure {
            TACZLegacy.logger.warn("[DroneItemRenderer] Failed to parse bundled remote model: {}", it.message)
        }.getOrNull().also { remoteModel = it }
    }
}
