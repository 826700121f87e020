/*
 * Supplies a single controller item that deploys an EntityFpvDrone when the player has no live one
 * loaded, and otherwise toggles first-person control of that drone on the server. The stack's tag
 * holds the drone's entity id as DroneId, with -1 meaning none. When that id no longer names a
 * live drone owned by the player, the code scans the loaded entity list for one. A plain
 * right-click enters control and a sneak right-click recalls the drone, and each change is
 * mirrored to the player's client with ServerMessageFpvControlState.
 */
package com.tacz.legacy.common.item

import com.tacz.legacy.common.entity.EntityFpvDrone
import com.tacz.legacy.common.network.TACZNetworkHandler
import com.tacz.legacy.common.network.message.event.ServerMessageFpvControlState
import net.minecraft.client.util.ITooltipFlag
import net.minecraft.entity.player.EntityPlayer
import net.minecraft.entity.player.EntityPlayerMP
import net.minecraft.item.Item
import net.minecraft.item.ItemStack
import net.minecraft.util.ActionResult
import net.minecraft.util.EnumActionResult
import net.minecraft.util.EnumHand
import net.minecraft.util.text.TextComponentTranslation
import net.minecraft.util.text.TextFormatting
import net.minecraft.util.text.translation.I18n
import net.minecraft.world.World
import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly

class FpvDroneItem : Item() {
    init {
        // Stack size is 1: the item is never used up, it only points at its drone.
        field_77777_bU = 1
    }

    @SideOnly(Side.CLIENT)
    override fun func_77624_a(stack: ItemStack, worldIn: World?, tooltip: MutableList<String>, flagIn: ITooltipFlag) {
        tooltip.add(TextFormatting.GRAY.toString() + I18n.func_74837_a("tooltip.tacz.fpv_drone.desc"))
        tooltip.add("${TextFormatting.GRAY}${TextFormatting.ITALIC}${I18n.func_74837_a("tooltip.tacz.fpv_drone.usage")}")
        tooltip.add(TextFormatting.DARK_AQUA.toString() + I18n.func_74837_a("tooltip.tacz.fpv_drone.trait"))
    }

    override fun func_77659_a(worldIn: World, playerIn: EntityPlayer, handIn: EnumHand): ActionResult<ItemStack> {
        val stack = playerIn.func_184586_b(handIn)
        if (worldIn.field_72995_K) {
            return ActionResult.newResult(EnumActionResult.PASS, stack)
        }

        // Control state is sent over the network to this player, so a server player is required;
        // any other player type passes.
        val mp = playerIn as? EntityPlayerMP ?: return ActionResult.newResult(EnumActionResult.PASS, stack)

        val tag = stack.func_77978_p()
        // An id that names some other entity type becomes null through the safe cast below, which
        // triggers the fallback scan.
        val droneId = if (tag != null && tag.func_74764_b("DroneId")) tag.func_74762_e("DroneId") else -1
        val drone = if (droneId != -1) worldIn.func_73045_a(droneId) as? EntityFpvDrone else null
        // Fall back to any live drone owned by the player when the stored id is stale.
        val resolvedDrone = drone?.takeIf { it.func_70089_S() && it.isOwner(playerIn) }
            ?: worldIn.field_72996_f.firstOrNull { it is EntityFpvDrone && it.func_70089_S() && it.isOwner(playerIn) } as? EntityFpvDrone

        if (resolvedDrone != null && resolvedDrone.func_70089_S() && resolvedDrone.isOwner(playerIn)) {
            if (resolvedDrone.isControlled()) {
                // A drone that is already under control makes the use pass with no message and no
                // state change.
                return ActionResult.newResult(EnumActionResult.PASS, stack)
            }

            if (playerIn.func_70093_af()) {
                // Recall clears DroneId and sends false to the client, so the next use relies on
                // the scan to find this drone again if it is still loaded and alive.
                resolvedDrone.stopControl(true)
                tag?.func_82580_o("DroneId")
                TACZNetworkHandler.sendToPlayer(ServerMessageFpvControlState(resolvedDrone.func_145782_y(), false), mp)
                playerIn.func_145747_a(TextComponentTranslation("message.tacz.fpv.recalled"))
            } else if (resolvedDrone.startControl(playerIn)) {
                TACZNetworkHandler.sendToPlayer(ServerMessageFpvControlState(resolvedDrone.func_145782_y(), true), mp)
                playerIn.func_145747_a(TextComponentTranslation("message.tacz.fpv.entered"))
            } else {
                playerIn.func_145747_a(TextComponentTranslation("message.tacz.fpv.unavailable"))
            }
            return ActionResult.newResult(EnumActionResult.SUCCESS, stack)
        }

        val existing = worldIn.field_72996_f.firstOrNull { it is EntityFpvDrone && it.func_70089_S() && it.isOwner(playerIn) } as? EntityFpvDrone
        if (existing != null) {
            ensureTag(stack).func_74768_a("DroneId", existing.func_145782_y())
            if (existing.startControl(playerIn)) {
                TACZNetworkHandler.sendToPlayer(ServerMessageFpvControlState(existing.func_145782_y(), true), mp)
                playerIn.func_145747_a(TextComponentTranslation("message.tacz.fpv.entered"))
            } else {
                playerIn.func_145747_a(TextComponentTranslation("message.tacz.fpv.unavailable"))
            }
            return ActionResult.newResult(EnumActionResult.SUCCESS, stack)
        }

        // This branch runs only when no owned live drone was found. The stale id is dropped, and
        // the fresh drone's id is stored so the next use can enter control.
        tag?.func_82580_o("DroneId")
        val newDrone = EntityFpvDrone(worldIn, playerIn)
        worldIn.func_72838_d(newDrone)
        ensureTag(stack).func_74768_a("DroneId", newDrone.func_145782_y())
        playerIn.func_145747_a(TextComponentTranslation("message.tacz.fpv.deployed"))
        return ActionResult.newResult(EnumActionResult.SUCCESS, stack)
    }

}
