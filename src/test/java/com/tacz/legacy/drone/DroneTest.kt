package com.tacz.legacy.drone

import com.tacz.legacy.TestHost
import com.tacz.legacy.common.entity.EntityDrone
import com.tacz.legacy.common.item.LegacyItems
import net.minecraft.entity.EntityList
import net.minecraft.entity.player.EntityPlayerMP
import net.minecraft.item.ItemStack
import net.minecraft.nbt.NBTTagCompound
import net.minecraft.util.EnumHand
import net.minecraft.util.text.TextComponentTranslation
import org.junit.After
import org.junit.Assert.*
import org.junit.Test

/** Issue 10, homing drone: the owner, looking along +z, right-clicks with two drones (sneaking: key 42). */
class DroneTest {
    private val mc get() = TestHost.mc
    private lateinit var p: EntityPlayerMP

    @After
    fun leave() = TestHost.server.playerList.playerLoggedOut(p)

    private fun owner(name: String, x: Double) {
        p = TestHost.join(name)
        mc.player.setPosition(x, 64.0, 0.5)
        p.setHeldItem(EnumHand.MAIN_HAND, ItemStack(LegacyItems.DRONE_CIVILIAN, 2))
    }

    private fun use(sneak: Boolean = false): String {
        mc.keyInput(42, ' ', sneak)
        TestHost.tick()
        mc.mouseInput(1, true)
        TestHost.tick()
        mc.mouseInput(1, false)
        mc.keyInput(42, ' ', false)
        return (p.receivedMessages.last() as TextComponentTranslation).key
    }

    private fun locked() = p.heldItemMainhand.tagCompound?.hasKey("TargetId") == true

    @Test
    fun lockedDroneHitsItsTarget() {
        owner("A", 0.5)
        val t = TestHost.serverPlayer("TA").apply { setPosition(0.5, 64.0, 8.5) }
        assertEquals("message.tacz.drone.locked", use())
        assertEquals("message.tacz.drone.cancelled", use(sneak = true))
        assertFalse(locked())
        use()
        use()
        assertEquals(1, p.heldItemMainhand.count)
        assertFalse(locked())
        TestHost.tick(20)
        assertTrue(t.health < 20f)
    }

    /** A drone saved in flight finds its target when loaded, though the target's entity id has changed. */
    @Test
    fun savedDroneFindsItsTarget() {
        owner("C", 20.5)
        val gone = TestHost.serverPlayer("TC").apply { setPosition(20.5, 64.0, 8.5) }
        use()
        use()
        // saved, then loaded after the target has joined again (as an entity with a new id)
        val saved = NBTTagCompound().also { tag -> p.world.loadedEntityList.single { it is EntityDrone }.apply { writeToNBTOptional(tag); setDead() } }
        TestHost.server.playerList.playerLoggedOut(gone)
        TestHost.tick()
        val t = TestHost.serverPlayer("TC").apply { setPosition(20.5, 64.0, 8.5) }
        p.world.spawnEntity(EntityList.createEntityFromNBT(saved, p.world))
        TestHost.tick(20)
        assertTrue(t.health < 20f)
    }

    /** A lock on a target that died or is in another dimension is dropped instead of launching. */
    @Test
    fun lostTargetClearsTheLock() {
        owner("B", 10.5)
        for (key in listOf("invalid", "wrong_dimension")) {
            val t = TestHost.serverPlayer(key).apply { setPosition(10.5, 64.0, 4.5) }
            use()
            assertTrue(locked())
            if (key == "invalid") t.setDead() else t.dimension = 1
            assertEquals("message.tacz.drone.$key", use())
            assertFalse(locked())
        }
        assertEquals(2, p.heldItemMainhand.count)
    }
}
