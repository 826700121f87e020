/*
 * Checks, on the connected client, the third-person gun pose and the PlayerAnimator clips. Before
 * any boot, the class writes a small pack "a" with an smg whose clips turn the right arm by 10
 * (hold), 20 (aim), 30 (reload) or 40 (fire) degrees and the right leg by 5. It also captures the
 * "tacz" logger. Each test sets up a state, ticks, and reads rotations back in whole degrees: from
 * the model after a render, or from the player's animation layer. The remaining tests cover a
 * switch of gun, a respawn, and whether a player can still be garbage-collected.
 */
package com.tacz.legacy.anim

import com.mojang.authlib.GameProfile
import com.tacz.legacy.TestHost
import com.tacz.legacy.TestHost.mc
import com.tacz.legacy.TestHost.packFile
import com.tacz.legacy.TestHost.tick
import com.tacz.legacy.api.entity.IGunOperator
import com.tacz.legacy.client.compat.playeranimator.animation.RotationAdjustmentModifier
import com.tacz.legacy.common.item.LegacyItems
import dev.kosmx.playerAnim.api.TransformType
import dev.kosmx.playerAnim.core.util.Vec3f
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess
import net.minecraft.client.entity.AbstractClientPlayer
import net.minecraft.client.entity.EntityOtherPlayerMP
import net.minecraft.client.renderer.entity.RenderPlayer
import net.minecraft.entity.player.EntityPlayerMP
import net.minecraft.item.ItemStack
import net.minecraft.util.EnumHand
import net.minecraft.util.ResourceLocation
import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.core.LogEvent
import org.apache.logging.log4j.core.Logger
import org.apache.logging.log4j.core.appender.AbstractAppender
import org.apache.logging.log4j.core.config.Property
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import java.lang.ref.WeakReference
import java.util.UUID
import kotlin.math.roundToInt

/** Issue 13: gun poses and PlayerAnimator clips of the players a client sees. */
class ThirdPersonAnimTest {
    companion object {
        val log = StringBuilder()

        @BeforeClass @JvmStatic
        fun pack() {
            // Builds the bones JSON for one clip, with only the right arm's x rotation set to
            // [deg]. The tests read these values back as 10, 20, 30 and 40.
            val b = { deg: Int -> """{"head": {"rotation": [0, 0, 0]}, "rightArm": {"rotation": [$deg, 0, 0]}}""" }
            packFile("a/data/a/index/guns/smg.json", """{"display": "a:smg"}""")
            packFile("a/data/a/data/guns/smg.json", """{"ammo_amount": 30, "draw_time": 0, "reload": {"feed": {"empty": 9}}}""")
            packFile("a/assets/a/display/guns/smg.json", """{"third_person_animation": "x", "player_animator_3rd": "a:smg.player_animation"}""")
            // This display names a player_animator file that is never written, which is where the
            // "1 missing" in the expected log line comes from.
            packFile("a/assets/a/display/guns/lost.json", """{"player_animator_3rd": "a:lost.player_animation"}""")
            packFile("a/assets/a/player_animator/smg.player_animation.json", """{"animations": {
                "hold_upper": {"loop": true, "bones": ${b(10)}}, "aim_upper": {"loop": true, "bones": ${b(20)}},
                "reload_upper": {"animation_length": 1, "bones": ${b(30)}}, "normal_fire_upper": {"animation_length": 1, "bones": ${b(40)}},
                "hold_lower": {"loop": true, "bones": {"rightLeg": {"rotation": [5, 0, 0]}}}}}""")
            (LogManager.getLogger("tacz") as Logger).addAppender(object : AbstractAppender("anim", null, null, true, Property.EMPTY_ARRAY) {
                // Keeps each message the "tacz" logger formats, so a test can search the text.
                override fun append(event: LogEvent) { log.append(event.message.formattedMessage) }
            }.apply { start() })
        }

        /**
         * Puts an empty stack in the main hand, or a modern kinetic gun whose gun id is [id].
         */
        fun arm(player: EntityPlayerMP, gun: Boolean = true, id: String = "a:smg") = player.setHeldItem(EnumHand.MAIN_HAND, if (!gun) ItemStack.EMPTY else
            LegacyItems.MODERN_KINETIC_GUN.run { ItemStack(this).also { setGunId(it, ResourceLocation(id)) } })

        /**
         * Converts radians to degrees (180/π) and rounds, so the asserts can compare whole
         * numbers.
         */
        fun deg(v: Float) = (v * 57.29578f).roundToInt()
    }

