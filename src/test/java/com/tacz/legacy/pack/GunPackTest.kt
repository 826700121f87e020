/*
 * Checks gun-pack loading end to end. The companion's @BeforeClass first writes the pack files: a
 * malformed gun index, a zh_cn language entry, a block with tabs, and two attachments whose
 * scripts double a value or fail. It then boots the test host once, so every test reads the same
 * registry state. The tests inspect the snapshot, the creative tabs and tooltips built from it,
 * the modifiers that installed attachments apply, and a reload from an invalid game directory.
 */
package com.tacz.legacy.pack

import com.tacz.legacy.TestHost
import com.tacz.legacy.TestHost.packFile
import com.tacz.legacy.api.item.attachment.AttachmentType
import com.tacz.legacy.api.modifier.ParameterizedCache
import com.tacz.legacy.common.entity.LegacyEntities
import com.tacz.legacy.common.item.LegacyItems
import com.tacz.legacy.common.registry.LegacyCreativeTabs
import com.tacz.legacy.common.resource.GunDataAccessor
import com.tacz.legacy.common.resource.TACZAttachmentModifierRegistry
import com.tacz.legacy.common.resource.TACZGunPackRuntimeRegistry
import com.tacz.legacy.common.resource.TACZGunPropertyResolver
import net.minecraft.client.util.ITooltipFlag
import net.minecraft.creativetab.CreativeTabs
import net.minecraft.item.ItemStack
import net.minecraft.util.NonNullList
import net.minecraft.util.ResourceLocation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import java.io.File
import java.nio.file.Files

