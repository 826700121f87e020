// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;

public class GuiButton extends Gui {
    protected static final ResourceLocation BUTTON_TEXTURES = new ResourceLocation("textures/gui/widgets.png");
    public int width;
    public int height;
    public int x;
    public int y;
    public String displayString;
    public int id;
    public boolean enabled = true;
    public boolean visible = true;
    protected boolean hovered;

    public GuiButton(int buttonId, int x, int y, String buttonText) { this(buttonId, x, y, 200, 20, buttonText); }

    public GuiButton(int buttonId, int x, int y, int width, int height, String buttonText) {
        this.id = buttonId;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.displayString = buttonText;
    }

    public void drawButton(Minecraft mc, int mouseX, int mouseY, float partialTicks) {
        if (!visible) return;
        hovered = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
        // This stub draws with no GL colour or blend state, which Minecraft sets before drawing
        // the two halves.
        mc.getTextureManager().bindTexture(BUTTON_TEXTURES);
        int row = !enabled ? 0 : hovered ? 2 : 1;
        drawTexturedModalRect(x, y, 0, 46 + row * 20, width / 2, height);
        drawTexturedModalRect(x + width / 2, y, 200 - width / 2, 46 + row * 20, width / 2, height);
        int color = !enabled ? 0xA0A0A0 : hovered ? 0xFFFFA0 : 0xE0E0E0;
        drawCenteredString(mc.fontRenderer, displayString, x + width / 2, y + (height - 8) / 2, color);
    }

    public boolean mousePressed(Minecraft mc, int mouseX, int mouseY) {
        return enabled && visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public void mouseReleased(int mouseX, int mouseY) {}
}
