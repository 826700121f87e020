/*
 * Writes a test pack of guns and attachments, then drives aiming, shooting, reloading, fire modes,
 * melee, the kill feed and gun sounds. It uses key bindings on the client player Steve, or direct
 * IGunOperator calls on server-side players, each at its own x. hold() puts a gun in slot 0, waits
 * past the draw, resets the client's look to pitch 0 and yaw 0, and clears recorded sounds, so
 * sounds() lists only what follows. Cooldowns rest on wall-clock sleeps: at 60000 rpm the shot
 * interval is 1 ms, so a 2 ms sleep is enough between shots of the test guns.
 */
package com.tacz.legacy.gun

import com.tacz.legacy.TestHost
import com.tacz.legacy.TestHost.tick
import com.tacz.legacy.api.entity.IGunOperator
import com.tacz.legacy.api.entity.ShootResult.*
import com.tacz.legacy.api.item.attachment.AttachmentType
import com.tacz.legacy.api.item.gun.FireMode
import com.tacz.legacy.client.event.KillFeedState
import com.tacz.legacy.client.input.LegacyKeyBindings as Keys
import com.tacz.legacy.client.sound.TACZClientSoundHandle
import com.tacz.legacy.common.entity.EntityKineticBullet
import com.tacz.legacy.common.item.LegacyItems
import com.tacz.legacy.common.network.message.event.KillStreakTracker
import net.minecraft.client.renderer.Tessellator
import net.minecraft.client.settings.KeyBinding
import net.minecraft.entity.EntityLivingBase
import net.minecraft.entity.SharedMonsterAttributes.*
import net.minecraft.entity.player.EntityPlayerMP
import net.minecraft.init.Blocks
import net.minecraft.item.ItemStack
import net.minecraft.util.CombatRules
import net.minecraft.util.ResourceLocation
import net.minecraft.util.math.BlockPos
import org.junit.Assert.*
import org.junit.BeforeClass
import org.junit.Test

/** Spread-free guns "exact" (heat, damage by distance) and "bolt"; a bayonet; an extended magazine. */
private fun gunPack() {
    val dir = "testpack/data/testpack"
    // Each gun gets an index file showing it as testpack:rifle, and a data file with shared
    // fields: 30 rounds, 60000 rpm, zero draw time and zero standing spread. Each gun's own fields
    // are appended to these. "exact" overheats on its third quick shot because max_heat is 2. It
    // deals 8 within 10 blocks and 4 out to 99, with half ignoring armour. "bolt" needs 0.3 s of
    // bolt action and fills to 40 with an extended magazine.
    for ((id, data) in listOf("exact" to """"heat": {"max_heat": 2}, "bullet": {"damage": 8,
        "extra_damage": {"armor_ignore": 0.5, "damage_adjust": [{"distance": 10, "damage": 8}, {"distance": 99, "damage": 4}]}}""",
        "bolt" to """"extended_mag_ammo_amount": [40], "fire_mode": ["semi", "auto"], "bolt": "manual_action", "bolt_action_time": 0.3,
        "reload": {"feed": {"empty": 0.1, "tactical": 0.1}, "cooldown": {"empty": 0.1, "tactical": 0.1}}, "recoil": {"pitch": 2}, "bullet": {"damage": 30}""",
        "flame" to """"bullet": {"damage": 1, "ignite": true}""", "plain" to """"bullet": {"damage": 1}""")) {
        TestHost.packFile("$dir/index/guns/$id.json", """{"display": "testpack:rifle"}""")
        TestHost.packFile("$dir/data/guns/$id.json", """{"ammo": "testpack:rifle_ammo", "ammo_amount": 30, "rpm": 60000, "draw_time": 0, "inaccuracy": {"stand": 0}, $data}""")
    }
    // The type of each of these attachments is its own id.
    for ((id, data) in listOf("bayonet" to """"melee": {"damage": 5, "distance": 3, "range_angle": 45}""", "extended_mag" to """"extended_mag_level": 1""")) {
        TestHost.packFile("$dir/index/attachments/$id.json", """{"type": "$id", "display": "testpack:scope"}""")
        TestHost.packFile("$dir/data/attachments/$id.json", "{$data}")
    }
    // Both attachments are muzzles, so only one can be fitted to a gun at a time.
    for ((id, data) in listOf("igniter" to """"ignite": true""", "quiet" to """"silence": {"addend": 24}""")) {
        TestHost.packFile("$dir/index/attachments/$id.json", """{"type": "muzzle", "display": "testpack:scope"}""")
        TestHost.packFile("$dir/data/attachments/$id.json", "{$data}")
    }
}

