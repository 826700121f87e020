/*
 * Supplies a stackable grenade that, on a server-side right-click, spawns an EntityGrenade aimed
 * from the player's rotation and uses up one item.
 */
package com.tacz.legacy.common.item

import com.tacz.legacy.common.entity.EntityGrenade
import net.minecraft.client.util.ITooltipFlag
import net.minecraft.entity.player.EntityPlayer
import net.minecraft.item.Item
import net.minecraft.item.ItemStack
import net.minecraft.util.ActionResult
import net.minecraft.util.EnumActionResult
import net.minecraft.util.EnumHand
import net.minecraft.util.text.TextFormatting
import net.minecraft.util.text.translation.I18n
import net.minecraft.world.World
import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly

class GrenadeItem : Item() {
    init {
        field_77777_bU = 16
    }

    @SideOnly(Side.CLIENT)
    override fun func_77624_a(stack: ItemStack, worldIn: World?, tooltip: MutableList<String>, flagIn: ITooltipFlag) {
        // Adds four lines in order: a gray description, gray italic usage, dark aqua trait and red
        // warning.
        tooltip.add(TextFormatting.GRAY.toString() + I18n.func_74837_a("tooltip.tacz.grenade.desc"))
        tooltip.add("${TextFormatting.GRAY}${TextFormatting.ITALIC}${I18n.func_74837_a("tooltip.tacz.grenade.usage")}")
        tooltip.add(TextFormatting.DARK_AQUA.toString() + I18n.func_74837_a("tooltip.tacz.grenade.trait"))
        tooltip.add(TextFormatting.RED.toString() + I18n.func_74837_a("tooltip.tacz.grenade.warning"))
    }

    override fun func_77659_a(worldIn: World, playerIn: EntityPlayer, handIn: EnumHand): ActionResult<ItemStack> {
        val stack = playerIn.func_184586_b(handIn)
        // The client returns PASS; the throw and the item cost happen only on the server.
        if (worldIn.field_72995_K) {
            return ActionResult.newResult(EnumActionResult.PASS, stack)
        }

        val grenade = EntityGrenade(worldIn, playerIn)
        // shootFromRotation receives the thrower before the spawn call adds the grenade to the
        // world.
        grenade.shootFromRotation(playerIn)
        worldIn.func_72838_d(grenade)
        // One grenade is removed per throw, so a stack of 16 allows 16 throws, and the shrunk
        // stack is returned with SUCCESS.
        stack.func_190918_g(1)
        return ActionResult.newResult(EnumActionResult.SUCCESS, stack)
    }
}
