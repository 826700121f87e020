// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.renderer;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.tileentity.TileEntityItemStackRenderer;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;

/**
 * Draws no baked item models: renderItem only binds the block atlas and calls a stack's own custom
 * renderer, and overlays show only the count, without Minecraft's durability bar.
 */
public class RenderItem {
    private final TextureManager textureManager;
    public RenderItem(TextureManager textureManager) { this.textureManager = textureManager; }

    public void renderItem(ItemStack stack, ItemCameraTransforms.TransformType cameraTransformType) {
        if (stack.isEmpty()) return;
        textureManager.bindTexture(TextureMap.LOCATION_BLOCKS_TEXTURE);
        TileEntityItemStackRenderer renderer = stack.getItem().getTileEntityItemStackRenderer();
        if (renderer != null && renderer != TileEntityItemStackRenderer.instance) renderer.renderByItem(stack);
    }

    public void renderItem(ItemStack stack, EntityLivingBase entity, ItemCameraTransforms.TransformType transform, boolean leftHanded) {
        renderItem(stack, transform);
    }

    public void renderItemAndEffectIntoGUI(ItemStack stack, int x, int y) {
        GlStateManager.pushMatrix();
        GlStateManager.translate((float) x, (float) y, 100f);
        renderItem(stack, ItemCameraTransforms.TransformType.GUI);
        GlStateManager.popMatrix();
    }

    public void renderItemOverlays(FontRenderer fontRenderer, ItemStack stack, int x, int y) {
        if (stack.isEmpty() || stack.getCount() == 1) return;
        String s = String.valueOf(stack.getCount());
        fontRenderer.drawStringWithShadow(s, x + 17 - fontRenderer.getStringWidth(s), y + 9, 0xFFFFFF);
    }
}
