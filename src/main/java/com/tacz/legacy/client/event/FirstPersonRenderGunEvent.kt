package com.tacz.legacy.client.event

import com.tacz.legacy.api.entity.IGunOperator
import com.tacz.legacy.api.item.IGun
import com.tacz.legacy.client.resource.TACZClientAssetManager
import com.tacz.legacy.common.resource.TACZGunPackPresentation
import com.tacz.legacy.common.resource.TACZGunPackRuntimeRegistry
import net.minecraft.client.Minecraft
import net.minecraft.client.renderer.GlStateManager
import net.minecraft.util.EnumHand
import net.minecraftforge.client.event.RenderSpecificHandEvent
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent
import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly

/**
 * Draws the held gun in first person in place of the vanilla hands: its display model with the
 * player's arms at the hand bones. The camera sits at the model's "idle_view" bone when holding and
 * moves to its "iron_view" bone with the aiming progress.
 */
@SideOnly(Side.CLIENT)
object FirstPersonRenderGunEvent {
    private const val IDLE_VIEW = "idle_view"
    private const val IRON_VIEW = "iron_view"
    /**
     * Camera points (model pixels, the model's feet at y = 24) for models without view bones: gun low right,
     * or centred when aiming.
     */
    private val DEFAULT_IDLE_VIEW = floatArrayOf(4.8f, 14.4f, 12.8f)
    private val DEFAULT_IRON_VIEW = floatArrayOf(0f, 17.6f, 9.6f)

    @JvmStatic
    @SubscribeEvent
    fun onRenderHand(event: RenderSpecificHandEvent) {
        val player = Minecraft.getMinecraft().player ?: return
        val stack = player.heldItemMainhand
        val gunId = IGun.getIGunOrNull(stack)?.getGunId(stack) ?: return
        val displayId = TACZGunPackPresentation.resolveGunDisplayId(TACZGunPackRuntimeRegistry.getSnapshot(), gunId) ?: return
        val display = TACZClientAssetManager.getGunDisplayInstance(displayId) ?: return
        val model = display.model ?: return
        // Both hands hold the gun, so the off hand is not drawn either.
        event.isCanceled = true
        if (event.hand != EnumHand.MAIN_HAND) return

        val aim = IGunOperator.fromLivingEntity(player).synAimingProgress.coerceIn(0f, 1f)
        val idle = model.getBoneOrigin(IDLE_VIEW) ?: DEFAULT_IDLE_VIEW
        val iron = model.getBoneOrigin(IRON_VIEW) ?: DEFAULT_IRON_VIEW
        GlStateManager.pushMatrix()
        // Model space is Y-down with X mirrored: turn it upright, then bring the camera point to the eye.
        GlStateManager.rotate(180f, 0f, 0f, 1f)
        GlStateManager.translate(
            -(idle[0] + (iron[0] - idle[0]) * aim) / 16f,
            -(idle[1] + (iron[1] - idle[1]) * aim) / 16f,
            -(idle[2] + (iron[2] - idle[2]) * aim) / 16f,
        )
        GlStateManager.enableRescaleNormal()
        display.texture?.let { Minecraft.getMinecraft().textureManager.bindTexture(it) }
        model.renderHand = true
        try {
            model.render()
        } finally {
            model.renderHand = false
            GlStateManager.disableRescaleNormal()
            GlStateManager.popMatrix()
        }
    }
}
