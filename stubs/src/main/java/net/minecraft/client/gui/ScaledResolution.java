// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

/** GUI size: the display divided by the largest scale (up to the guiScale setting; 0 = no cap) that keeps 320×240. */
public class ScaledResolution {
    private final int scaledWidth;
    private final int scaledHeight;

    public ScaledResolution(Minecraft mc) {
        int cap = mc.field_71474_y.guiScale == 0 ? Integer.MAX_VALUE : mc.field_71474_y.guiScale;
        int scale = 1;
        while (scale < cap && mc.displayWidth / (scale + 1) >= 320 && mc.displayHeight / (scale + 1) >= 240) scale++;
        scaledWidth = (mc.displayWidth + scale - 1) / scale;
        scaledHeight = (mc.displayHeight + scale - 1) / scale;
    }

    public int getScaledWidth() { return scaledWidth; }

    public int getScaledHeight() { return scaledHeight; }
}
