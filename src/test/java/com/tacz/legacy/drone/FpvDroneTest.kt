/*
 * Flies the first-person drone through client input and checks what the pilot can and cannot do.
 * piloted() equips the item, right-clicks twice to deploy and take control, and returns the one
 * live drone owned by the pilot. released() checks that client control, the server's piloting
 * record and the forced chunks are all cleared. p is set by piloted() or by joining, and @After
 * logs it out after every test.
 */
package com.tacz.legacy.drone

import com.tacz.legacy.TestHost
import com.tacz.legacy.client.fpv.FpvController
import com.tacz.legacy.common.entity.EntityFpvDrone
import com.tacz.legacy.common.item.LegacyItems
import dev.kosmx.playerAnim.api.TransformType
import dev.kosmx.playerAnim.core.util.Vec3f
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess
import net.minecraft.client.renderer.Tessellator
import net.minecraft.entity.item.EntityItem
import net.minecraft.entity.player.EntityPlayerMP
import net.minecraft.init.Items
import net.minecraft.item.ItemStack
import net.minecraft.util.DamageSource
import net.minecraft.util.EnumHand
import net.minecraft.util.ResourceLocation
import net.minecraft.util.text.TextComponentTranslation
import net.minecraftforge.client.event.RenderPlayerEvent
import net.minecraftforge.common.ForgeChunkManager
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent
import org.junit.After
import org.junit.Assert.*
import org.junit.Test

/** Issue 10, FPV drone: the pilot uses the item, clicks and presses keys (jump 57, sneak 42, return B 48). */
class FpvDroneTest {
    private val mc get() = TestHost.mc
    private lateinit var p: EntityPlayerMP

    @After
    fun leave() = TestHost.server.playerList.playerLoggedOut(p)

    /**
     * Holds the key for the given number of ticks, then releases it. One more tick lets the
     * release be handled before the next step.
     */
    private fun press(code: Int, ticks: Int = 1) {
        mc.keyInput(code, ' ', true)
        TestHost.tick(ticks)
        mc.keyInput(code, ' ', false)
        TestHost.tick()
    }

    /**
     * Button 0 is left and 1 is right; a single tick separates press and release.
     */
    private fun click(button: Int) {
        mc.mouseInput(button, true)
        TestHost.tick()
        mc.mouseInput(button, false)
    }

    /**
     * Reads the key of the pilot's last chat message. It throws if there is no message or if the
     * last one is not a TextComponentTranslation.
     */
    private fun said() = (p.receivedMessages.last() as TextComponentTranslation).key

    /** Deploys a drone (as a new pilot at x) and takes control of it. */
    private fun piloted(name: String? = null, x: Double = 0.0): EntityFpvDrone {
        // With no name, the current pilot p deploys again. Later steps in a test use this.
        if (name != null) p = TestHost.join(name).also { mc.player.setPosition(x, 64.0, 0.5) }
        p.setHeldItem(EnumHand.MAIN_HAND, ItemStack(LegacyItems.FPV_DRONE))
        TestHost.tick()
        // The first right-click deploys the drone and the second takes control of it.
        click(1)
        click(1)
        assertTrue(FpvController.isFpvActive())
        // Dead drones are skipped so that a pilot can deploy again after losing one. single still
        // throws if there is no matching live drone, or more than one.
        return p.world.loadedEntityList.single { it is EntityFpvDrone && !it.isDead && it.isOwner(p) } as EntityFpvDrone
    }

    private fun released() {
        assertFalse(FpvController.isFpvActive())
        assertFalse(EntityFpvDrone.isPiloting(p.uniqueID))
        // The pilot's world must have no forced chunks left, so no ticket outlives control.
        assertTrue(ForgeChunkManager.getPersistentChunksFor(p.world).isEmpty)
    }

    @Test
    fun deployedDroneIsFlownAndGuardsThePilot() {
        // A server player stands two blocks ahead of the pilot, within a left-click's reach.
        val pig = TestHost.serverPlayer("Pig").apply { setPosition(0.5, 65.0, 2.5) }
        val d = piloted("A", 0.5)
        // The item stores the drone's entity id under DroneId, and the client camera views through
        // that drone.
        assertEquals(d.entityId, p.heldItemMainhand.tagCompound!!.getInteger("DroneId"))
        assertEquals(d.entityId, mc.renderViewEntity.entityId)
        click(0)
        // the server keeps the pilot's own attacks and pickups back as well
        p.attackTargetEntityWithCurrentItem(pig)
        EntityItem(p.world, p.posX, p.posY, p.posZ, ItemStack(Items.field_151116_aA)).onCollideWithPlayer(p)
        assertEquals(listOf(20f, false), listOf(pig.health, p.inventory.mainInventory.any { it.item == Items.field_151116_aA }))
        val y = d.posY
        // Holding jump for 10 ticks raises the drone more than one block.
        press(57, 10)
        assertTrue(d.posY > y + 1)
        val drawn = mutableListOf<Any>()
        // Records every player rendered. The listener stays registered for the rest of the run.
        MinecraftForge.EVENT_BUS.register(object { @SubscribeEvent fun on(e: RenderPlayerEvent.Post) { drawn += e.entityPlayer } })
        // Reads the x rotation of the pilot's right arm from its animation layer, in degrees.
        val arm = { Math.toDegrees(PlayerAnimationAccess.getPlayerAnimLayer(mc.player).get3DTransform("rightArm", TransformType.ROTATION, 0f, Vec3f.ZERO).x.toDouble()) }
        mc.renderFrame(0f)
        assertFalse(mc.player in drawn)
        // While piloting, the pilot's body is not drawn in the frame and the right arm is raised
        // to -40°.
        assertEquals(-40.0, arm(), 0.5)
        click(1)
        assertEquals("message.tacz.fpv.exited", said())
        released()
        click(0)
        // After the exit, the same left-click hurts the pig.
        assertTrue(pig.health < 20f)
        TestHost.tick(6)
        mc.renderManager.renderEntityStatic(mc.player, 0f, false)
        assertTrue(mc.player in drawn)
        // Six ticks later the body is drawn again and the arm is back at 0°.
        assertEquals(0.0, arm(), 0.5)
    }

