/*
 * Drives a client and a server test host through block and item features: a target block's
 * redstone pulse, a statue that keeps one item, a ballistic vest worn as chest armour, remapping
 * of old registry ids, the ammo-box stack-size config and the start record. Block tests place
 * their blocks in dimension 0 at y 65, z 2, each in its own x column, and use() right-clicks them
 * from the joined client player. The config tests share tacz.cfg on disk and read the result back
 * through the boxes getter, so each one sets the stack size itself before it checks anything.
 */
package com.tacz.legacy.block

import com.tacz.legacy.TACZLegacy
import com.tacz.legacy.TestHost
import com.tacz.legacy.TestHost.click
import com.tacz.legacy.TestHost.join
import com.tacz.legacy.TestHost.mc
import com.tacz.legacy.TestHost.server
import com.tacz.legacy.TestHost.serverPlayer
import com.tacz.legacy.TestHost.tick
import com.tacz.legacy.api.entity.IGunOperator
import com.tacz.legacy.common.block.entity.StatueTileEntity
import com.tacz.legacy.common.foundation.BootstrapDiagnostics
import com.tacz.legacy.common.foundation.BootstrapStep
import com.tacz.legacy.common.item.LegacyItems
import com.tacz.legacy.common.registry.BlockRegisterer
import com.tacz.legacy.common.registry.LegacyCreativeTabs
import com.tacz.legacy.common.registry.LegacySoundEvents
import net.minecraft.block.Block
import net.minecraft.block.material.Material
import net.minecraft.block.state.IBlockState
import net.minecraft.entity.item.EntityItem
import net.minecraft.init.Blocks
import net.minecraft.init.Items
import net.minecraft.inventory.EntityEquipmentSlot
import net.minecraft.item.Item
import net.minecraft.item.ItemStack
import net.minecraft.util.DamageSource
import net.minecraft.util.EnumFacing
import net.minecraft.util.EnumHand
import net.minecraft.util.NonNullList
import net.minecraft.util.ResourceLocation
import net.minecraft.util.math.BlockPos
import net.minecraft.world.World
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.event.RegistryEvent.MissingMappings
import net.minecraftforge.fml.client.IModGuiFactory
import net.minecraftforge.fml.client.event.ConfigChangedEvent
import net.minecraftforge.fml.common.Mod
import net.minecraftforge.fml.common.registry.ForgeRegistries
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File

/** Issue 9: target, statue, vest, renamed ids, config and start record, from the client's start. */
class BlocksTest {
    /**
     * This is a getter, not a cached value, so every use asks the server for dimension 0 again.
     */
    private val w get() = server.getWorld(0)

    /** The joined client player, at column [x], right-clicks the block at (x, 65, 2). */
    private fun use(x: Int) {
        // Only the position is set here, centred in column x. The click relies on the player's
        // current facing to reach the block two blocks ahead at eye height.
        mc.player.setPosition(x + .5, 64.0, .5)
        // Mouse button 1 is the right button. The tick between press and release lets the client
        // handle the press as a use before the button goes up.
        tick(); mc.mouseInput(1, true); tick(); mc.mouseInput(1, false)
    }