private lateinit var steve: EntityPlayerMP
private val gun = LegacyItems.MODERN_KINETIC_GUN
private val mc get() = TestHost.mc
private val world get() = TestHost.server.getWorld(0)

private fun at(name: String, x: Double, z: Double) = TestHost.serverPlayer(name).apply { setPosition(x, 64.0, z) }
private fun op(p: EntityLivingBase) = IGunOperator.fromLivingEntity(p)
private fun ammo(p: EntityLivingBase = steve) = gun.getCurrentAmmoCount(p.heldItemMainhand)
private fun bullets() = world.loadedEntityList.filterIsInstance<EntityKineticBullet>()
private fun sounds() = mc.soundHandler.playedSounds.map { (it as TACZClientSoundHandle).soundId.path }
/**
 * The movement speed is 0.1 with nothing held, 0.097 with the rifle, and 0.097 × 0.7 while aiming.
 */
private fun speed() = steve.getEntityAttribute(MOVEMENT_SPEED).attributeValue
private fun EntityPlayerMP.put(slot: Int, stack: ItemStack) = inventory.setInventorySlotContents(slot, stack)
/**
 * Empties the held gun's magazine while leaving the stack in place.
 */
private fun EntityPlayerMP.unload() = gun.setCurrentAmmoCount(heldItemMainhand, 0)
private fun rl(id: String) = ResourceLocation("testpack:$id")
private fun rounds(n: Int) = ItemStack(LegacyItems.AMMO, n).also { LegacyItems.AMMO.setAmmoId(it, rl("rifle_ammo")) }
private fun box(n: Int) = ItemStack(LegacyItems.AMMO_BOX).also { LegacyItems.AMMO_BOX.setAmmoId(it, rl("rifle_ammo")); LegacyItems.AMMO_BOX.setAmmoCount(it, n) }

/**
 * init changes the stack before it goes into slot 0. The 310 ms sleep clears both the draw and the
 * 0.3 s bolt time.
 */
private fun hold(p: EntityPlayerMP = steve, id: String = "bolt", ammo: Int = 30, init: (ItemStack) -> Unit = {}) {
    p.put(0, gun.createGunStack(rl(id)).also { gun.setCurrentAmmoCount(it, ammo); init(it) })
    tick()
    Thread.sleep(310)
    mc.player.rotationPitch = 0f
    mc.player.rotationYaw = 0f
    mc.soundHandler.playedSounds.clear()
}

private fun press(key: KeyBinding) {
    // setKeyBindState marks the key down and onTick counts one press, so the press is seen even
    // though the key is released after a single tick.
    KeyBinding.setKeyBindState(key.keyCode, true)
    KeyBinding.onTick(key.keyCode)
    tick()
    KeyBinding.setKeyBindState(key.keyCode, false)
    tick()
}

/** Issues 4 and 5 ("4.1": issue 4, job 1). */
class GunplayTest {
    companion object {
        @BeforeClass @JvmStatic
        fun join() {
            // The pack is written first, then Steve joins once for the whole class.
            gunPack()
            steve = TestHost.join("Steve")
        }
    }

    private val attack get() = mc.gameSettings.keyBindAttack

    /**
     * Two ticks, each after 110 ms, cover the 0.1 s feed and 0.1 s cooldown of a "bolt" reload.
     */
    private fun waitTicks() = repeat(2) {
        Thread.sleep(110)
        tick()
    }

    /** 4.1: base timestamp synced on join; a held gun is drawn and slows by its weight; put away, cleared. */
    @Test
    fun holdingDrawsAndPutAwayClears() {
        // Both the server and the client copy must hold a base timestamp above 0.
        assertTrue(op(steve).dataHolder.baseTimestamp > 0 && op(mc.player).dataHolder.baseTimestamp > 0)
        hold(id = "rifle")
        assertNotNull(op(steve).currentGunItem)
        // Holding the rifle lowers the speed from 0.1 to 0.097.
        assertEquals(0.097, speed(), 1e-6)
        // the server takes no left-click attack with a gun in hand
        val punched = at("Punched", 1.5, 0.5)
        steve.attackTargetEntityWithCurrentItem(punched)
        assertEquals(20f, punched.health)
        steve.put(0, ItemStack.EMPTY)
        tick()
        assertNull(op(steve).currentGunItem)
        assertEquals(0.1, speed(), 1e-6)
    }

