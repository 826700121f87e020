/*
 * Drives a data-pack gun smith table end to end through TestHost. pack() writes one bench, whose
 * tabs are rifle and tacz:ammo, and four recipe files before any test runs; each test then joins
 * its own named player. The tests check three things: the block id on the placed item survives on
 * the server and client tile entities, the pick-block stack and the harvested drop; the screen
 * crafts and consumes materials exactly; and the JEI plugin gets one category for the bench with
 * only its listed recipes.
 */
package com.tacz.legacy.smith

import com.tacz.legacy.TestHost.click
import com.tacz.legacy.TestHost.join
import com.tacz.legacy.TestHost.mc
import com.tacz.legacy.TestHost.packFile
import com.tacz.legacy.TestHost.server
import com.tacz.legacy.TestHost.use
import com.tacz.legacy.common.block.entity.GunSmithTableTileEntity
import com.tacz.legacy.common.item.LegacyItems
import com.tacz.legacy.compat.jei.LegacyGunModPlugin
import mezz.jei.JeiRuntimeStandIn
import net.minecraft.entity.item.EntityItem
import net.minecraft.entity.player.EntityPlayer
import net.minecraft.init.Items
import net.minecraft.item.ItemStack
import net.minecraft.util.ResourceLocation
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test

/** Issue 7: a pack bench, two recipes; unlisted: another tab's, an unknown material's. */
class GunSmithTableTest {
    companion object {
        /**
         * Runs once before all tests, so every test sees the same pack. The rifle needs 2 leather
         * and 5 pistol rounds, and the ammo recipe turns 1 leather into 30 rifle rounds.
         */
        @BeforeClass @JvmStatic fun pack() {
            val d = "testpack/data/testpack"
            val r = "$d/recipes"
            packFile("$d/index/blocks/bench.json", "{}")
            packFile("$d/data/blocks/bench.json", """{"tabs": ["rifle", "tacz:ammo"]}""")
            packFile("$r/rifle.json", """{"result": {"type": "gun", "id": "testpack:rifle"},
                "materials": [{"id": "minecraft:leather", "count": 2}, {"type": "ammo", "id": "testpack:pistol_ammo", "count": 5}]}""")
            packFile("$r/ammo.json", """{"result": {"type": "ammo", "id": "testpack:rifle_ammo", "count": 30}, "materials": [{"id": "minecraft:leather"}]}""")
            packFile("$r/scope.json", """{"result": {"type": "attachment", "id": "testpack:scope"}, "materials": []}""")
            packFile("$r/bad.json", """{"result": {"id": "minecraft:leather"}, "materials": [{"type": "ammo", "id": "x:y"}], "tab": "ammo"}""")
        }
    }

    private val bench = ResourceLocation("testpack:bench")
    private fun ammo(id: String, n: Int) = ItemStack(LegacyItems.AMMO, n).also { LegacyItems.AMMO.setAmmoId(it, ResourceLocation("testpack", id)) }
    /**
     * Puts each stack into the first slot holding ItemStack.EMPTY. With no free slot, indexOf
     * gives -1 and set throws.
     */
    private fun give(p: EntityPlayer, vararg s: ItemStack) = with(p.inventory.mainInventory) { s.forEach { set(indexOf(ItemStack.EMPTY), it) } }
    /**
     * Sorted so that slot order never affects the asserts.
     */
    private fun contents(p: EntityPlayer) = p.inventory.mainInventory.filter { !it.isEmpty }.map(::text).sorted()
    private fun text(s: ItemStack) = "${s.displayName} ${s.count}"

    /**
     * Gives the player a WORKBENCH_A stack tagged with the bench id, then has use place it at x
     * and return its position.
     */
    private fun table(p: EntityPlayer, x: Int) =
        use(p.apply { give(this, ItemStack(LegacyItems.WORKBENCH_A).also { LegacyItems.WORKBENCH_A.setBlockId(it, bench) }) }, x)

    @Test fun placingKeepsBlockId() {
        val placer = join("Placer")
        val pos = table(placer, 0)
        val w = server.getWorld(0)
        val state = mc.world.getBlockState(pos)
        val pick = state.block.getPickBlock(state, mc.objectMouseOver!!, mc.world, pos, mc.player)
        // Server tile entity first, then client.
        val ids = listOf(w, mc.world).map { (it.getTileEntity(pos) as GunSmithTableTileEntity).blockId }
        placer.interactionManager.tryHarvestBlock(pos)
        // single() fails unless the harvest left exactly one item entity in the world.
        val drop = w.field_72996_f.filterIsInstance<EntityItem>().single().item
        // Four ids are compared: the two tile entities, the pick-block stack and the drop, each
        // expected to be testpack:bench.
        assertEquals(List(4) { bench }, ids + listOf(pick, drop).map { LegacyItems.WORKBENCH_A.getBlockId(it) })
    }

    /** Rifle rounds are no pistol rounds; materials over two stacks are taken exactly. */
    @Test fun craftsFromTheScreen() {
        val p = join("Smith")
        // Places the table at x 10, then uses it again at that x, after which the client's
        // openContainer is the table's.
        use(p, table(p, 10).x)
        give(p, ItemStack(Items.field_151116_aA, 2), ammo("rifle_ammo", 9))
        // A raw button-0 packet while holding 9 rifle rounds and no pistol rounds must leave the
        // inventory unchanged.
        mc.playerController.sendEnchantPacket(mc.player.openContainer.windowId, 0)
        assertEquals(listOf("Rifle Rounds 9", "item.leather.name 2"), contents(p))
        // 3 + 2 gives the recipe's 5 pistol rounds, split over two stacks.
        give(p, ammo("pistol_ammo", 3), ammo("pistol_ammo", 2))
        click("Test Rifle")
        click("Craft")
        val made = contents(p)
        // distinct() collapses the server and client lists into one only when they match. Both
        // leather and all 5 pistol rounds must be gone.
        assertEquals(listOf(listOf("Rifle Rounds 9", "Test Rifle 1")), listOf(made, contents(mc.player)).distinct())
        click("ammo")
        // No leather is left, so crafting the 30 rounds must change nothing.
        click("Rifle Rounds x30")
        click("Craft")
        assertEquals(made, contents(p))
    }

    @Test fun jeiGetsCategoryAndRecipes() {
        val jei = JeiRuntimeStandIn.run(LegacyGunModPlugin())
        val uid = "tacz:gun_smith/testpack_bench"
        // One category for the single bench, named from its namespace and path.
        assertEquals(listOf(uid), jei.categories.keys.toList())
        // Only the rifle and ammo recipes out of the four files.
        assertEquals(2, jei.recipes[uid]!!.size)
        val slots = jei.layout(uid, 0).slots.values.map { it.stacks.joinToString(transform = ::text) }
        // Output slot first, then the materials in file order with their counts.
        assertEquals(listOf("Test Rifle 1", "item.leather.name 2", "Pistol Rounds 5"), slots)
        // The subtype interpreter for the catalyst stack must yield the bench's block id.
        assertEquals(bench.toString(), jei.subtypeInterpreters[LegacyItems.GUN_SMITH_TABLE]!!.apply(jei.catalysts[uid]!![0] as ItemStack))
    }
}
