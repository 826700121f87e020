/*
 * Tests the chunk loader block: a per-owner placement limit, its screen for range and mode, what a
 * guest may do, and how tickets are restored when a world reloads. forced() reads the keys of
 * Forge's persistent-chunk map for a world, and loader() returns the loader tile entity at a
 * position, or null if there is none. Placement goes through TestHost.use for the joined client
 * player, or through put() for server-only players.
 */
package com.tacz.legacy.chunk

import com.tacz.legacy.TestHost.click
import com.tacz.legacy.TestHost.join
import com.tacz.legacy.TestHost.mc
import com.tacz.legacy.TestHost.server
import com.tacz.legacy.TestHost.serverPlayer
import com.tacz.legacy.TestHost.tick
import com.tacz.legacy.TestHost.use
import com.tacz.legacy.common.block.entity.ChunkLoaderTileEntity
import com.tacz.legacy.common.block.entity.TargetTileEntity
import com.tacz.legacy.common.item.LegacyItems
import com.tacz.legacy.common.registry.BlockRegisterer.CHUNK_LOADER
import com.tacz.legacy.common.registry.BlockRegisterer.TARGET
import net.minecraft.entity.player.EntityPlayer
import net.minecraft.item.ItemStack
import net.minecraft.nbt.NBTTagCompound
import net.minecraft.util.EnumFacing
import net.minecraft.util.EnumHand
import net.minecraft.util.math.BlockPos
import net.minecraft.util.math.ChunkPos
import net.minecraft.util.text.TextComponentTranslation
import net.minecraft.world.WorldServer
import net.minecraftforge.common.ForgeChunkManager
import org.junit.Assert.assertEquals
import org.junit.Test

/** Issue 8. */
class ChunkLoaderTest {
    private val w get() = server.getWorld(0)
    /**
     * Returns the set of chunks Forge keeps loaded for the world; an active 5×5 loader contributes
     * 25.
     */
    private fun forced(world: WorldServer = w) = ForgeChunkManager.getPersistentChunksFor(world).keySet()
    /**
     * A null tile entity yields null. A tile entity of another type would throw ClassCastException
     * on the cast.
     */
    private fun loader(pos: BlockPos, world: WorldServer = w) = world.getTileEntity(pos) as ChunkLoaderTileEntity?
    private fun hold(p: EntityPlayer, n: Int) = p.apply { setHeldItem(EnumHand.MAIN_HAND, ItemStack(LegacyItems.CHUNK_LOADER, n)) }
    private fun put(p: EntityPlayer, pos: BlockPos) = p.heldItemMainhand.onItemUse(p, w, pos, EnumHand.MAIN_HAND, EnumFacing.UP, 0f, 0f, 0f)

    /** Limit 2: a third is refused, one item back; owners count apart; creative is exempt. */
    @Test fun placeWithinLimit() {
        val p = hold(join("Owner"), 3)
        // Three placements at x 0, 3 and 6. The first two belong to the owner; the third has no
        // loader.
        assertEquals(listOf(p.uniqueID, p.uniqueID, null), listOf(0, 3, 6).map { loader(use(p, it))?.ownerUuid })
        assertEquals("message.tacz.chunk_loader.limit_reached", (p.receivedMessages.last() as TextComponentTranslation).key)
        // Three items were held and two placed, and the refused third comes back, leaving 1.
        assertEquals(1, p.heldItemMainhand.count)
        val c = hold(serverPlayer("C"), 3).apply { capabilities.isCreativeMode = true }
        val others = listOf(hold(serverPlayer("B"), 1), c, c, c)
        // B's single loader does not count toward Owner's limit. Creative C places three in a row,
        // and each loader at x 9 to 12 records its own placer.
        assertEquals(others.map { it.uniqueID }, others.mapIndexed { i, e -> BlockPos(9 + i, 65, 1).let { put(e, it); loader(it)?.ownerUuid } })
    }

    @Test fun screenSetsRangeAndMode() {
        val p = hold(join("User"), 1)
        val pos = use(p, 20)
        // The second use on the placed loader opens its screen.
        use(p, 20)
        click("1×1")
        click("Mode: Redstone")
        // After the "Mode: Redstone" button is clicked, the loader forces chunks with no signal
        // present. Clicking "Mode: Always on" later stops it, so each label names the mode being
        // left.
        assertEquals(1, forced().size)
        click("5×5")
        // A 5×5 range forces 25 chunks.
        assertEquals(25, forced().size)
        click("Mode: Always on")
        assertEquals(true, mc.fontRenderer.drawnStrings.map { it.text }.containsAll(listOf("Range: 5x5 chunks", "Active", "Owner: User", "Position: 20, 65, 1")))
        assertEquals(0, forced().size)
        w.setBlockState(pos.east(), TARGET.defaultState, 3)
        (w.getTileEntity(pos.east()) as TargetTileEntity).trigger()
        // The tick lets the triggered target's signal reach the loader one block west, restoring
        // 25 forced chunks in redstone mode.
        tick()
        assertEquals(25, forced().size)
        click("Mode: Redstone")
        click("Mode: Always on")
        // The two clicks return to redstone mode, which is stored as 0.
        assertEquals(0, loader(pos)!!.mode)
        w.destroyBlock(pos, false)
        assertEquals(0, forced().size)
    }

    /** A guest's screen closes; a creative guest may change the range. */
    @Test fun othersCannotChangeIt() {
        // The loader is placed by a server-only player, so the client's Guest is not its owner.
        val pos = BlockPos(40, 65, 1).also { put(hold(serverPlayer("Owner2"), 1), it) }
        val guest = join("Guest")
        use(guest, 40)
        assertEquals(null, mc.currentScreen)
        // Creative mode is set on both the server-side guest and the client player.
        for (e in listOf(guest, mc.player)) e.capabilities.isCreativeMode = true
        use(guest, 40)
        click("1×1")
        assertEquals(1, loader(pos)!!.range)
    }

    /** Reload: a ticket goes back to its loader, or is released if that is gone. */
    @Test fun ticketsComeBackAfterReload() {
        // Works in dimension 1, with the kept loader at block (0, 70, 0), in chunk (0, 0).
        val (w1, keep) = server.getWorld(1) to BlockPos(0, 70, 0)
        // Both loaders are switched to mode 1, which forces chunks without redstone. The one at x
        // 300 lies in chunk 18.
        for (pos in listOf(keep, BlockPos(300, 70, 0))) w1.setBlockState(pos, CHUNK_LOADER.defaultState, 3).also { loader(pos, w1)!!.setMode(1) }
        val saved = loader(keep, w1)!!.writeToNBT(NBTTagCompound())
        ForgeChunkManager.unloadWorld(w1)
        // The new world rebuilds only the kept loader, from its saved NBT. Block (300, 70, 0) is
        // left empty.
        val w2 = WorldServer(server, 1).apply { setBlockState(keep, CHUNK_LOADER.defaultState, 3); getTileEntity(keep)!!.readFromNBT(saved) }
        ForgeChunkManager.loadWorld(w2)
        // Only the kept loader's ticket comes back, covering chunks x and z from -2 to 2 around
        // (0, 0). The other ticket's chunks are absent because its loader no longer exists.
        assertEquals((-2..2).flatMap { x -> (-2..2).map { ChunkPos(x, it) } }.toSet(), forced(w2))
    }
}
