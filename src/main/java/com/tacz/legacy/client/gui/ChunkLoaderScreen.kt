/*
 * Draws the chunk loader control panel from flat coloured rectangles and lets the player pick a
 * load range or toggle the mode. initGui creates one button per entry of
 * ChunkLoaderTileEntity.RANGES, with ids starting at 10, plus a mode button with id 20.
 * actionPerformed turns clicks into network messages carrying the window id and does not change
 * the tile itself. Each foreground frame re-reads the container's tile to refresh the labels, the
 * status dot and which buttons are enabled.
 */
package com.tacz.legacy.client.gui

import com.tacz.legacy.common.block.entity.ChunkLoaderTileEntity
import com.tacz.legacy.common.inventory.ChunkLoaderContainer
import com.tacz.legacy.common.network.TACZNetworkHandler
import com.tacz.legacy.common.network.message.client.ClientMessageChunkLoaderMode
import com.tacz.legacy.common.network.message.client.ClientMessageChunkLoaderSelect
import net.minecraft.client.gui.GuiButton
import net.minecraft.client.gui.inventory.GuiContainer
import net.minecraft.client.renderer.GlStateManager
import net.minecraft.client.resources.I18n
import net.minecraft.entity.player.InventoryPlayer
import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly

/**
 * 区块控制器 GUI —— 半径按钮 + 启用/禁用指示 + 所有者 + 坐标 + 模式切换。
 */