    /** 4.2: the use key aims; progress reaches 1 in the aim time (4 ticks). */
    @Test
    fun useKeyAimsInAimTime() {
        hold(id = "rifle")
        // KeyBinding codes mouse buttons as button - 100, so -99 is the right button, the use key.
        KeyBinding.setKeyBindState(-99, true)
        tick()
        assertTrue(op(steve).synIsAiming)
        tick(3)
        // Aiming progress rises by 0.25 per tick: 0.75 after the first tick plus three, and 1
        // after the fourth.
        assertEquals(0.75f, op(mc.player).synAimingProgress)
        tick()
        assertEquals(1f, op(mc.player).synAimingProgress)
        tick()
        // Aiming multiplies the held-gun speed by 0.7, giving 0.0679.
        assertEquals(0.097 * 0.7, speed(), 1e-6)
        KeyBinding.setKeyBindState(-99, false)
        tick()
    }

    /** 4.3: the attack key hurts the target, the count shows at once; empty: dry fire; others hear shots. */
    @Test
    fun attackKeyFiresAtTarget() {
        val target = at("Target", -5.5, 0.5)
        hold(id = "rifle")
        mc.player.rotationPitch = 3f
        // Yaw 90 faces -x, toward the target at x -5.5, and pitch 3 aims slightly down.
        mc.player.rotationYaw = 90f
        val old = bullets()
        KeyBinding.setKeyBindState(-100, true)
        tick()
        KeyBinding.setKeyBindState(-100, false)
        // The client stack shows 29 before any further tick.
        assertEquals(29, gun.getCurrentAmmoCount(mc.player.heldItemMainhand))
        val shot = (bullets() - old).single()
        tick()
        assertTrue(target.health < 20f)
        steve.unload()
        Thread.sleep(110)
        press(attack)
        // The empty gun fires no bullet and plays "dry" instead.
        assertTrue((bullets() - old - shot).isEmpty())
        assertEquals("dry", sounds().last())
        val bob = at("Bob", 3.5, 0.5)
        hold(bob, "rifle")
        assertEquals(SUCCESS, op(bob).shoot(0f, 0f, 0L))
        // The client hears Bob's shot at Bob's x of 3.5.
        assertEquals(3.5f, mc.soundHandler.playedSounds.last().xPosF)
    }

    /** 4.4: a bullet stops at a block, and dies with its chunk. */
    @Test
    fun bulletStopsAtBlockAndGoesWithChunk() {
        val dan = at("Dan", 40.5, 0.5)
        val behind = at("Behind", 40.5, 6.5)
        hold(dan, "exact")
        // The stone at z 3 stands between Dan and the player behind at z 6.5.
        world.setBlockState(BlockPos(40, 65, 3), Blocks.STONE.defaultState)
        val old = bullets()
        op(dan).shoot(0f, 0f, 0L)
        val stopped = (bullets() - old).single()
        tick()
        assertTrue(stopped.isDead)
        assertEquals(20f, behind.health)
        Thread.sleep(2)
        // A 2 ms sleep passes the 1 ms interval. This shot goes straight up and its chunk is then
        // unloaded; x 40 lies in chunk 2.
        op(dan).shoot(-90f, 0f, 0L)
        val flying = (bullets() - old).single()
        world.unloadChunk(2, 0)
        assertTrue(flying.isDead)
        hold(dan, "rifle")
        op(dan).shoot(-90f, 0f, 0L)
        val up = (bullets() - old).single()
        tick(19)
        assertFalse(up.isDead)
        // The upward rifle bullet survives 19 ticks and is dead after the 20th.
        tick()
        assertTrue(up.isDead)
    }