/** Issue 3: the packs load at the start and show as items; the attachments' modifiers apply. */
class GunPackTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun packs() {
            // A gun index that is not valid JSON. loadsPacksAtStart expects the first recorded
            // issue to name this path, and it expects the rifle to be the only gun loaded.
            packFile("testpack/data/testpack/index/guns/broken.json", "{not json")
            // Only the rifle ammo gets a zh_cn name, so the pistol ammo has to fall back when the
            // language switches.
            packFile("testpack/assets/testpack/lang/zh_cn.json", """{"ammo.testpack.rifle_ammo": "步枪弹"}""")
            packFile("testpack/data/testpack/index/blocks/table.json", "{}")
            // The tabs mix a plain string and an object with an id, and both must come out as the
            // plain strings rifle and ammo.
            packFile("testpack/data/testpack/data/blocks/table.json", """{"tabs": ["rifle", {"id": "ammo"}]}""")
            // The grip doubles ads. The laser's ads script raises an error, and the laser also
            // adds 3 to the explosion radius, which gives the 3.5 asserted in
            // installedAttachmentsModifyGunValues.
            val data = mapOf("grip" to """{"ads": {"function": "y = x * 2"}}""",
                "laser" to """{"ads": {"function": "error('boom')"}, "explosion": {"explode": true, "radius": {"addend": 3}}}""")
            for ((type, json) in data) {
                // Each attachment needs an index file naming its type as well as a data file. The
                // snapshot reports that index type back as index.type.
                packFile("testpack/data/testpack/index/attachments/$type.json", """{"type": "$type"}""")
                packFile("testpack/data/testpack/data/attachments/$type.json", json)
            }
            // The boot comes last, so the pack loads with every file above in place.
            TestHost.boot()
        }

        fun rl(id: String) = ResourceLocation("testpack", id)

        fun shown(tab: CreativeTabs): List<ItemStack> = NonNullList.create<ItemStack>().also(tab::displayAllRelevantItems)
    }

    @Test
    fun loadsPacksAtStart() {
        val s = TACZGunPackRuntimeRegistry.getSnapshot()
        assertEquals(setOf("testpack"), s.packs.keys)
        val gun = s.guns.values.single()
        // The display id equals the gun id, and the rifle takes rifle_ammo at 30 rounds.
        assertEquals(listOf(rl("rifle"), rl("rifle_ammo"), 30, rl("rifle")), listOf(gun.id, gun.data.ammoId, gun.data.ammoAmount, gun.displayId))
        // Each ammo's stackSize becomes the stack limit checked later as maxStackSize (30 and 60).
        assertEquals(mapOf(rl("pistol_ammo") to 30, rl("rifle_ammo") to 60), s.ammos.mapValues { it.value.stackSize })
        // The list is compared in order, so the registry's order of entries must put grip and
        // laser before scope and muzzle.
        assertEquals(listOf("grip", "laser", "scope", "muzzle"), s.attachments.values.map { it.index.type })
        assertEquals(listOf("rifle", "ammo"), s.blocks.getValue(rl("table")).data.tabs)
        assertTrue(s.gunDisplays.getValue(rl("rifle")).raw.has("sounds"))
        // Passing the issues as the message prints all of them on failure. Only the first issue
        // has to mention the broken gun index.
        assertTrue(s.issues.toString(), s.issues.first().contains("data/testpack/index/guns/broken.json"))
    }

    @Test
    fun creativeTabsListPackEntriesNamedFromPack() {
        fun names(tab: CreativeTabs) = shown(tab).map { it.displayName }
        assertEquals(listOf("Test Rifle"), names(LegacyCreativeTabs.GUNS))
        // Each ammo yields a rounds stack and an ammo-box stack, and every box comes after the
        // rounds.
        assertEquals(listOf("Pistol Rounds", "Rifle Rounds", "Ammo Box (Pistol Rounds)", "Ammo Box (Rifle Rounds)"), names(LegacyCreativeTabs.AMMO))
        // There is one list per attachment category tab. grip and laser were written with no name,
        // so they show as the generic Attachment.
        assertEquals(listOf(listOf("Test Scope"), listOf("Test Silencer"), listOf(), listOf("Attachment"), listOf("Attachment"), listOf(), listOf()),
            LegacyCreativeTabs.attachmentCategoryTabs.map(::names))
        val tactical = shown(LegacyCreativeTabs.TACTICAL).map { it.item }
        assertTrue(tactical.containsAll(listOf(LegacyItems.DRONE_CIVILIAN, LegacyItems.FPV_DRONE, LegacyItems.GRENADE, LegacyItems.BALLISTIC_VEST)))
        // The 8 counted here are two rounds, two boxes and four attachments (scope, silencer,
        // grip, laser).
        assertEquals(8, shown(CreativeTabs.SEARCH).count { it.item in listOf(LegacyItems.AMMO, LegacyItems.AMMO_BOX, LegacyItems.ATTACHMENT) })
        // current language, then en_us, then the item's own name
        TestHost.mc.gameSettings.language = "zh_cn"
        assertEquals(listOf("Pistol Rounds", "步枪弹"), names(LegacyCreativeTabs.AMMO).take(2))
        // Restores English so that later names and tooltips read as expected.
        TestHost.mc.gameSettings.language = "en_us"

        // Destructures the first two AMMO stacks, pistol rounds then rifle rounds, in the order
        // asserted above.
        val (pistol, rifle) = shown(LegacyCreativeTabs.AMMO)
        val gun = shown(LegacyCreativeTabs.GUNS).single()
        assertEquals(listOf(30, 60), listOf(pistol.maxStackSize, rifle.maxStackSize))
        // Only the rifle rounds match, since the rifle's ammoId is rifle_ammo.
        assertEquals(listOf(false, true), listOf(pistol, rifle).map { LegacyItems.AMMO.isAmmoOfGun(gun, it) })
        assertEquals(rl("rifle"), LegacyItems.MODERN_KINETIC_GUN.getGunId(gun))
        assertEquals(listOf(AttachmentType.SCOPE, AttachmentType.MUZZLE), LegacyCreativeTabs.attachmentCategoryTabs.take(2)
            .map { LegacyItems.ATTACHMENT.getType(shown(it).single()) })
        val tooltip = mutableListOf<String>()
        // The ADVANCED flag adds the id and display lines. The gun uses NORMAL, so it contributes
        // only its ammo, fire mode and pack lines.
        LegacyItems.AMMO.addInformation(rifle, null, tooltip, ITooltipFlag.TooltipFlags.ADVANCED)
        LegacyItems.MODERN_KINETIC_GUN.addInformation(gun, null, tooltip, ITooltipFlag.TooltipFlags.NORMAL)
        // One shared list holds three ammo lines followed by three gun lines. 30/30 matches the
        // rifle's ammoAmount of 30.
        assertEquals(listOf("§9§oTest Pack", "§8id: testpack:rifle_ammo", "§8display: testpack:rifle_ammo",
            "§7Ammo: Rifle Rounds 30/30", "§7Fire mode: auto", "§9§oTest Pack"), tooltip)
    }

    @Test
    fun installedAttachmentsModifyGunValues() {
        val item = LegacyItems.MODERN_KINETIC_GUN
        val gun = item.createGunStack(rl("rifle"))
        val data = GunDataAccessor.getGunData(rl("rifle"))!!
        // With no attachments set there is no explosion, so the result is null.
        assertEquals(null, LegacyEntities.applyAttachmentExplosion(data.bullet, gun, item))
        // Each id doubles as the serialized name of its attachment type.
        for (id in listOf("scope", "grip", "laser")) item.setAttachmentId(gun, AttachmentType.fromSerializedName(id), rl(id))
        // Collects the ads modifiers of all three installed attachments, the scope included.
        val ads = TACZGunPropertyResolver.collectGunNumericModifiers(gun, item, "ads")
        // (0.2 + 0.1) * 2 by the grip's script; the laser's failing script keeps that value
        assertEquals(0.6, TACZAttachmentModifierRegistry.evalNumeric(ads, data.aimTimeS), 1e-6)
        // The cache is handed 0.2 directly and must agree with evalNumeric on the gun's own aim
        // time.
        assertEquals(0.6, ParameterizedCache.of(ads, 0.0).eval(0.2), 1e-6)
        // Only the laser carries explosion data, so installing it turns the earlier null into
        // radius 3.5.
        assertEquals(3.5f, LegacyEntities.applyAttachmentExplosion(data.bullet, gun, item)!!.radius, 1e-6f)
    }

    @Test
    fun failedReloadKeepsPreviousSnapshot() {
        val before = TACZGunPackRuntimeRegistry.getSnapshot()
        // The game dir holds an empty file named tacz, and the test expects this to make the
        // reload fail.
        val badGameDir = Files.createTempDirectory("tacz-bad").toFile().also { File(it, "tacz").writeText("") }
        val after = TACZGunPackRuntimeRegistry.reload(badGameDir)
        assertEquals(before.guns, after.guns)
        // The failure adds exactly one issue, while the guns stay those of the previous snapshot.
        assertEquals(before.issues.size + 1, after.issues.size)
        // An identity check: the snapshot returned by reload is the one the registry now holds.
        assertTrue(after === TACZGunPackRuntimeRegistry.getSnapshot())
    }
}
