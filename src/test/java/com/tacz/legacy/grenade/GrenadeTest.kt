package com.tacz.legacy.grenade

import com.tacz.legacy.TestHost
import com.tacz.legacy.common.entity.EntityGrenade
import com.tacz.legacy.common.item.LegacyItems
import net.minecraft.entity.Entity
import net.minecraft.entity.player.EntityPlayerMP
import net.minecraft.init.Blocks
import net.minecraft.item.ItemStack
import net.minecraft.util.EnumHand
import net.minecraft.util.math.BlockPos
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.event.entity.living.LivingHurtEvent
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent
import org.junit.After
import org.junit.Assert.*
import org.junit.Test

/** Issue 11: a player on a stone floor (y 63; wall at z 5, roof at [top]) right-clicks with grenades. */
class GrenadeTest {
    private val mc get() = TestHost.mc
    private lateinit var p: EntityPlayerMP

    @After
    fun leave() = TestHost.server.playerList.playerLoggedOut(p)

    private fun thrown(name: String, x: Int, pitch: Float, top: Int, yaw: Float = 0f): EntityGrenade {
        p = TestHost.join(name)
        for (bx in x - 2..x + 2) for (z in -30..5) for (y in 63..66) {
            if (y == 63 || y == top || z == 5) p.world.setBlockState(BlockPos(bx, y, z), Blocks.STONE.defaultState)
        }
        mc.player.setPosition(x + 0.5, 64.0, 0.5)
        mc.player.rotationPitch = pitch
        mc.player.rotationYaw = yaw
        p.setHeldItem(EnumHand.MAIN_HAND, ItemStack(LegacyItems.GRENADE, 2))
        TestHost.tick()
        mc.mouseInput(1, true)
        TestHost.tick()
        mc.mouseInput(1, false)
        assertEquals(1, p.heldItemMainhand.count)
        return p.world.loadedEntityList.single { it is EntityGrenade && it.thrower == p } as EntityGrenade
    }

    /** Thrown at the wall it comes back, lies on the floor, and its explosion hurts one beside it, blamed on the thrower. */
    @Test
    fun grenadeBouncesBackAndExplodesWhereItLies() {
        val g = thrown("A", 0, 0f, 0)
        val pig = TestHost.serverPlayer("Pig")
        var by: Entity? = null
        MinecraftForge.EVENT_BUS.register(object {
            @SubscribeEvent
            fun hurt(e: LivingHurtEvent) { if (e.entity == pig) by = e.source.trueSource }
        })
        var far = 0.0
        repeat(99) {
            if (g.isDead) return@repeat
            far = maxOf(far, g.posZ)
            pig.setPosition(g.posX + 1, 64.0, g.posZ)
            TestHost.tick()
        }
        assertTrue(g.isDead && far > 3 && g.posZ < 0.5)
        assertEquals(64.0, g.posY, 0.05)
        assertTrue(pig.health < 20f)
        assertSame(p, by)
    }

    /** Thrown straight up under a low ceiling, it falls back to the floor instead of hanging under the ceiling. */
    @Test
    fun ceilingBounceFallsToTheFloor() {
        val g = thrown("B", 20, -90f, 66)
        repeat(99) { if (!g.isDead) TestHost.tick() }
        assertEquals(64.0, g.posY, 0.05)
    }

    /** Thrown steeply down, it comes back up off the floor top at 0.42 of its fall speed (less 1 % air friction). */
    @Test
    fun steepThrowBouncesOffTheFloor() {
        val g = thrown("D", 60, 60f, 0)
        var fall = 0.0
        repeat(20) { if (g.motionY <= 0) { fall = g.motionY - 0.035; TestHost.tick() } }
        assertTrue(fall < -0.05)
        assertEquals(-fall * 0.42 * 0.99, g.motionY, 1e-9)
        assertEquals(64.0, g.posY - g.motionY, 1e-9)
    }

    /** Thrown down at 25° along the floor (away from the wall), it lands, slides and rests on the floor before its fuse ends. */
    @Test
    fun floorThrowComesToRest() {
        val g = thrown("C", 40, 25f, 0, 180f)
        TestHost.tick(45)
        assertEquals(listOf(false, 64.0, 0.0, 0.0), listOf(g.isDead, g.posY, g.motionX, g.motionZ))
    }
}
