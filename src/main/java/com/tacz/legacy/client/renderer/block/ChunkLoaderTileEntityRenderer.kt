/*
 * Draws a wire box around the chunk square an active loader forces, coloured by its mode. The
 * square is worked out in block coordinates from the tile's position and then shifted to the
 * render origin, so it stays on chunk borders wherever the camera is. GL state is switched for
 * untextured, blended lines and switched back after the single draw.
 */
package com.tacz.legacy.client.renderer.block

import com.tacz.legacy.common.block.entity.ChunkLoaderTileEntity
import net.minecraft.client.renderer.GlStateManager
import net.minecraft.client.renderer.Tessellator
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer
import net.minecraft.client.renderer.vertex.DefaultVertexFormats
import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly
import org.lwjgl.opengl.GL11

/**
 * While a chunk loader is active, outlines the square of chunks it keeps loaded (renderSide()
 * chunks a side, as the tile forces them), from two blocks below it to four above.
 */
@SideOnly(Side.CLIENT)
class ChunkLoaderTileEntityRenderer : TileEntitySpecialRenderer<ChunkLoaderTileEntity>() {
    override fun render(
        te: ChunkLoaderTileEntity, x: Double, y: Double, z: Double, partialTicks: Float, destroyStage: Int, alpha: Float,
    ) {
        // An inactive loader draws nothing and changes no GL state.
        if (!te.active) return
        val pos = te.pos
        val side = te.renderSide()
        // Half the side, rounded down. Side 3 gives 1, so the square reaches one chunk either side
        // of the loader's chunk. Side 2 also gives 1, so the square covers the loader's chunk and
        // the one on the negative side.
        val off = side / 2
        // Block coordinates of the forced square, relative to this block's render position.
        val minX = ((pos.x shr 4) - off) * 16 - pos.x + x
        val minZ = ((pos.z shr 4) - off) * 16 - pos.z + z
        val maxX = minX + side * 16
        val maxZ = minZ + side * 16
        val minY = y - 2
        val maxY = y + 4
        val (r, g, b) = if (te.mode == ChunkLoaderTileEntity.MODE_ALWAYS_ON) Triple(0.3f, 1f, 0.4f) else Triple(1f, 0.35f, 0.3f)

        GlStateManager.disableTexture2D()
        GlStateManager.disableLighting()
        GlStateManager.enableBlend()
        GlStateManager.tryBlendFuncSeparate(770, 771, 1, 0)
        val tessellator = Tessellator.getInstance()
        val buffer = tessellator.buffer
        buffer.begin(GL11.GL_LINES, DefaultVertexFormats.POSITION_COLOR)
        val corners = listOf(minX to minZ, maxX to minZ, maxX to maxZ, minX to maxZ)
        // Each corner adds its edge to the next corner at both heights, plus its own upright line,
        // so the four corners give the box's twelve lines.
        for (i in corners.indices) {
            val (ax, az) = corners[i]
            val (bx, bz) = corners[(i + 1) % corners.size]
            for (ly in listOf(minY, maxY)) {
                buffer.pos(ax, ly, az).color(r, g, b, 0.8f).endVertex()
                buffer.pos(bx, ly, bz).color(r, g, b, 0.8f).endVertex()
            }
            buffer.pos(ax, minY, az).color(r, g, b, 0.8f).endVertex()
            buffer.pos(ax, maxY, az).color(r, g, b, 0.8f).endVertex()
        }
        tessellator.draw()
        GlStateManager.disableBlend()
        GlStateManager.enableLighting()
        GlStateManager.enableTexture2D()
    }
}
