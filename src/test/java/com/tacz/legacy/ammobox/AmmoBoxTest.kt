/*
 * Drives the ammo box's container screen from the client, with real clicks and ticks, and then
 * checks the counts on the server player. A box is always in hotbar slot 0, and container slot 28
 * + k is hotbar k, so the box is container slot 0. The tests cover filling up to the limit, taking
 * rounds when the box holds more than the limit, each click type, and the cases where the screen
 * closes or never opens.
 */
package com.tacz.legacy.ammobox

import com.tacz.legacy.TestHost.join
import com.tacz.legacy.TestHost.mc
import com.tacz.legacy.TestHost.server
import com.tacz.legacy.TestHost.tick
import com.tacz.legacy.client.gui.AmmoBoxScreen
import com.tacz.legacy.common.item.LegacyItems
import net.minecraft.entity.item.EntityItem
import net.minecraft.entity.player.EntityPlayerMP
import net.minecraft.inventory.ClickType
import net.minecraft.item.ItemStack
import net.minecraft.util.EnumHand
import net.minecraft.util.ResourceLocation
import org.junit.Assert.assertEquals
import org.junit.Test

/** Issue 6: the ammo box's screen, filled and emptied by clicks (rifle ammo: 60 a stack, box limit 180). */
class AmmoBoxTest {
    /**
     * An ammo item stack whose ammo id is set to testpack:<path>.
     */
    private fun ammo(path: String, n: Int) = ItemStack(LegacyItems.AMMO, n).also { LegacyItems.AMMO.setAmmoId(it, ResourceLocation("testpack", path)) }

    /**
     * Press and release of the right mouse button, with a tick after each so the server sees both.
     */
    private fun use() { mc.mouseInput(1, true); tick(); mc.mouseInput(1, false); tick() }

    /** Joins with a box in hotbar slot 0 and [items] after it, and right-clicks the box. */
    private fun open(name: String, vararg items: ItemStack) = join(name).also { p ->
        (listOf(ItemStack(LegacyItems.AMMO_BOX)) + items).forEachIndexed { i, s -> p.inventory.mainInventory[i] = s }
        tick(); use()
    }

    /** Clicks container slot [slot] (0 = the box, 28 + k = hotbar k) from the client, then ticks. */
    private fun click(slot: Int, button: Int = 0, type: ClickType = ClickType.PICKUP) {
        mc.playerController.windowClick(mc.player.openContainer.windowId, slot, button, type, mc.player)
        tick()
    }

    private fun EntityPlayerMP.box() = LegacyItems.AMMO_BOX.getAmmoCount(heldItemMainhand)
    /**
     * Gives [rounds in the box, stack on the cursor, hotbar 1, hotbar 2, hotbar 3].
     */
    private fun EntityPlayerMP.counts() = listOf(box(), inventory.itemStack.count) + (1..3).map { inventory.mainInventory[it].count }

    @Test fun fillsToLimitAndShowsIt() {
        val p = open("Filler", ammo("rifle_ammo", 60), ammo("rifle_ammo", 60), ammo("rifle_ammo", 60), ammo("rifle_ammo", 60), ammo("pistol_ammo", 30))
        // For each hotbar slot the test picks up the stack, clicks it onto the box and puts back
        // what is left. The four rifle stacks hold 240 rounds: three of them fill the box to 180,
        // and the fourth stays at 60. The pistol rounds stay at 30 because the box already holds
        // rifle ammo.
        for (k in 1..5) { click(28 + k); click(0); click(28 + k) }
        assertEquals(listOf(180, 60, 30), listOf(p.box()) + (4..5).map { p.inventory.mainInventory[it].count })
        mc.fontRenderer.drawnStrings.clear(); mc.renderFrame(0f)
        val shown = mc.fontRenderer.drawnStrings.map { it.text }
        // The screen shows the ammo's English name and the count over the limit.
        assertEquals(listOf(true, true), listOf("Rifle Rounds" in shown, "180/180" in shown))
        mc.player.closeScreen(); tick()
        val tag = p.heldItemMainhand.tagCompound!!
        // The box keeps its contents in the stack's NBT, under AmmoId and AmmoCount.
        assertEquals("testpack:rifle_ammo" to 180, tag.getString("AmmoId") to tag.getInteger("AmmoCount"))
    }

    /** Rounds stored above the limit (the config lowered since) stay when some are taken, by shift-click or by click. */
    @Test fun roundsAboveTheLimitStay() {
        val p = open("Hoarder")
        val fill = { LegacyItems.AMMO_BOX.run { setAmmoId(p.heldItemMainhand, ResourceLocation("testpack", "rifle_ammo")); setAmmoCount(p.heldItemMainhand, 200) } }
        // Both cases start from 200 rounds. A shift-click moves 180 out and leaves 20, and a
        // right-click takes 90 and leaves 110. Either way the 20 rounds above the limit stay in
        // the box.
        fill(); click(0, 0, ClickType.QUICK_MOVE)
        val afterShift = p.box()
        fill(); click(0, 1)
        assertEquals(listOf(20, 110), listOf(afterShift, p.box()))
    }

    @Test fun clickRules() {
        val p = open("Clicker", ammo("rifle_ammo", 60), ammo("rifle_ammo", 60), ammo("pistol_ammo", 30))
        click(29, 0, ClickType.QUICK_MOVE); click(31, 0, ClickType.QUICK_MOVE)
        click(30); click(0, 1); click(0, 1)
        // Hotbar 1's 60 rounds went into the box and the pistol rounds were refused. The two
        // right-clicks, made while carrying hotbar 2's 60, moved two rounds: box 62, cursor 58.
        assertEquals(listOf(62, 58, 0, 0, 30), p.counts())
        click(0); click(0, 1)
        assertEquals(listOf(60, 60, 0, 0, 30), p.counts())
        click(30); click(0, 0, ClickType.THROW); click(0)
        // The throw dropped one round from the box, which left 59, and the click took those 59
        // onto the cursor. The dropped round is the 1 checked below.
        assertEquals(listOf(0, 59, 0, 60, 30), p.counts())
        click(0); click(0, 0, ClickType.QUICK_MOVE)
        // The shift-click sends the box's rounds to main inventory slot 9, the first slot after
        // the hotbar.
        assertEquals(listOf(0, 0, 0, 60, 30, 59), p.counts() + p.inventory.mainInventory[9].count)
        click(30, 0, ClickType.QUICK_MOVE); click(0, 1, ClickType.THROW)
        // The dropped item entities are the single round and the 60 thrown with button 1.
        assertEquals(listOf(1, 60), server.getWorld(0).field_72996_f.filterIsInstance<EntityItem>().map { it.item.count })
        p.inventory.currentItem = 1; tick()
        // The screen belongs to the box in the selected hotbar slot, so selecting another slot
        // closes it.
        assertEquals(null, mc.currentScreen)
        // from the off hand (the screen binds the main hand's box) nothing opens
        p.inventory.currentItem = 3; mc.player.inventory.currentItem = 3
        p.setHeldItem(EnumHand.OFF_HAND, ItemStack(LegacyItems.AMMO_BOX))
        tick(); use()
        assertEquals(null, mc.currentScreen)
    }
}