    /** 4: ShootResult choice. */
    @Test
    fun shootResultChoice() {
        val carl = at("Carl", 9.5, 0.5)
        val shoot = { op(carl).shoot(-90f, 0f, 0L) }
        // The shoot results are checked in order: no gun; just equipped; one shot, then an
        // immediate second that is still cooling; empty; creative fires without ammo and leaves 0;
        // "exact" gives two shots before overheating.
        assertEquals(NOT_DRAW, shoot())
        carl.put(0, gun.createGunStack(rl("rifle")))
        tick()
        assertEquals(IS_DRAWING, shoot())
        Thread.sleep(300)
        assertEquals(listOf(SUCCESS, COOL_DOWN), listOf(shoot(), shoot()))
        carl.unload()
        Thread.sleep(110)
        assertEquals(NO_AMMO, shoot())
        carl.capabilities.isCreativeMode = true
        assertEquals(SUCCESS, shoot())
        assertEquals(0, ammo(carl))
        hold(carl, "exact")
        assertEquals(listOf(SUCCESS, SUCCESS, OVERHEATED), List(3) { Thread.sleep(2); shoot() })
    }

    /** 4: damage by distance (8 within 10 blocks, else 4), half bypassing armour. */
    @Test
    fun damageByDistanceAndArmourSplit() {
        val eve = at("Eve", 12.5, 0.5)
        val target = at("Armoured", 12.5, 5.5)
        target.getEntityAttribute(ARMOR).baseValue = 20.0
        hold(eve, "exact")
        // At 5 blocks "exact" deals 8: 4 ignores armour and 4 is reduced by 20 armour. At 15
        // blocks it deals 4, split 2 and 2.
        for ((z, half) in listOf(5.5 to 4f, 15.5 to 2f)) {
            target.setPosition(12.5, 64.0, z)
            target.health = 20f
            Thread.sleep(2)
            op(eve).shoot(0f, 0f, 0L)
            tick(3)
            assertEquals(half + CombatRules.getDamageAfterAbsorb(half, 20f, 0f), 20f - target.health, 1e-4f)
        }
        hold(eve, "rifle")
        // Both rifle hits deal 6. At y 64.0, 3 ignores armour and 3 goes through it. With the
        // target raised to 64.6, 1.5 ignores armour and 4.5 goes through.
        for ((y, ap) in listOf(64.0 to 3f, 64.6 to 1.5f)) {
            target.setPosition(12.5, y, 5.5)
            target.health = 20f
            Thread.sleep(110)
            op(eve).shoot(0f, 0f, 0L)
            tick()
            assertEquals(ap + CombatRules.getDamageAfterAbsorb(3 * ap, 20f, 0f), 20f - target.health, 1e-4f)
        }
    }

    /** 4: burst count. */
    @Test
    fun burstFiresItsCount() {
        val fay = at("Fay", 15.5, 0.5)
        hold(fay, "rifle") { gun.setFireMode(it, FireMode.BURST) }
        assertEquals(SUCCESS, op(fay).shoot(-90f, 0f, 0L))
        Thread.sleep(210)
        tick()
        // One burst call, followed by 210 ms and a tick, has spent three rounds.
        assertEquals(27, ammo(fay))
    }

    /** 5.1: reload from two ammo stacks, then a box; refused once all are used. */
    @Test
    fun reloadKeyFillsFromStacksAndBox() {
        hold(ammo = 0)
        steve.put(5, rounds(10))
        steve.put(6, rounds(15))
        press(Keys.RELOAD)
        waitTicks()
        // The two stacks give 10 + 15 = 25 rounds.
        assertEquals(25, gun.getCurrentAmmoCount(mc.player.heldItemMainhand))
        steve.put(7, box(100))
        press(Keys.RELOAD)
        waitTicks()
        assertEquals(30, ammo())
        // Topping 25 up to 30 takes 5 from the box, leaving 95.
        assertEquals(95, LegacyItems.AMMO_BOX.getAmmoCount(steve.inventory.getStackInSlot(7)))
        steve.put(7, ItemStack.EMPTY)
        steve.unload()
        press(Keys.RELOAD)
        assertFalse(op(steve).synReloadState!!.isReloading)
        // The refused reload plays nothing. The first reload, from empty, played reload_empty, and
        // the second, from 25, played reload_tactical.
        assertEquals(listOf("reload_empty", "reload_tactical"), sounds())
    }

    /** 5.2: fire mode cycles, with its sound. */
    @Test
    fun fireModeKeyCycles() {
        hold()
        press(Keys.FIRE_SELECT)
        // The cycle goes semi to auto and back to semi, following the gun's fire_mode list.
        assertEquals(FireMode.AUTO, gun.getFireMode(steve.heldItemMainhand))
        press(Keys.FIRE_SELECT)
        assertEquals(FireMode.SEMI, gun.getFireMode(steve.heldItemMainhand))
        assertEquals(listOf("fire_select", "fire_select"), sounds())
    }