    @Test
    fun returnBringsItHomeAndRecallTakesItBack() {
        val d = piloted("B", 10.5)
        // The pilot is moved 60 blocks from where the drone was deployed.
        mc.player.setPosition(70.5, 64.0, 0.5)
        press(48)
        assertTrue(FpvController.isReturning())
        press(48)
        // A second press of B cancels the return and reports it.
        assertEquals(listOf(false, "message.tacz.fpv.return_cancelled"), listOf(FpvController.isReturning(), said()))
        mc.player.setPosition(10.5, 64.0, 0.5)
        // Back at the start, B is held for 5 ticks, which is long enough for the drone to reach
        // home.
        press(48, 5)
        assertEquals("message.tacz.fpv.returned_home", said())
        released()
        click(1)
        mc.keyInput(42, ' ', true)
        click(1)
        mc.keyInput(42, ' ', false)
        // A right-click while sneaking (key 42 held) recalls the drone: it dies and the DroneId
        // tag is removed.
        assertEquals("message.tacz.fpv.recalled", said())
        assertTrue(d.isDead)
        assertFalse(p.heldItemMainhand.tagCompound!!.hasKey("DroneId"))
        released()
    }

    @Test
    fun pilotHoldsTheRemote() {
        piloted("D", 30.5)
        // Clears the recorded draws and bound textures so that only this frame's are seen.
        val draws = Tessellator.getInstance().draws.apply { clear() }
        val textures = mc.textureManager.boundTextures.apply { clear() }
        mc.renderFrame(0f)
        // the hand, before the overlay: the remote's two boxes on its texture
        assertEquals(ResourceLocation("tacz", "textures/entity/fpv_remote.png"), textures[1])
        // Two boxes of six quads with four vertices each give 2 × 6 × 4 = 48.
        assertEquals(48, draws.first().vertices.size)
        // The right-click gives up control, so the test does not end while the drone is being
        // piloted.
        click(1)
    }

    /** A returning drone gives its pilot back when it times out, is destroyed or is unloaded. */
    @Test
    fun returningDroneReleasesItsPilot() {
        val d = piloted("C", 20.5)
        // the return starts within range, then the pilot goes out of its reach
        mc.player.setPosition(100.5, 64.0, 0.5)
        // The return starts 80 blocks from the drone's launch point. The pilot then moves 300
        // blocks away.
        press(48)
        mc.player.setPosition(320.5, 64.0, 0.5)
        // 602 ticks are enough for the return to time out.
        TestHost.tick(602)
        assertEquals("message.tacz.fpv.return_timeout", said())
        released()
        click(1)
        press(48)
        // A player-caused hit of 10 destroys the returning drone and releases its pilot.
        d.attackEntityFrom(DamageSource.causePlayerDamage(p), 10f)
        assertEquals("message.tacz.fpv.destroyed", said())
        released()
        val e = piloted()
        press(48)
        // The pilot is also released when the chunk holding a returning drone unloads.
        p.world.unloadChunk(e.chunkCoordX, e.chunkCoordZ)
        released()
    }

    /** A pilot flying one drone cannot take control of a second. */
    @Test
    fun secondDroneIsRefusedWhilePiloting() {
        piloted("G", 60.5)
        // A second drone owned by the same player is spawned directly, without the item.
        val second = EntityFpvDrone(p.world, p).also { p.world.spawnEntity(it) }
        assertFalse(second.startControl(p))
        click(1)
    }

    /** Issue 18.1: a hotbar key pressed while piloting changes no slot after the exit. */
    @Test
    fun pressesWhilePilotingAreDropped() {
        piloted("F", 50.5)
        // Key code 3 is the 2 key, the hotbar key for slot index 1. The selected slot must still
        // be 0 after the exit.
        press(3)
        click(1)
        released()
        TestHost.tick()
        assertEquals(0, mc.player.inventory.currentItem)
    }

    /** Issue 18.2: a return press made before piloting starts no return. */
    @Test
    fun returnPressBeforePilotingIsDropped() {
        p = TestHost.join("E").also { mc.player.setPosition(40.5, 64.0, 0.5) }
        press(48)
        piloted()
        TestHost.tick()
        // B was pressed before control began, so the last message is the entry, not a return.
        assertEquals("message.tacz.fpv.entered", said())
        click(1)
    }
}
