/*
 * Supplies a stackable drone item, military or civilian by its constructor flag, that works over
 * two server-side right-clicks: the first locks onto a living entity in the player's line of
 * sight, and the second launches an EntityDrone at it. The lock is an integer TargetId entity id
 * in the stack's tag, with -1 meaning none. raycastEntity picks the entity, and each abort path
 * clears the tag.
 */
package com.tacz.legacy.common.item

import com.tacz.legacy.common.entity.EntityDrone
import net.minecraft.client.util.ITooltipFlag
import net.minecraft.entity.EntityLivingBase
import net.minecraft.entity.player.EntityPlayer
import net.minecraft.item.Item
import net.minecraft.item.ItemStack
import net.minecraft.util.ActionResult
import net.minecraft.util.EnumActionResult
import net.minecraft.util.EnumHand
import net.minecraft.util.math.RayTraceResult
import net.minecraft.util.math.Vec3d
import net.minecraft.util.text.TextComponentTranslation
import net.minecraft.util.text.TextFormatting
import net.minecraft.util.text.translation.I18n
import net.minecraft.world.World
import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly

open class DroneItem(private val isMilitary: Boolean) : Item() {
    init {
        // Stacks to 16, so a launch must clear the lock left on the drones still in the stack.
        field_77777_bU = 16
    }

    @SideOnly(Side.CLIENT)
    override fun func_77624_a(stack: ItemStack, worldIn: World?, tooltip: MutableList<String>, flagIn: ITooltipFlag) {
        val descKey = if (isMilitary) "tooltip.tacz.drone_military.desc" else "tooltip.tacz.drone_civilian.desc"
        val traitKey = if (isMilitary) "tooltip.tacz.drone_military.trait" else "tooltip.tacz.drone_civilian.trait"
        val warningKey = if (isMilitary) "tooltip.tacz.drone_military.warning" else "tooltip.tacz.drone_civilian.warning"
        tooltip.add(TextFormatting.GRAY.toString() + I18n.func_74837_a(descKey))
        tooltip.add("${TextFormatting.GRAY}${TextFormatting.ITALIC}${I18n.func_74837_a("tooltip.tacz.drone.usage")}")
        tooltip.add(TextFormatting.DARK_AQUA.toString() + I18n.func_74837_a(traitKey))
        tooltip.add(TextFormatting.RED.toString() + I18n.func_74837_a(warningKey))
    }

    override fun func_77659_a(worldIn: World, playerIn: EntityPlayer, handIn: EnumHand): ActionResult<ItemStack> {
        val stack = playerIn.func_184586_b(handIn)
        // Runs on the server only; the client returns PASS.
        if (worldIn.field_72995_K) {
            return ActionResult.newResult(EnumActionResult.PASS, stack)
        }

        val tag = stack.func_77978_p()
        // A stack with no tag, or with no TargetId key, reads as -1, which means unlocked.
        val targetId = if (tag != null && tag.func_74764_b("TargetId")) tag.func_74762_e("TargetId") else -1
        if (targetId == -1) {
            // If the ray misses, the use passes without change; if it hits, the entity id is saved
            // and the player is told its name.
            val target = raycastEntity(worldIn, playerIn) ?: return ActionResult.newResult(EnumActionResult.PASS, stack)
            ensureTag(stack).func_74768_a("TargetId", target.func_145782_y())
            playerIn.func_145747_a(TextComponentTranslation("message.tacz.drone.locked", target.func_70005_c_()))
            return ActionResult.newResult(EnumActionResult.SUCCESS, stack)
        }

        // Sneaking while locked drops the lock without launching.
        if (playerIn.func_70093_af()) {
            tag?.func_82580_o("TargetId")
            playerIn.func_145747_a(TextComponentTranslation("message.tacz.drone.cancelled"))
            return ActionResult.newResult(EnumActionResult.SUCCESS, stack)
        }

        // The id is resolved again at launch, so a target that is gone, dead or not a living
        // entity ends the lock.
        val target = worldIn.func_73045_a(targetId)
        if (target == null || !target.func_70089_S() || target !is EntityLivingBase) {
            tag?.func_82580_o("TargetId")
            playerIn.func_145747_a(TextComponentTranslation("message.tacz.drone.invalid"))
            return ActionResult.newResult(EnumActionResult.SUCCESS, stack)
        }
        if (target.field_71093_bK != playerIn.field_71093_bK) {
            tag?.func_82580_o("TargetId")
            playerIn.func_145747_a(TextComponentTranslation("message.tacz.drone.wrong_dimension"))
            return ActionResult.newResult(EnumActionResult.SUCCESS, stack)
        }

        val drone = EntityDrone(worldIn, playerIn, target, isMilitary)
        worldIn.func_72838_d(drone)
        // Each launch uses one drone: a locked stack of 3 leaves 2, and their TargetId is removed,
        // so each needs a new lock.
        stack.func_190918_g(1)
        if (stack.func_190916_E() > 0) {
            ensureTag(stack).func_82580_o("TargetId")
        }
        return ActionResult.newResult(EnumActionResult.SUCCESS, stack)
    }

    // Finds the closest collidable living entity along the player's line of sight within reach.
    private fun raycastEntity(world: World, player: EntityPlayer): EntityLivingBase? {
        val reach = 16.0
        val eyePos: Vec3d = player.func_174824_e(1f)
        val look: Vec3d = player.func_70040_Z()
        val endPos = eyePos.func_72441_c(look.field_72450_a * reach, look.field_72448_b * reach, look.field_72449_c * reach)

        // Candidates lie in the player's box stretched 16 blocks along the look vector and grown
        // by 1, a superset of what the ray can touch.
        val candidates = world.func_72872_a(
            EntityLivingBase::class.java,
            player.func_174813_aQ()
                .func_72321_a(look.field_72450_a * reach, look.field_72448_b * reach, look.field_72449_c * reach)
                .func_186662_g(1.0)
        )
        var closest: EntityLivingBase? = null
        // Starting at 256, which is 16 squared, means only hits within reach win; the strict test
        // keeps the earlier of two equally near hits.
        var closestDistSq = reach * reach
        for (entity in candidates) {
            if (entity == player || !entity.func_70067_L()) continue
            // Boxes are padded by 0.3 before intersecting; e.g. a hit 5 blocks out gives distSq
            // 25, beating any hit farther away.
            val box = entity.func_174813_aQ().func_186662_g(0.3)
            val intercept: RayTraceResult? = box.func_72327_a(eyePos, endPos)
            if (intercept != null && intercept.field_72307_f != null) {
                val distSq = eyePos.func_72436_e(intercept.field_72307_f)
                if (distSq < closestDistSq) {
                    closestDistSq = distSq
                    closest = entity
                }
            }
        }
        // Null when nothing is hit, which the caller turns into PASS.
        return closest
    }
}