    /** 5.3: no shot (nor aim) until the bolt is worked. */
    @Test
    fun boltActionWaitsForBolt() {
        hold()
        press(attack)
        KeyBinding.setKeyBindState(-99, true)
        tick()
        KeyBinding.setKeyBindState(-99, false)
        assertFalse(op(steve).synIsAiming)
        press(attack)
        // The first press fired and started the bolt. Aiming is refused and a second press fires
        // nothing while the bolt works.
        assertEquals(29, ammo())
        Thread.sleep(310)
        press(attack)
        // After 310 ms, past the 0.3 s bolt time, the next press fires.
        assertEquals(28, ammo())
        assertEquals(listOf("rifle_shoot", "bolt", "rifle_shoot", "bolt"), sounds())
    }

    /** 5.4: inspect, or inspect_empty when empty. */
    @Test
    fun inspectKeyPlaysItsSound() {
        hold()
        press(Keys.INSPECT)
        steve.unload()
        tick()
        press(Keys.INSPECT)
        assertEquals(listOf("inspect", "inspect_empty"), sounds())
    }

    /** 5.5: the bayonet hurts the player in front, not the one behind. */
    @Test
    fun meleeKeyHitsInFrontOnly() {
        val front = at("Front", 1.5, 2.5)
        val behind = at("Back", 0.5, -1.5)
        hold { gun.setAttachmentId(it, AttachmentType.BAYONET, rl("bayonet")) }
        press(Keys.MELEE)
        // Front is sqrt(1 + 4) ≈ 2.2 blocks away and about 27° off the look, inside the bayonet's
        // 3 blocks and 45°. It loses the bayonet's 5 damage.
        assertEquals(15f, front.health)
        assertEquals(20f, behind.health)
    }

    /** 5.6: two quick kills: hit and kill sounds, hit mark, feed with streak, rounds. */
    @Test
    fun killsReachFeedWithStreak() {
        // Two players at 1 health stand in line ahead. Each shot kills the nearer one still alive.
        at("First", 0.5, 4.5).health = 1f
        at("Second", 0.5, 5.5).health = 1f
        hold()
        press(attack)
        Thread.sleep(310)
        press(attack)
        // The feed lists the newest kill first, and the second kill carries a streak of 2.
        assertEquals(listOf("Second" to 2, "First" to 1), KillFeedState.snapshot(System.currentTimeMillis(), 5000, 5).map { it.killed to it.multiKillCount })
        // Each kill adds four sounds: shot, bolt, head_hit and kill.
        assertEquals(listOf("rifle_shoot", "bolt", "head_hit", "kill").let { it + it }, sounds())
        val draws = Tessellator.getInstance().draws.apply { clear() }
        mc.fontRenderer.drawnStrings.clear()
        mc.renderFrame(0f)
        // 16 draws whose vertices all have red 1 and green 48/255 are expected.
        assertEquals(16, draws.count { d -> d.vertices.all { it.red == 1f && it.green == 48 / 255f } })
        val texts = mc.fontRenderer.drawnStrings.map { it.text }
        // The ammo readout has two spaces before the mode. The feed line ends with the streak, x2.
        assertTrue("28 / 30  SEMI" in texts && texts.any { it.startsWith("Steve [") && it.endsWith(" x2") })
    }

    /** 5.7: silenced shot (with recoil), dry fire, put away and draw sounds. */
    @Test
    fun gunSoundsUseDisplayIds() {
        hold(ammo = 1) { gun.setAttachmentId(it, AttachmentType.MUZZLE, rl("silencer")) }
        press(attack)
        press(attack)
        // The recoil pitch of 2 leaves the client looking 2° up.
        assertEquals(-2f, mc.player.rotationPitch, 1e-4f)
        val stack = steve.heldItemMainhand
        steve.put(0, ItemStack.EMPTY)
        tick()
        steve.put(0, stack)
        tick()
        // The first press fires the one round silenced and the second dry-fires. Emptying slot 0
        // puts the gun away, and restoring it draws it again.
        assertEquals(listOf("silence", "dry", "put_away", "draw"), sounds())
    }

