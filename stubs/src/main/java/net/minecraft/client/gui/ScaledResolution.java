// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class ScaledResolution {
    private final int scaledWidth;
    private final int scaledHeight;

    public ScaledResolution(Minecraft mc) {
        int cap = mc.field_71474_y.guiScale == 0 ? Integer.MAX_VALUE : mc.field_71474_y.guiScale;
        // Unlike Minecraft, the scale is not stepped down to an even value when a Unicode font is
        // forced.
        int scale = 1;
        while (scale < cap && mc.displayWidth / (scale + 1) >= 320 && mc.displayHeight / (scale + 1) >= 240) scale++;
        scaledWidth = (mc.displayWidth + scale - 1) / scale;
        scaledHeight = (mc.displayHeight + scale - 1) / scale;
    }

    public int getScaledWidth() { return scaledWidth; }

    public int getScaledHeight() { return scaledHeight; }
}
