/*
 * Screen state is the tab, the page within it and the selected recipe, and the whole button list
 * is rebuilt when the tab or page changes. Button ids carry the meaning: a recipe button's id is
 * the recipe's index in the container, tabs start at TAB_ID and the paging and craft buttons sit
 * above them. Recipe labels, tab enablement and the craft button's state are recomputed on every
 * foreground draw, so selecting a recipe needs no rebuild.
 */
package com.tacz.legacy.client.gui

import com.tacz.legacy.common.application.gunsmith.LegacyGunSmithRecipe
import com.tacz.legacy.common.application.gunsmith.LegacyGunSmithingRuntime
import com.tacz.legacy.common.inventory.GunSmithTableContainer
import net.minecraft.client.gui.GuiButton
import net.minecraft.client.gui.inventory.GuiContainer
import net.minecraft.client.renderer.GlStateManager
import net.minecraft.client.resources.I18n
import net.minecraft.entity.player.InventoryPlayer
import net.minecraft.util.text.TextFormatting
import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly

/**
 * Gun smith table screen: a button per tab, the selected tab's recipes (green when the player has
 * the materials), the chosen recipe's materials as have/need, and a craft button that asks the
 * server to craft it.
 */
@SideOnly(Side.CLIENT)
class GunSmithTableScreen(
    private val menu: GunSmithTableContainer,
    private val playerInventory: InventoryPlayer,
) : GuiContainer(menu) {

    private var tabIndex = 0
    private var page = 0
    private var selected: LegacyGunSmithRecipe? = null
    private lateinit var craftButton: GuiButton

    /**
     * Recipes of the current tab, or an empty list when tabIndex is outside the container's tabs,
     * for example when it has none.
     */
    private val tabRecipes: List<LegacyGunSmithRecipe>
        get() = menu.tabs.getOrNull(tabIndex)?.let(menu::recipesOf) ?: emptyList()

    init {
        xSize = 230
        ySize = 166
    }

    override fun initGui() {
        super.initGui()
        rebuildButtons()
    }

    private fun rebuildButtons() {
        buttonList.clear()
        // Tabs share the width inside a 6 px margin on each side, capped at 56: with 3 tabs (230 -
        // 12) / 3 = 72 becomes 56, and with 5 tabs each gets 43.
        val tabWidth = if (menu.tabs.isEmpty()) 0 else minOf(56, (xSize - 12) / menu.tabs.size)
        menu.tabs.forEachIndexed { i, tab ->
            buttonList.add(GuiButton(TAB_ID + i, guiLeft + 6 + i * tabWidth, guiTop + 16, tabWidth, 18, tab.substringAfter(':')))
        }
        // At most ROWS recipes of the current page; the blank label is filled in each frame by
        // drawGuiContainerForegroundLayer.
        tabRecipes.drop(page * ROWS).take(ROWS).forEachIndexed { row, recipe ->
            buttonList.add(GuiButton(menu.recipes.indexOf(recipe), guiLeft + 6, guiTop + 38 + row * 20, 110, 18, ""))
        }
        buttonList.add(GuiButton(PREV_ID, guiLeft + 6, guiTop + 142, 20, 18, "<"))
        buttonList.add(GuiButton(NEXT_ID, guiLeft + 96, guiTop + 142, 20, 18, ">"))
        craftButton = GuiButton(CRAFT_ID, guiLeft + 122, guiTop + 142, 102, 18, I18n.format("gui.tacz.gun_smith_table.craft"))
        buttonList.add(craftButton)
    }

    override fun actionPerformed(button: GuiButton) {
        // The paging and craft ids are all above TAB_ID, so they must be matched before the range
        // test for tabs; anything below TAB_ID is a recipe index.
        when {
            button.id == CRAFT_ID -> selected?.let {
                // The recipe's index in the container travels in the vanilla enchant-item packet
                // for this window; nothing is sent while no recipe is selected.
                mc.playerController.sendEnchantPacket(menu.windowId, menu.recipes.indexOf(it))
            }
            button.id == PREV_ID -> if (page > 0) { page--; rebuildButtons() }
            // Advances only while a later page has recipes: with 12 recipes, pages 0 and 1 advance
            // (5 and 10 are below 12) and page 2 stops (15 is not).
            button.id == NEXT_ID -> if ((page + 1) * ROWS < tabRecipes.size) { page++; rebuildButtons() }
            // A new tab starts at its first page with nothing selected.
            button.id >= TAB_ID -> { tabIndex = button.id - TAB_ID; page = 0; selected = null; rebuildButtons() }
            else -> selected = menu.recipes.getOrNull(button.id)
        }
    }

    override fun drawGuiContainerBackgroundLayer(partialTicks: Float, mouseX: Int, mouseY: Int) {
        GlStateManager.color(1f, 1f, 1f, 1f)
        drawRect(guiLeft, guiTop, guiLeft + xSize, guiTop + ySize, 0xC01E1E1E.toInt())
        drawRect(guiLeft, guiTop, guiLeft + xSize, guiTop + 14, 0xFF262A31.toInt())
        drawRect(guiLeft + 120, guiTop + 38, guiLeft + xSize - 4, guiTop + 138, 0xFF15171B.toInt())
    }

    override fun drawGuiContainerForegroundLayer(mouseX: Int, mouseY: Int) {
        val title = LegacyGunSmithingRuntime.workbenchIcon(menu.blockId).displayName
        fontRenderer.drawString(title, 6, 4, 0xFFFFFF)
        for (button in buttonList) {
            when {
                // The current tab's button is disabled to mark it; the paging and craft buttons
                // are not touched here.
                button.id >= TAB_ID && button.id < PREV_ID -> button.enabled = button.id - TAB_ID != tabIndex
                button.id < TAB_ID -> {
                    val recipe = menu.recipes[button.id]
                    val colour = if (menu.canCraft(recipe)) TextFormatting.GREEN else TextFormatting.GRAY
                    val count = recipe.result.count.takeIf { it > 1 }?.let { " x$it" } ?: ""
                    val mark = if (recipe == selected) "> " else ""
                    button.displayString = "$mark$colour${recipe.result.displayName}$count"
                }
            }
        }
        if (menu.recipes.isEmpty()) {
            fontRenderer.drawString(I18n.format("gui.tacz.gun_smith_table.empty"), 8, 42, 0xAAAAAA)
        }
        val recipe = selected
        // Re-evaluated each frame, so it follows what canCraft reports while the screen stays
        // open.
        craftButton.enabled = recipe != null && menu.canCraft(recipe)
        if (recipe == null) return
        fontRenderer.drawString(I18n.format("gui.tacz.gun_smith_table.materials"), 124, 40, 0xFFFFFF)
        recipe.materials.forEachIndexed { i, material ->
            val have = LegacyGunSmithingRuntime.countMaterial(playerInventory, material)
            // The material is named by its preview stack, else by the first stack its ingredient
            // matches, else "?".
            val name = (material.previewStack ?: material.ingredient.matchingStacks.firstOrNull())?.displayName ?: "?"
            val colour = if (have >= material.count) 0x55FF55 else 0xFF5555
            fontRenderer.drawString("$have/${material.count} $name", 124, 52 + i * 10, colour)
        }
    }

    private companion object {
        const val ROWS = 5
        /** Recipe buttons use the recipe's index in the container, below [TAB_ID]. */
        const val TAB_ID = 10000
        const val PREV_ID = 20000
        const val NEXT_ID = 20001
        const val CRAFT_ID = 20002
    }
}