    @Test fun targetSignalsForFortyTicks() {
        join("Marksman")
        // Destructures the two-element list. a is hit by the client player's right-click in column
        // 0, and b is hit by a server-side shot in column 5.
        val (a, b) = listOf(BlockPos(0, 65, 2), BlockPos(5, 65, 2))
        for (pos in listOf(a, b)) w.setBlockState(pos, BlockRegisterer.TARGET.defaultState, 3)
        // a lamp behind the stone beside a sees the power come and go
        val lit = mutableListOf<Boolean>()
        // The stone carries the target's power one block east. The anonymous block two east of a
        // therefore sees the signal only through that stone. Its neighborChanged records
        // isBlockPowered on every update, which gives the on/off sequence asserted below.
        w.setBlockState(a.east(), Blocks.STONE.defaultState, 3)
        w.setBlockState(a.east().east(), object : Block(Material.ROCK) {
            override fun neighborChanged(state: IBlockState, world: World, pos: BlockPos, blockIn: Block, fromPos: BlockPos) { lit += world.isBlockPowered(pos) }
        }.defaultState, 3)
        // 15 after the hit, 0 forty ticks later (the target's random ticks may reset it sooner, as it means to)
        val signal = { pos: BlockPos -> (0..40).map { if (it > 0) tick(); w.getRedstonePower(pos, EnumFacing.UP) }.let { listOf(it.first(), it.last()) } }
        use(0)
        assertEquals(listOf(15, 0), signal(a))
        assertEquals(listOf(true, false), lit)
        // The hit sound is found on the client's sound handler by comparing its location with the
        // registered event's name.
        assertEquals(true, mc.soundHandler.playedSounds.any { it.soundLocation == LegacySoundEvents.TARGET_BLOCK_HIT.soundName })
        val shooter = serverPlayer("Shooter").apply { setPosition(5.5, 64.0, .5) }
        shooter.setHeldItem(EnumHand.MAIN_HAND, LegacyItems.MODERN_KINETIC_GUN.createGunStack(ResourceLocation("testpack:rifle"))
            .also { LegacyItems.MODERN_KINETIC_GUN.setCurrentAmmoCount(it, 5) })
        // The tick and the 300 ms wait get past the gun's draw. In GunplayTest.shootResultChoice,
        // a shot right after equipping returns IS_DRAWING.
        tick(); Thread.sleep(300)
        // Yaw 0 faces +z, so the shot leaves from z .5 at eye height and enters b at z 2.
        IGunOperator.fromLivingEntity(shooter).shoot(0f, 0f, 0L); tick()
        assertEquals(listOf(15, 0), signal(b))
    }

    @Test fun statueKeepsOneItem() {
        val p = join("Curator")
        val pos = BlockPos(10, 65, 2)
        w.setBlockState(pos, BlockRegisterer.STATUE.defaultState, 3)
        // Casts the tile entity at pos and reads the count of its stored stack.
        val stored = { (w.getTileEntity(pos) as StatueTileEntity).storedItem.count }
        // Sums the stack counts of every EntityItem in the world's field_72996_f list, so it
        // counts dropped items, not item entities.
        val drops = { w.field_72996_f.filterIsInstance<EntityItem>().sumOf { it.item.count } }
        p.inventory.mainInventory[0] = ItemStack(Items.field_151116_aA, 5)
        // The first click stores one of the five. The second, with four still in hand, neither
        // stores another nor drops one, giving [1, 4, 0].
        use(10); use(10)
        assertEquals(listOf(1, 4, 0), listOf(stored(), p.heldItemMainhand.count, drops()))
        p.inventory.mainInventory[0] = ItemStack.EMPTY
        // With an empty hand the click takes the item out, but it ends up as a dropped entity:
        // stored 0, drops 1.
        use(10)
        assertEquals(listOf(0, 1), listOf(stored(), drops()))
        p.inventory.mainInventory[0] = ItemStack(Items.field_151116_aA)
        use(10)
        // Passing false drops no block item. Only the stored item falls, joining the one already
        // lying there, for 2.
        w.destroyBlock(pos, false)
        assertEquals(2, drops())
    }

    @Test fun vestProtectsAsChestArmour() {
        val p = serverPlayer("Guard")
        val vest = LegacyItems.BALLISTIC_VEST
        p.setHeldItem(EnumHand.MAIN_HAND, ItemStack(vest))
        // Right-using the vest moves it from the hand into the chest slot.
        p.heldItemMainhand.useItemRightClick(w, p, EnumHand.MAIN_HAND)
        p.attackEntityFrom(DamageSource("test"), 10f)
        val chest = p.getItemStackFromSlot(EntityEquipmentSlot.CHEST)
        // Armour 8 against 10 damage: vanilla armour keeps max(8/5, 8 - 10/2) = 3 of 25, so 10 ×
        // 22/25 = 8.8 gets through. Health ends at 11.2, which is above 11.
        assertEquals(listOf(vest, 8, true), listOf(chest.item, p.totalArmorValue, p.health > 11f))
        // the host passes a null type for the main armour layer
        assertEquals("tacz:textures/models/armor/ballistic_vest_layer_1.png", vest.getArmorTexture(chest, p, EntityEquipmentSlot.CHEST, null))
    }

