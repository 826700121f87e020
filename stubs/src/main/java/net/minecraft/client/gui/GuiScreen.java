// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.gui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.client.settings.KeyBinding;

public abstract class GuiScreen extends Gui {
    public Minecraft mc;
    public int width;
    public int height;
    protected List<GuiButton> buttonList = new ArrayList<>();
    protected FontRenderer fontRenderer;
    protected RenderItem itemRender;
    private GuiButton selectedButton;

    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
        for (GuiButton button : buttonList) button.drawButton(mc, mouseX, mouseY, partialTicks);
    }

    protected void keyTyped(char typedChar, int keyCode) throws IOException {
        if (keyCode == 1) {
            mc.displayGuiScreen(null);
            if (mc.field_71462_r == null) mc.setIngameFocus();
        }
    }

    protected void mouseClicked(int mouseX, int mouseY, int mouseButton) throws IOException {
        if (mouseButton != 0) return;
        for (GuiButton button : new ArrayList<>(buttonList)) {
            // In this stub no click sound is played and no Forge action events are posted, unlike
            // Minecraft with Forge.
            if (button.mousePressed(mc, mouseX, mouseY)) {
                selectedButton = button;
                actionPerformed(button);
                return;
            }
        }
    }

    protected void mouseReleased(int mouseX, int mouseY, int state) {
        if (selectedButton != null && state == 0) {
            selectedButton.mouseReleased(mouseX, mouseY);
            selectedButton = null;
        }
    }

    protected void actionPerformed(GuiButton button) throws IOException {}

    /** Stand-in input (the real screen reads the mouse through LWJGL): a press and release at one point. */
    public void clickAt(int mouseX, int mouseY, int mouseButton) throws IOException {
        mouseClicked(mouseX, mouseY, mouseButton);
        mouseReleased(mouseX, mouseY, mouseButton);
    }

    /** Stand-in input: one key typed while the screen is open. */
    public void typeKey(char typedChar, int keyCode) throws IOException { keyTyped(typedChar, keyCode); }

    public void setWorldAndResolution(Minecraft mc, int width, int height) {
        this.mc = mc;
        this.fontRenderer = mc.fontRenderer;
        this.itemRender = mc.getRenderItem();
        this.width = width;
        this.height = height;
        buttonList.clear();
        // This stub posts no Forge InitGuiEvent around initGui, unlike Forge.
        initGui();
    }

    public void initGui() {}

    public void updateScreen() {}

    public void onGuiClosed() {}

    public static boolean isShiftKeyDown() { return KeyBinding.isKeyHeld(42) || KeyBinding.isKeyHeld(54); }
}