@SideOnly(Side.CLIENT)
class ChunkLoaderScreen(
    private val menu: ChunkLoaderContainer,
    playerInventory: InventoryPlayer
) : GuiContainer(menu) {

    private lateinit var modeButton: GuiButton

    /**
     * This is a getter, so it always reads the tile entity's shared array. Button ids and
     * foreground indexing both depend on its order.
     */
    private val ranges: IntArray get() = ChunkLoaderTileEntity.RANGES

    init {
        xSize = 176
        ySize = 120
    }

    override fun initGui() {
        super.initGui()
        val btnW = 52
        val gap = 7
        val startX = guiLeft + 3
        // Buttons get ids 10+idx and sit 59 px apart (52 wide plus a 7 px gap), so idx 2 starts at
        // guiLeft+3+118.
        ranges.forEachIndexed { idx, r ->
            val b = GuiButton(10 + idx, startX + idx * (btnW + gap), guiTop + 68, btnW, 20, "${r}×${r}")
            buttonList.add(b)
        }
        // 模式切换按钮，位于半径按钮下方居中
        modeButton = GuiButton(20, guiLeft + 38, guiTop + 92, 100, 20, "")
        buttonList.add(modeButton)
    }

    override fun actionPerformed(button: GuiButton) {
        // Id 20 is the mode toggle. With no tile, the current mode is taken as redstone, so the
        // request sent is always-on.
        if (button.id == 20) {
            val tile = menu.tile
            val currentMode = tile?.mode ?: ChunkLoaderTileEntity.MODE_REDSTONE
            val newMode = if (currentMode == ChunkLoaderTileEntity.MODE_ALWAYS_ON) ChunkLoaderTileEntity.MODE_REDSTONE else ChunkLoaderTileEntity.MODE_ALWAYS_ON
            TACZNetworkHandler.sendToServer(ClientMessageChunkLoaderMode(menu.windowId, newMode))
            return
        }
        // Maps a range button back to its index; any id outside 10 to 10+size-1 is ignored.
        val idx = button.id - 10
        if (idx !in ranges.indices) return
        TACZNetworkHandler.sendToServer(ClientMessageChunkLoaderSelect(menu.windowId, ranges[idx]))
    }

    /**
     * This client-side check only decides which buttons are enabled. A missing tile, player or
     * owner grants access. Otherwise the owner, a player allowed permission level 1 commands, or a
     * creative player passes.
     */
    private fun hasAccess(): Boolean {
        val tile = menu.tile ?: return true
        val player = mc.player ?: return true
        val owner = tile.ownerUuid ?: return true
        return player.uniqueID == owner || player.canUseCommand(1, "") || player.capabilities.isCreativeMode
    }

    override fun drawGuiContainerBackgroundLayer(partialTicks: Float, mouseX: Int, mouseY: Int) {
        GlStateManager.color(1f, 1f, 1f, 1f)
        // 现代扁平面板
        drawRect(guiLeft, guiTop, guiLeft + xSize, guiTop + ySize, 0xC01E1E1E.toInt())
        // 顶部强调条
        drawRect(guiLeft, guiTop, guiLeft + xSize, guiTop + 16, 0xFF262A31.toInt())
        drawRect(guiLeft, guiTop + 16, guiLeft + xSize, guiTop + 17, 0xFF101216.toInt())
        // 边框
        drawRect(guiLeft, guiTop, guiLeft + xSize, guiTop + 1, 0xFF454B57.toInt())
        drawRect(guiLeft, guiTop, guiLeft + 1, guiTop + ySize, 0xFF454B57.toInt())
        drawRect(guiLeft, guiTop + ySize - 1, guiLeft + xSize, guiTop + ySize, 0xFF0E1013.toInt())
        drawRect(guiLeft + xSize - 1, guiTop, guiLeft + xSize, guiTop + ySize, 0xFF0E1013.toInt())
    }

    override fun drawGuiContainerForegroundLayer(mouseX: Int, mouseY: Int) {
        val te = menu.tile
        // 标题
        fontRenderer.drawStringWithShadow(I18n.format("block.tacz.chunk_loader"), 10f, 5f, 0xFFFFFF)
        // 当前半径
        val range = te?.range ?: ChunkLoaderTileEntity.DEFAULT_RANGE
        // The range value is passed twice so the translation can show it as both width and height.
        fontRenderer.drawStringWithShadow(I18n.format("gui.tacz.chunk_loader.range", range, range), 10f, 23f, 0xFFFFFF)
        // 状态指示点
        val active = te?.active ?: false
        val statusKey = if (active) "gui.tacz.chunk_loader.active" else "gui.tacz.chunk_loader.inactive"
        // Green when active, grey otherwise; the same colour fills the square dot and its label.
        val statusColor = if (active) 0xFF55FF55.toInt() else 0xFF8A8F98.toInt()
        drawRect(10, 34, 16, 40, statusColor)
        fontRenderer.drawStringWithShadow(I18n.format(statusKey), 22f, 33f, statusColor)
        // 所有者
        val owner = te?.ownerName ?: "—"
        fontRenderer.drawStringWithShadow(I18n.format("gui.tacz.chunk_loader.owner", owner), 10f, 46f, 0xCCCCCC)
        // 坐标
        val posText = te?.getPos()?.let {
            I18n.format("gui.tacz.chunk_loader.pos", it.x, it.y, it.z)
        } ?: "—"
        fontRenderer.drawStringWithShadow(posText, 10f, 59f, 0xFF9CA4B2.toInt())
        // 按钮禁用/启用
        val hasAccess = hasAccess()
        // Skipping id 20 leaves only range buttons, and their list order must match ranges for idx
        // to pick the right value. The button for the current range is disabled so it cannot be
        // selected again.
        buttonList.filter { it.id != 20 }.forEachIndexed { idx, button ->
            val r = ranges[idx]
            button.enabled = hasAccess && r != range
            button.displayString = "${r}×${r}"
        }
        // 模式按钮文本
        val mode = te?.mode ?: ChunkLoaderTileEntity.MODE_REDSTONE
        val modeKey = if (mode == ChunkLoaderTileEntity.MODE_ALWAYS_ON) "gui.tacz.chunk_loader.mode_always_on" else "gui.tacz.chunk_loader.mode_redstone"
        // The mode name is translated first and then formatted into the outer mode_label key.
        modeButton.displayString = I18n.format("gui.tacz.chunk_loader.mode_label", I18n.format(modeKey))
        // The mode button follows the same access check as the range buttons but is never disabled
        // for the current mode.
        modeButton.enabled = hasAccess
        // 版权文字
        val copyright = I18n.format("gui.tacz.chunk_loader.copyright")
        val cw = fontRenderer.getStringWidth(copyright)
        // Centres the text horizontally, so a 100 px string starts at (176-100)/2 = 38.
        fontRenderer.drawStringWithShadow(copyright, (xSize - cw) / 2f, 106f, 0xFF6A707C.toInt())
    }
}
