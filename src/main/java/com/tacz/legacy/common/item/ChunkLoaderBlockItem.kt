/*
 * Wraps a chunk loader block as an item that is placed only in the TACTICAL tab, with a fixed
 * translated name and three extra tooltip lines after the base tooltip.
 */
package com.tacz.legacy.common.item

import com.tacz.legacy.common.registry.LegacyCreativeTabs
import net.minecraft.block.Block
import net.minecraft.client.util.ITooltipFlag
import net.minecraft.creativetab.CreativeTabs
import net.minecraft.item.ItemStack
import net.minecraft.util.text.TextFormatting
import net.minecraft.util.text.translation.I18n
import net.minecraft.world.World
import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly

class ChunkLoaderBlockItem(block: Block) : LegacyBlockItem(block) {
    init {
        // requireNotNull throws if the block has no registry name yet, so the block must be named
        // before this item is built; the item then reuses that same name.
        setRegistryName(requireNotNull(block.registryName))
        // The tab is set here and also returned by getCreativeTabs, so both lookups agree on
        // TACTICAL.
        func_77637_a(LegacyCreativeTabs.TACTICAL)
    }

    override fun getCreativeTabs(): Array<CreativeTabs> =
        arrayOf(LegacyCreativeTabs.TACTICAL)

    /**
     * The name comes from one translation key and ignores the stack.
     */
    override fun func_77653_i(stack: ItemStack): String =
        I18n.func_74837_a("block.tacz.chunk_loader")

    @SideOnly(Side.CLIENT)
    override fun func_77624_a(
        stack: ItemStack,
        worldIn: World?,
        tooltip: MutableList<String>,
        flagIn: ITooltipFlag
    ) {
        // The base tooltip lines come first, and the description, usage and trait lines are
        // appended after them.
        super.func_77624_a(stack, worldIn, tooltip, flagIn)
        tooltip.add(TextFormatting.GRAY.toString() + I18n.func_74837_a("tooltip.tacz.chunk_loader.desc"))
        tooltip.add(TextFormatting.GRAY.toString() + TextFormatting.ITALIC + I18n.func_74837_a("tooltip.tacz.chunk_loader.usage"))
        tooltip.add(TextFormatting.DARK_AQUA.toString() + I18n.func_74837_a("tooltip.tacz.chunk_loader.trait"))
    }
}