    /** 17.1: an igniting bullet, or a plain one with an "ignite" attachment, sets the mob burning and the hit side alight. */
    @Test
    fun igniteSetsMobAndBlockOnFire() {
        val side = BlockPos(0, 63, 0)
        // Stone under the side block gives a downward shot a floor to hit, and the fire appears in
        // the air block above it.
        world.setBlockState(side.down(), Blocks.STONE.defaultState)
        // There are three cases: plain (expected neither), flame (expected both), and plain with
        // the igniter muzzle (expected both). The first press hits the mob ahead. The mob is then
        // moved far away, and a shot straight down hits the floor.
        val fires = listOf("plain" to null, "flame" to null, "plain" to "igniter").mapIndexed { i, (id, igniter) ->
            val mob = at("Mob$i", 0.5, 2.5)
            hold(id = id) { if (igniter != null) gun.setAttachmentId(it, AttachmentType.MUZZLE, rl(igniter)) }
            press(attack)
            mob.setPosition(-30.5, 64.0, -30.5 - i)
            mc.player.rotationPitch = 90f
            press(attack)
            (mob.isBurning to (world.getBlockState(side).block === Blocks.FIRE)).also { world.setBlockToAir(side) }
        }
        assertEquals(listOf(false to false, true to true, true to true), fires)
    }

    /** 17.2: a "silence" addend of 24 carries the silenced shot 40 blocks: heard 20 blocks off, at half volume. */
    @Test
    fun silenceAddendSetsShotDistance() {
        val quiet = at("Quiet", 0.5, -19.5)
        hold(quiet, "plain") { gun.setAttachmentId(it, AttachmentType.MUZZLE, rl("quiet")) }
        op(quiet).shoot(-90f, 0f, 0L)
        assertEquals(listOf("silence"), sounds())
        // Quiet stands at z -19.5. Its single silenced shot reaches the client at volume 0.3.
        assertEquals(0.3f, mc.soundHandler.playedSounds.single().volume, 1e-4f)
    }

    /** 5: reload counts: the missing rounds, with an extended magazine; a creative box. */
    @Test
    fun reloadCounts() {
        val rita = at("Rita", 20.5, 0.5)
        // Requests a reload, waits for feed and cooldown, and returns the ammo count.
        val reload = { op(rita).reload(); waitTicks(); ammo(rita) }
        hold(rita, ammo = 0) { gun.setAttachmentId(it, AttachmentType.EXTENDED_MAG, rl("extended_mag")) }
        rita.put(5, rounds(50))
        assertEquals(40, reload())
        // The extended magazine takes 40 of the 50 rounds, leaving 10.
        assertEquals(10, rita.inventory.getStackInSlot(5).count)
        // A creative box holding 0 rounds still fills the magazine to 40.
        rita.put(5, box(0).apply { tagCompound!!.setBoolean("Creative", true) })
        rita.unload()
        assertEquals(40, reload())
    }

    /** Issues 18.3, 25.2: a semi gun fires once for a click within a tick, once for one in the next tick, once held. */
    @Test
    fun eachClickIsOnePull() {
        hold(id = "plain")
        val ticks = { n: Int -> repeat(n) { tick(); Thread.sleep(50) } }
        // Each pass presses and releases the button within a single tick, and each counts as one
        // shot. Ticks are spaced 50 ms apart, well past the 1 ms interval.
        repeat(2) { mc.mouseInput(0, true); mc.mouseInput(0, false); ticks(1) }
        // Holding the button for three ticks fires once, for a total of 3 shots: 30 - 3 = 27.
        mc.mouseInput(0, true); ticks(3); mc.mouseInput(0, false); ticks(1)
        assertEquals(27, ammo())
    }

    /** 5: streak window (inclusive, per attacker). */
    @Test
    fun streakWindow() {
        val kill = { key: String, at: Long -> KillStreakTracker.record(key, at, 3000) }
        // Window 3000. "a" at 0 starts a streak of 1, and "a" at 3000 is exactly on the edge, so
        // it counts as 2. "b" has its own streak of 1. "a" at 6001 is 3001 after its last kill, so
        // its streak resets to 1.
        assertEquals(listOf(1, 2, 1, 1), listOf(kill("a", 0), kill("a", 3000), kill("b", 3000), kill("a", 6001)))
    }
}
