/*
 * Supplies the mod's config screen, built from the loaded config.
 */
package com.tacz.legacy.client

import com.tacz.legacy.TACZLegacy
import com.tacz.legacy.common.config.LegacyConfigManager
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiScreen
import net.minecraftforge.common.config.ConfigElement
import net.minecraftforge.fml.client.IModGuiFactory
import net.minecraftforge.fml.client.config.GuiConfig
import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly

/** Named by TACZLegacy's @Mod: Forge's config screen over tacz.cfg. */
@SideOnly(Side.CLIENT)
class TACZGuiFactory : IModGuiFactory {
    override fun initialize(minecraftInstance: Minecraft) {}

    override fun hasConfigGui() = true

    override fun createConfigGui(parentScreen: GuiScreen?): GuiScreen {
        // Throws if the config is still null, so LegacyConfigManager.init in preInit must have run
        // first.
        val config = LegacyConfigManager.config!!
        // The children of every category are merged into one flat list. The screen therefore lists
        // all entries together, not the categories.
        val elements = config.categoryNames.flatMap { ConfigElement(config.getCategory(it)).childElements }
        return GuiConfig(parentScreen, elements, TACZLegacy.MOD_ID, false, false, TACZLegacy.MOD_ID)
    }

    override fun runtimeGuiCategories(): Set<IModGuiFactory.RuntimeOptionCategoryElement>? = null
}
