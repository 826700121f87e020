package com.tacz.legacy.client.renderer.block

import com.tacz.legacy.client.renderer.item.blockDisplayModel
import com.tacz.legacy.common.block.entity.GunSmithTableTileEntity
import net.minecraft.client.renderer.GlStateManager
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer
import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly

/** Draws a gun smith table (or workbench) with the display model of its pack block. */
@SideOnly(Side.CLIENT)
class GunSmithTableTileEntityRenderer : TileEntitySpecialRenderer<GunSmithTableTileEntity>() {
    override fun render(
        te: GunSmithTableTileEntity, x: Double, y: Double, z: Double, partialTicks: Float, destroyStage: Int, alpha: Float,
    ) {
        val model = blockDisplayModel(te.blockId) ?: return
        GlStateManager.pushMatrix()
        // The block's bottom centre, then the Bedrock model's upright flip.
        GlStateManager.translate(x + 0.5, y + 1.5, z + 0.5)
        GlStateManager.rotate(180f, 0f, 0f, 1f)
        GlStateManager.enableRescaleNormal()
        model.render()
        GlStateManager.disableRescaleNormal()
        GlStateManager.popMatrix()
    }
}
