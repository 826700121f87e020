// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.gui;

import java.util.ArrayList;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent.ElementType;
import net.minecraftforge.common.MinecraftForge;

public class GuiIngame extends Gui {
    protected static final ResourceLocation WIDGETS_TEX_PATH = new ResourceLocation("textures/gui/widgets.png");
    protected static final ResourceLocation ICONS = new ResourceLocation("textures/gui/icons.png");
    protected final Minecraft mc;

    public GuiIngame(Minecraft mc) { this.mc = mc; }

    public void renderGameOverlay(float partialTicks) {
        ScaledResolution res = new ScaledResolution(mc);
        int w = res.getScaledWidth(), h = res.getScaledHeight();
        RenderGameOverlayEvent parent = new RenderGameOverlayEvent(partialTicks, res);
        // This stub posts Forge's overlay events from GuiIngame and draws only the crosshair,
        // hotbar and text; vanilla GuiIngame posts none, and Forge's overlay also draws health,
        // food and experience.
        if (MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(parent, ElementType.ALL))) return;
        if (!MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(parent, ElementType.CROSSHAIRS))) {
            mc.getTextureManager().bindTexture(ICONS);
            drawTexturedModalRect(w / 2 - 7, h / 2 - 7, 0, 0, 16, 16);
            MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(parent, ElementType.CROSSHAIRS));
        }
        if (mc.field_71439_g != null && !MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(parent, ElementType.HOTBAR))) {
            InventoryPlayer inventory = mc.field_71439_g.field_71071_by;
            mc.getTextureManager().bindTexture(WIDGETS_TEX_PATH);
            drawTexturedModalRect(w / 2 - 91, h - 22, 0, 0, 182, 22);
            drawTexturedModalRect(w / 2 - 92 + inventory.currentItem * 20, h - 23, 0, 22, 24, 22);
            for (int i = 0; i < 9; i++) {
                int x = w / 2 - 88 + i * 20, y = h - 19;
                mc.getRenderItem().renderItemAndEffectIntoGUI(inventory.getStackInSlot(i), x, y);
                mc.getRenderItem().renderItemOverlays(mc.fontRenderer, inventory.getStackInSlot(i), x, y);
            }
            MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(parent, ElementType.HOTBAR));
        }
        ArrayList<String> left = new ArrayList<>(), right = new ArrayList<>();
        if (!MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Text(parent, left, right))) {
            // Unlike Forge, this stub draws no translucent box behind each line.
            for (int i = 0; i < left.size(); i++) mc.fontRenderer.drawString(left.get(i), 2, 2 + i * 10, 0xE0E0E0);
            for (int i = 0; i < right.size(); i++) {
                mc.fontRenderer.drawString(right.get(i), w - 2 - mc.fontRenderer.getStringWidth(right.get(i)), 2 + i * 10, 0xE0E0E0);
            }
            MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(parent, ElementType.TEXT));
        }
        MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(parent, ElementType.ALL));
    }
}