    @Test fun oldIdsRemapByAlias() {
        TestHost.boot()
        // Two block mappings with ids 0 and 1: one old target id and one name with no alias.
        val blocks = listOf("target_block", "gone").mapIndexed { i, path -> MissingMappings.Mapping<Block>(ForgeRegistries.BLOCKS, ResourceLocation("tacz", path), i) }
        val item = MissingMappings.Mapping<Item>(ForgeRegistries.ITEMS, ResourceLocation("tacz", "drone"), 9)
        MinecraftForge.EVENT_BUS.post(MissingMappings(ForgeRegistries.BLOCKS, blocks))
        MinecraftForge.EVENT_BUS.post(MissingMappings(ForgeRegistries.ITEMS, listOf(item)))
        // The alias maps target_block to TARGET and drone to DRONE_CIVILIAN. "gone" is left
        // unmapped, so its target stays null.
        assertEquals(listOf(BlockRegisterer.TARGET, null, LegacyItems.DRONE_CIVILIAN), blocks.map { it.target } + item.target)
    }

    /**
     * Collects the ammo box's creative-tab variants and reads their ammo counts, sorted ascending.
     * Each expected value below is the stack size times 30 or times 60.
     */
    private val boxes get() = NonNullList.create<ItemStack>().also { LegacyItems.AMMO_BOX.getSubItems(LegacyCreativeTabs.AMMO, it) }.map { LegacyItems.AMMO_BOX.getAmmoCount(it) }.sorted()
    private val cfg get() = File(TestHost.gameDir, "config/tacz.cfg")

    /** Writes ammoBoxStackSize=[size] into tacz.cfg, whatever it held; with [reload] the mod rereads it. */
    private fun stackSize(size: Int, reload: Boolean) {
        // Only an existing ammoBoxStackSize=digits entry is replaced. If the file has none, its
        // text is written back unchanged.
        cfg.writeText(cfg.readText().replace(Regex("ammoBoxStackSize=\\d+"), "ammoBoxStackSize=$size"))
        if (reload) changed("tacz")
    }

    /**
     * The arguments are mod id, a null config id, no world running and no restart needed. Only the
     * mod id varies between posts.
     */
    private fun changed(mod: String) = MinecraftForge.EVENT_BUS.post(ConfigChangedEvent.OnConfigChangedEvent(mod, null, false, false))

    @Test fun configChangeTakesEffect() {
        TestHost.boot()
        stackSize(3, true)
        stackSize(2, false)
        // The event for "other" leaves size 3, giving [90, 180], although the file already says 2.
        // Only the event for "tacz" rereads it, giving [60, 120].
        val after = listOf("other", "tacz").map { changed(it); boxes }
        assertEquals(listOf(listOf(90, 180), listOf(60, 120)), after)
    }

    @Test fun configScreenDoneSetsTheLimitAndFile() {
        // Finds the gui factory by the class name in TACZLegacy's @Mod annotation and creates it
        // by reflection.
        val factory = Class.forName(TACZLegacy::class.java.getAnnotation(Mod::class.java).guiFactory).newInstance() as IModGuiFactory
        factory.initialize(mc)
        stackSize(3, true)
        // edits ammoBoxStackSize to 5, then leaves by Escape or by Done
        val after = listOf({ mc.keyInput(1, '\u0000', true) }, { click("gui.done") }).map { leave ->
            mc.displayGuiScreen(factory.createConfigGui(null))
            click("ammoBoxStackSize")
            // Key 14 is backspace. Four presses clear the field, then key 6 types '5'.
            repeat(4) { mc.keyInput(14, '\b', true) }; mc.keyInput(6, '5', true)
            leave()
            listOf(mc.currentScreen == null, boxes, "ammoBoxStackSize=5" in cfg.readText())
        }
        // Escape (key 1) closes the screen but keeps size 3 and leaves the file without 5. Done
        // applies 5 at once (5 × 30 = 150, 5 × 60 = 300) and writes it to the file.
        assertEquals(listOf(listOf(true, listOf(90, 180), false), listOf(true, listOf(150, 300), true)), after)
    }

    @Test fun startRecordsItsStepsInOrder() {
        TestHost.boot()
        // The record must hold every BootstrapStep, in declaration order, with nothing extra.
        assertEquals(BootstrapStep.values().toList(), BootstrapDiagnostics.snapshot())
    }
}
