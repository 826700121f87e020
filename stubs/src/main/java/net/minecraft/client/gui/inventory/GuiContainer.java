// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.gui.inventory;

import java.io.IOException;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;

public abstract class GuiContainer extends GuiScreen {
    protected int xSize = 176;
    protected int ySize = 166;
    public Container inventorySlots;
    protected int guiLeft;
    protected int guiTop;
    private Slot hoveredSlot;

    public GuiContainer(Container inventorySlotsIn) { this.inventorySlots = inventorySlotsIn; }

    @Override
    public void initGui() {
        super.initGui();
        mc.field_71439_g.openContainer = inventorySlots;
        guiLeft = (width - xSize) / 2;
        guiTop = (height - ySize) / 2;
    }

    /**
     * Unlike Minecraft, no hover highlight, cursor-held stack or tooltip is drawn, and slots are
     * drawn whether or not they are enabled.
     */
    @Override
    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
        drawGuiContainerBackgroundLayer(partialTicks, mouseX, mouseY);
        super.drawScreen(mouseX, mouseY, partialTicks);
        GlStateManager.pushMatrix();
        GlStateManager.translate((float) guiLeft, (float) guiTop, 0f);
        hoveredSlot = getSlotAt(mouseX, mouseY);
        for (Slot slot : inventorySlots.inventorySlots) {
            itemRender.renderItemAndEffectIntoGUI(slot.getStack(), slot.xPos, slot.yPos);
            itemRender.renderItemOverlays(fontRenderer, slot.getStack(), slot.xPos, slot.yPos);
        }
        drawGuiContainerForegroundLayer(mouseX, mouseY);
        GlStateManager.popMatrix();
    }

    protected abstract void drawGuiContainerBackgroundLayer(float partialTicks, int mouseX, int mouseY);

    protected void drawGuiContainerForegroundLayer(int mouseX, int mouseY) {}

    private Slot getSlotAt(int x, int y) {
        for (Slot slot : inventorySlots.inventorySlots) {
            if (isPointInRegion(slot.xPos, slot.yPos, 16, 16, x, y)) return slot;
        }
        return null;
    }

    protected boolean isPointInRegion(int rectX, int rectY, int rectWidth, int rectHeight, int pointX, int pointY) {
        int px = pointX - guiLeft, py = pointY - guiTop;
        return px >= rectX - 1 && px < rectX + rectWidth + 1 && py >= rectY - 1 && py < rectY + rectHeight + 1;
    }

    @Override
    protected void mouseClicked(int mouseX, int mouseY, int mouseButton) throws IOException {
        super.mouseClicked(mouseX, mouseY, mouseButton);
        // Only left and right clicks act here; Minecraft also handles middle-click pick, drag
        // splitting and double-click collecting.
        if (mouseButton != 0 && mouseButton != 1) return;
        Slot slot = getSlotAt(mouseX, mouseY);
        boolean outside = mouseX < guiLeft || mouseY < guiTop || mouseX >= guiLeft + xSize || mouseY >= guiTop + ySize;
        int slotId = slot != null ? slot.slotNumber : outside ? -999 : -1;
        if (slotId == -1) return;
        ClickType type = slotId != -999 && isShiftKeyDown() ? ClickType.QUICK_MOVE : ClickType.PICKUP;
        handleMouseClick(slot, slotId, mouseButton, type);
    }

    protected void handleMouseClick(Slot slotIn, int slotId, int mouseButton, ClickType type) {
        if (slotIn != null) slotId = slotIn.slotNumber;
        mc.field_71442_b.windowClick(inventorySlots.windowId, slotId, mouseButton, type, mc.field_71439_g);
    }

    @Override
    protected void keyTyped(char typedChar, int keyCode) throws IOException {
        if (keyCode == 1 || mc.field_71474_y.keyBindInventory.getKeyCode() == keyCode) {
            mc.field_71439_g.closeScreen();
            return;
        }
        if (hoveredSlot == null) return;
        for (int i = 0; i < 9; i++) {
            if (mc.field_71474_y.keyBindsHotbar[i].getKeyCode() == keyCode) {
                handleMouseClick(hoveredSlot, hoveredSlot.slotNumber, i, ClickType.SWAP);
                return;
            }
        }
    }

    @Override
    public void onGuiClosed() {
        if (mc.field_71439_g != null) inventorySlots.onContainerClosed(mc.field_71439_g);
    }

    @Override
    public void updateScreen() {
        super.updateScreen();
        if (mc.field_71439_g != null && (!mc.field_71439_g.isEntityAlive())) mc.field_71439_g.closeScreen();
    }
}
