/*
 * Makes a chest-slot armor piece from a material registered once through EnumHelper when the
 * companion object is initialized. Its tooltip shows two translated lines, and its texture is one
 * fixed path.
 */
package com.tacz.legacy.common.item

import net.minecraft.client.util.ITooltipFlag
import net.minecraft.entity.Entity
import net.minecraft.init.Items
import net.minecraft.init.SoundEvents
import net.minecraft.inventory.EntityEquipmentSlot
import net.minecraft.item.ItemArmor
import net.minecraft.item.ItemStack
import net.minecraft.util.text.TextFormatting
import net.minecraft.util.text.translation.I18n
import net.minecraft.world.World
import net.minecraftforge.common.util.EnumHelper
import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly

class BallisticVestItem : ItemArmor(
    MATERIAL,
    RENDER_INDEX,
    EntityEquipmentSlot.CHEST
) {
    @SideOnly(Side.CLIENT)
    override fun func_77624_a(
        stack: ItemStack,
        worldIn: World?,
        tooltip: MutableList<String>,
        flagIn: ITooltipFlag
    ) {
        tooltip.add(TextFormatting.GRAY.toString() + I18n.func_74837_a("tooltip.tacz.ballistic_vest.desc"))
        tooltip.add(TextFormatting.DARK_AQUA.toString() + I18n.func_74837_a("tooltip.tacz.ballistic_vest.trait"))
    }

    /**
     * The same texture path is returned for every stack, entity, slot and layer type.
     */
    override fun getArmorTexture(stack: ItemStack, entity: Entity, slot: EntityEquipmentSlot, type: String?): String? =
        "tacz:textures/models/armor/ballistic_vest_layer_1.png"

    companion object {
        private const val RENDER_INDEX = 0

        /**
         * requireNotNull makes class initialization throw if EnumHelper returns no material,
         * rather than leaving a null material. Of the four protection values, only the third entry
         * is nonzero, matching the chest slot used above.
         */
        private val MATERIAL: ItemArmor.ArmorMaterial = requireNotNull(
            EnumHelper.addArmorMaterial(
                "tacz_ballistic_vest",
                "ballistic_vest",
                220,
                intArrayOf(0, 0, 8, 0),
                9,
                SoundEvents.field_187728_s,
                2.5F
            )
        ).setRepairItem(ItemStack(Items.field_151116_aA))
    }
}