    @Test
    fun poseFollowsLook() {
        val player = TestHost.join("Pose")
        arm(player)
        TestHost.server.tick()
        // The previous pitch is set as well, so that the interpolation at partial tick 1 gives
        // exactly 30 on both sides.
        listOf(player, mc.player).forEach { it.rotationPitch = 30f; it.prevRotationPitch = 30f }
        val renderer = mc.renderManager.getEntityRenderObject<AbstractClientPlayer>(mc.player) as RenderPlayer
        val model = renderer.mainModel
        // Renders the client player, then reads field_78795_f of the head and of the right arm in
        // degrees.
        val pose = { mc.renderManager.renderEntityStatic(mc.player, 1f, false); listOf(model.bipedHead, model.bipedRightArm).map { deg(it.field_78795_f) } }
        pose()
        assertEquals(-0.4f, model.bipedRightArm.field_78796_g, 1e-4f)
        renderer.renderRightArm(mc.player) // first person: no third-person pose
        // The first-person arm draw passes ageInTicks 0, so ModelBipedMixin skips the pose and the
        // value stays at 0.
        assertEquals(0f, model.bipedRightArm.field_78796_g)
        tick(2)
        assertEquals(listOf(30, 40), pose())
        arm(player, false)
        tick(10)
        // With no gun the head still follows the pitch, but the right arm goes back to 0.
        assertEquals(listOf(30, 0), pose())
    }

    @Test
    fun clipsFollowPlay() {
        TestHost.boot()
        assertTrue("reference 2, loaded 5/6 files (18 clips, 1 missing)" in log)
        val steve = TestHost.join("Steve")
        val alex = TestHost.serverPlayer("Alex")
        // Steve has a connected client, while Alex exists only on the server.
        listOf(steve, alex).forEach { arm(it); it.capabilities.isCreativeMode = true }
        tick(3)
        val part = { p: AbstractClientPlayer, name: String ->
            deg(PlayerAnimationAccess.getPlayerAnimLayer(p).get3DTransform(name, TransformType.ROTATION, 0f, Vec3f.ZERO).x) }
        // With the gun simply held, hold_upper gives 10 and hold_lower gives 5.
        assertEquals(listOf(10, 5), listOf(part(mc.player, "rightArm"), part(mc.player, "rightLeg")))
        mc.keyInput(47, ' ', true) // V: melee, with no melee attachment: no clip
        tick(1)
        mc.keyInput(47, ' ', false)
        assertEquals(10, part(mc.player, "rightArm"))
        mc.mouseInput(1, true)
        tick(10)
        // Holding the right mouse button aims, and the aim clip gives 20.
        assertEquals(20, part(mc.player, "rightArm"))
        mc.keyInput(19, ' ', true) // R: reload
        tick(2)
        mc.keyInput(19, ' ', false)
        assertEquals(30, part(mc.player, "rightArm"))
        tick(25)
        // The reload clip is 1 long. Once it ends, the arm falls back to the aim clip, since the
        // right button is still held.
        assertEquals(20, part(mc.player, "rightArm"))
        mc.mouseInput(1, false)
        IGunOperator.fromLivingEntity(alex).shoot(0f, 0f, 0L)
        tick(1)
        // Alex shoots on the server. The client's copy of Alex, found by entity id, plays the fire
        // clip at 40.
        assertEquals(40, part(mc.world.getEntityByID(alex.entityId) as AbstractClientPlayer, "rightArm"))
        arm(steve, false)
        tick(10)
        assertEquals(listOf(0, 0), listOf(part(mc.player, "rightArm"), part(mc.player, "rightLeg")))
    }

    /** The rotation modifier kept for a player does not keep that player from being collected. */
    @Test
    fun rotationModifierLetsThePlayerGo() {
        TestHost.join("Watcher")
        val gone = modifiedPlayer()
        // Up to 50 rounds of garbage collection, 10 ms apart, stopping as soon as the player is
        // collected.
        repeat(50) { if (gone.get() != null) { System.gc(); Thread.sleep(10) } }
        assertNull(gone.get())
    }

    /**
     * Only a WeakReference to the player is kept, and the player is never added to the world.
     * RotationAdjustmentModifier.get therefore holds the last strong reference, if it holds one at
     * all.
     */
    private fun modifiedPlayer() =
        WeakReference(EntityOtherPlayerMP(mc.world, GameProfile(UUID.randomUUID(), "Gone")).also { RotationAdjustmentModifier.get(it) })

    /** A respawned client player (same UUID, new world) is posed by its new layers alone. */
    @Test
    fun respawnDropsTheOldLayers() {
        val player = TestHost.join("Again")
        arm(player)
        tick(3)
        // Joins again with the same player. The client gets a new world and new layers.
        mc.joinServer(TestHost.server, player)
        tick(3)
        arm(player, false)
        tick(10)
        // After unarming, the new layer must show 0. Any old layer still in use would keep its own
        // rotation.
        assertEquals(0, deg(PlayerAnimationAccess.getPlayerAnimLayer(mc.player).get3DTransform("rightArm", TransformType.ROTATION, 0f, Vec3f.ZERO).x))
    }

    /** From the smg to the standard pack's rifle (the default clips): the rifle's hold_upper replaces the smg's. */
    @Test
    fun gunSwitchChangesPose() {
        val player = TestHost.join("Swap")
        arm(player)
        tick(3)
        val arm = { deg(PlayerAnimationAccess.getPlayerAnimLayer(mc.player).get3DTransform("rightArm", TransformType.ROTATION, 0f, Vec3f.ZERO).x) }
        assertEquals(10, arm())
        // Changes the held gun to the standard pack's rifle without changing hands. The rifle uses
        // the default clips, whose hold_upper gives -50 where the smg's gave 10.
        arm(player, id = "testpack:rifle")
        tick(20)
        assertEquals(-50, arm())
    }
}
