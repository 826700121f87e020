/*
 * Draws the ammo box container screen as a fixed 176×178 textured background with a text
 * foreground. The foreground reads the box item and its ammo inventory from the AmmoBoxContainer
 * on every frame. It shows the title, the ammo name, the fill count and a status colour. The
 * screen keeps no state of its own, so the text always follows what the container holds at draw
 * time.
 */
package com.tacz.legacy.client.gui

import com.tacz.legacy.api.DefaultAssets
import com.tacz.legacy.api.item.IAmmoBox
import com.tacz.legacy.client.foundation.TACZAsciiFontHelper
import com.tacz.legacy.common.inventory.AmmoBoxContainer
import com.tacz.legacy.common.resource.TACZGunPackPresentation
import com.tacz.legacy.common.resource.TACZGunPackRuntimeRegistry
import com.tacz.legacy.common.resource.TACZRuntimeSnapshot
import net.minecraft.client.gui.inventory.GuiContainer
import net.minecraft.client.renderer.GlStateManager
import net.minecraft.client.resources.I18n
import net.minecraft.entity.player.InventoryPlayer
import net.minecraft.util.ResourceLocation
import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly

/**
 * 弹药盒 GUI。
 */
@SideOnly(Side.CLIENT)
class AmmoBoxScreen(
    private val menu: AmmoBoxContainer,
    playerInventory: InventoryPlayer
) : GuiContainer(menu) {

    /**
     * These must match the texture region drawn from (0,0); GuiContainer uses them to centre
     * guiLeft and guiTop.
     */
    init {
        xSize = 176
        ySize = 178
    }

    override fun drawGuiContainerBackgroundLayer(partialTicks: Float, mouseX: Int, mouseY: Int) {
        GlStateManager.color(1f, 1f, 1f, 1f)
        mc.textureManager.bindTexture(BACKGROUND)
        drawTexturedModalRect(guiLeft, guiTop, 0, 0, xSize, ySize)
    }

    override fun drawGuiContainerForegroundLayer(mouseX: Int, mouseY: Int) {
        val ammoBox = menu.ammoBox.getItem() as? IAmmoBox
        val ammoId = menu.ammoInventory.ammoId
        val isEmpty = ammoId == DefaultAssets.EMPTY_AMMO_ID

        // The count comes from the first container slot; if there is no slot or the stack is
        // empty, it falls back to 0.
        val slotStack = menu.inventorySlots.getOrNull(0)?.getStack()
        val count = if (slotStack != null && !slotStack.isEmpty) slotStack.count else 0
        val maxStack = menu.ammoInventory.maxStackLimit
        val isCreative = ammoBox != null && (ammoBox.isCreative(menu.ammoBox) || ammoBox.isAllTypeCreative(menu.ammoBox))

        // Order matters because creative wins over empty, so a creative box shows green even with
        // no ammo type. Otherwise a full box such as 64/64 turns green, and 30/64 stays white.
        val statusColor = when {
            isCreative -> COLOR_FULL
            isEmpty -> COLOR_EMPTY
            count >= maxStack -> COLOR_FULL
            else -> COLOR_NORMAL
        }

        TACZAsciiFontHelper.drawStringWithShadow(fontRenderer, getTitleName(), 8f, 6f, COLOR_NORMAL)

        // An empty box shows a translated placeholder instead of a name, and the count line below
        // is then skipped.
        val ammoDisplay = if (isEmpty) {
            I18n.format("gui.tacz.ammo_box.empty")
        } else {
            localizedAmmoName(ammoId)
        }
        TACZAsciiFontHelper.drawStringWithShadow(fontRenderer, ammoDisplay, 50f, 34f, statusColor)

        if (!isEmpty) {
            // Creative boxes show an infinity sign instead of the slot count.
            val countText = if (isCreative) "∞" else "$count/$maxStack"
            TACZAsciiFontHelper.drawStringWithShadow(fontRenderer, countText, 50f, 46f, statusColor)
        }

        TACZAsciiFontHelper.drawStringWithShadow(fontRenderer, I18n.format("gui.tacz.ammo_box.inventory"), 8f, 72f, COLOR_NORMAL)

        val copyright = I18n.format("gui.tacz.chunk_loader.copyright")
        TACZAsciiFontHelper.drawCenteredStringWithShadow(fontRenderer, copyright, xSize / 2, 165, COLOR_COPYRIGHT)
    }

    private fun getTitleName(): String = menu.ammoBox.getDisplayName()

    /**
     * Resolves the name through the current gun pack snapshot, passing the raw id string as the
     * fallback text.
     */
    private fun localizedAmmoName(ammoId: ResourceLocation): String {
        val snapshot: TACZRuntimeSnapshot = TACZGunPackRuntimeRegistry.getSnapshot()
        val fallback = ammoId.toString()
        return TACZGunPackPresentation.localizedAmmoName(snapshot, ammoId, fallback)
    }

    private companion object {
        val BACKGROUND: ResourceLocation = ResourceLocation("tacz", "textures/gui/ammo_box.png")

        const val COLOR_EMPTY: Int = 0xFFAAAAAA.toInt()

        const val COLOR_NORMAL: Int = 0xFFFFFFFF.toInt()

        const val COLOR_FULL: Int = 0xFF55FF55.toInt()

        const val COLOR_HINT: Int = 0xFFCCCCCC.toInt()

        const val COLOR_COPYRIGHT: Int = 0xFF6A707C.toInt()
    }
}
