// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

public class Gui {
    protected float zLevel;

    public static void drawRect(int left, int top, int right, int bottom, int color) {
        if (left > right) { int t = left; left = right; right = t; }
        if (top > bottom) { int t = top; top = bottom; bottom = t; }
        new Gui().drawGradientRect(left, top, right, bottom, color, color);
    }

    public void drawTexturedModalRect(int x, int y, int textureX, int textureY, int width, int height) {
        texturedQuad(x, y, zLevel, textureX / 256f, textureY / 256f, (textureX + width) / 256f, (textureY + height) / 256f, width, height);
    }

    private static void texturedQuad(int x, int y, double z, double u0, double v0, double u1, double v1, int width, int height) {
        BufferBuilder buffer = Tessellator.getInstance().getBuffer();
        buffer.begin(7, DefaultVertexFormats.POSITION_TEX);
        buffer.pos(x, y + height, z).tex(u0, v1).endVertex();
        buffer.pos(x + width, y + height, z).tex(u1, v1).endVertex();
        buffer.pos(x + width, y, z).tex(u1, v0).endVertex();
        buffer.pos(x, y, z).tex(u0, v0).endVertex();
        Tessellator.getInstance().draw();
    }

    protected void drawGradientRect(int left, int top, int right, int bottom, int startColor, int endColor) {
        float[] s = argb(startColor), e = argb(endColor);
        // This stub sets no GL state, while Minecraft's version turns off texturing and turns on
        // blending and smooth shading first.
        BufferBuilder buffer = Tessellator.getInstance().getBuffer();
        buffer.begin(7, DefaultVertexFormats.POSITION_COLOR);
        buffer.pos(right, top, zLevel).color(s[1], s[2], s[3], s[0]).endVertex();
        buffer.pos(left, top, zLevel).color(s[1], s[2], s[3], s[0]).endVertex();
        buffer.pos(left, bottom, zLevel).color(e[1], e[2], e[3], e[0]).endVertex();
        buffer.pos(right, bottom, zLevel).color(e[1], e[2], e[3], e[0]).endVertex();
        Tessellator.getInstance().draw();
    }

    private static float[] argb(int c) {
        return new float[] {(c >>> 24) / 255f, (c >> 16 & 255) / 255f, (c >> 8 & 255) / 255f, (c & 255) / 255f};
    }

    public void drawCenteredString(FontRenderer fontRenderer, String text, int x, int y, int color) {
        // This stub halves the width as a float, so an odd width gives a half-pixel x, while
        // Minecraft halves it as an int first.
        fontRenderer.drawStringWithShadow(text, x - fontRenderer.getStringWidth(text) / 2f, y, color);
    }
}
