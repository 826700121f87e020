/*
 * Draws each bullet as two crossed quads running from its render position back along its motion,
 * so the streak shows from any side. The direction and its two side axes come from cross, and the
 * length is the speed capped by bullet kind. Blending, depth writes, lighting and texturing are
 * changed for one draw and then restored.
 */
package com.tacz.legacy.client.renderer.entity

import com.tacz.legacy.common.entity.EntityKineticBullet
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.sqrt
import net.minecraft.client.renderer.GlStateManager
import net.minecraft.client.renderer.Tessellator
import net.minecraft.client.renderer.entity.Render
import net.minecraft.client.renderer.entity.RenderManager
import net.minecraft.client.renderer.vertex.DefaultVertexFormats
import net.minecraft.util.ResourceLocation
import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly
import org.lwjgl.opengl.GL11

/**
 * Draws a bullet as a streak: two crossed quads from the bullet back along its motion, fading to
 * transparent at the tail. A tracer round glows (additive, up to [TRACER_LENGTH] blocks); any other
 * bullet is a short faint streak ([BULLET_LENGTH] blocks).
 */
@SideOnly(Side.CLIENT)
internal class RenderKineticBullet(renderManager: RenderManager) : Render<EntityKineticBullet>(renderManager) {

    override fun doRender(entity: EntityKineticBullet, x: Double, y: Double, z: Double, entityYaw: Float, partialTicks: Float) {
        val vx = entity.motionX
        val vy = entity.motionY
        val vz = entity.motionZ
        val speed = sqrt(vx * vx + vy * vy + vz * vz)
        // Near-zero motion has no direction, and dividing by it below would give NaN.
        if (speed < 1e-4) return
        // Unit direction and two unit vectors across it.
        val dx = vx / speed
        val dy = vy / speed
        val dz = vz / speed
        // Crossing with the up axis gives a side vector unless the path is nearly vertical, where
        // that product shrinks towards zero; the X axis is used there instead.
        val (ax, ay, az) = if (abs(dy) < 0.99) cross(dx, dy, dz, 0.0, 1.0, 0.0) else cross(dx, dy, dz, 1.0, 0.0, 0.0)
        // This second axis is at right angles to both the direction and the first side vector, so
        // the quads cross at 90°.
        val (bx, by, bz) = cross(dx, dy, dz, ax, ay, az)
        // Motion is per tick, so a tracer at speed 5 draws 3 blocks and one at speed 0.4 draws
        // 0.4.
        val length = min(speed, if (entity.isTracer) TRACER_LENGTH else BULLET_LENGTH)
        val (r, g, b, a) = if (entity.isTracer) listOf(1f, 0.9f, 0.6f, 0.9f) else listOf(0.8f, 0.8f, 0.75f, 0.35f)
        val tailX = x - dx * length
        val tailY = y - dy * length
        val tailZ = z - dz * length

        GlStateManager.disableTexture2D()
        GlStateManager.disableLighting()
        GlStateManager.enableBlend()
        // The tracer's destination factor of 1 adds its colour onto what lies behind it.
        GlStateManager.blendFunc(770, if (entity.isTracer) 1 else 771)
        // With depth writes off, the translucent streak does not hide things drawn after it.
        GlStateManager.depthMask(false)
        val tessellator = Tessellator.getInstance()
        val buffer = tessellator.buffer
        buffer.begin(GL11.GL_QUADS, DefaultVertexFormats.POSITION_COLOR)
        for ((px, py, pz) in listOf(Triple(ax, ay, az), Triple(bx, by, bz))) {
            val w = HALF_WIDTH
            buffer.pos(x - px * w, y - py * w, z - pz * w).color(r, g, b, a).endVertex()
            buffer.pos(x + px * w, y + py * w, z + pz * w).color(r, g, b, a).endVertex()
            // Tail corners have alpha 0, so each quad fades from head to tail.
            buffer.pos(tailX + px * w, tailY + py * w, tailZ + pz * w).color(r, g, b, 0f).endVertex()
            buffer.pos(tailX - px * w, tailY - py * w, tailZ - pz * w).color(r, g, b, 0f).endVertex()
        }
        tessellator.draw()
        GlStateManager.depthMask(true)
        GlStateManager.blendFunc(770, 771)
        GlStateManager.disableBlend()
        GlStateManager.enableLighting()
        GlStateManager.enableTexture2D()
    }

    /** The tracer is untextured. */
    override fun getEntityTexture(entity: EntityKineticBullet): ResourceLocation? = null

    private fun cross(ax: Double, ay: Double, az: Double, bx: Double, by: Double, bz: Double): Triple<Double, Double, Double> {
        val cx = ay * bz - az * by
        val cy = az * bx - ax * bz
        val cz = ax * by - ay * bx
        val length = sqrt(cx * cx + cy * cy + cz * cz)
        // Callers only pass non-parallel vectors, so the length is above zero and the result is a
        // unit vector.
        return Triple(cx / length, cy / length, cz / length)
    }

    private companion object {
        /**
         * Lengths are in blocks; HALF_WIDTH makes each quad 0.04 blocks wide.
         */
        const val TRACER_LENGTH = 3.0
        const val BULLET_LENGTH = 0.6
        const val HALF_WIDTH = 0.02
    }
}
