/*
 * Writes every file of the standard "testpack" gun pack under <gameDir>/tacz. TestHost.boot calls
 * this before it starts the mod. Index files refer to display ids and lang keys, and data files
 * hold the gameplay numbers. Display files name the models, textures and sound ids, and each of
 * those ids has a matching file written further down. The tests rely on several of these values:
 * 60 rounds per rifle ammo stack, the English names, and the silencer counting as a silencer.
 */
package com.tacz.legacy

import com.tacz.legacy.TestHost.packFile
import com.tacz.legacy.TestHost.packPng

/**
 * The standard test pack "testpack": one gun (testpack:rifle, with a Bedrock model), two ammo types and two
 * attachments of different types, with displays and English names, the gun's sounds and the textures tests draw.
 */
object TestPack {
    /**
     * This only writes files. The pack is read when the mod starts, so a change made after boot
     * has no effect in that JVM.
     */
    fun write() {
        // The name is a lang key, and the en_us file below resolves it to "Test Pack".
        packFile("testpack/pack.json", """{"name": "pack.testpack.name"}""")
        packFile("testpack/assets/testpack/lang/en_us.json", """
            {"pack.testpack.name": "Test Pack", "gun.testpack.rifle": "Test Rifle", "ammo.testpack.rifle_ammo": "Rifle Rounds",
             "ammo.testpack.pistol_ammo": "Pistol Rounds", "attachment.testpack.scope": "Test Scope",
             "attachment.testpack.silencer": "Test Silencer"}""")
        // The display id testpack:rifle matches the display file written below.
        packFile("testpack/data/testpack/index/guns/rifle.json",
            """{"type": "rifle", "display": "testpack:rifle", "name": "gun.testpack.rifle"}""")
        // The ammo id names the rifle ammo written below, and allow_attachment_types lists "scope"
        // and "muzzle", the types of the two attachments. damage_adjust has two entries: damage 6
        // at distance 10, and damage 3 at distance "infinite".
        packFile("testpack/data/testpack/data/guns/rifle.json", """
            {"ammo": "testpack:rifle_ammo", "ammo_amount": 30, "extended_mag_ammo_amount": [40], "rpm": 600,
             "fire_mode": ["auto", "semi", "burst"], "burst": {"count": 3}, "weight": 3, "aim_time": 0.2, "draw_time": 0.25,
             "reload": {"feed": {"empty": 1.0, "tactical": 0.8}, "cooldown": {"empty": 0.2, "tactical": 0.2}},
             "allow_attachment_types": ["scope", "muzzle"],
             "bullet": {"damage": 6, "speed": 200, "life": 1, "extra_damage": {"armor_ignore": 0.25, "head_shot_multiplier": 2,
               "damage_adjust": [{"distance": 10, "damage": 6}, {"distance": "infinite", "damage": 3}]}}}""")
        // Every sound id here is also in the list of sounds written at the end, so each one has an
        // .ogg file and an entry in sounds.json.
        packFile("testpack/assets/testpack/display/guns/rifle.json", """
            {"model": "testpack:rifle", "texture": "testpack:rifle",
             "sounds": {"shoot": "testpack:rifle_shoot", "dry_fire": "testpack:dry", "reload_empty": "testpack:reload_empty",
               "reload_tactical": "testpack:reload_tactical", "inspect": "testpack:inspect", "inspect_empty": "testpack:inspect_empty",
               "draw": "testpack:draw", "put_away": "testpack:put_away", "fire_select": "testpack:fire_select",
               "bolt": "testpack:bolt", "silence": "testpack:silence", "head_hit": "testpack:head_hit",
               "flesh_hit": "testpack:flesh_hit", "kill": "testpack:kill"}}""")
        // A Bedrock geometry with one 2x2x8 cube on "root". It also has two hand-position bones,
        // lefthand_pos and righthand_pos, and both have root as their parent.
        packFile("testpack/assets/testpack/geo_models/rifle.json", """
            {"format_version": "1.12.0", "minecraft:geometry": [{"description": {"identifier": "geometry.rifle",
              "texture_width": 64, "texture_height": 64}, "bones": [
              {"name": "root", "pivot": [0, 0, 0], "cubes": [{"origin": [-1, 0, -4], "size": [2, 2, 8], "uv": [0, 0]}]},
              {"name": "lefthand_pos", "parent": "root", "pivot": [2, 1, 2]},
              {"name": "righthand_pos", "parent": "root", "pivot": [-2, 1, -2]}]}]}""")
        // AmmoBoxTest relies on the 60 rounds per rifle ammo stack. Both ammo displays reuse the
        // rifle model with the texture testpack:ammo.
        for ((ammo, stack) in listOf("rifle_ammo" to 60, "pistol_ammo" to 30)) {
            packFile("testpack/data/testpack/index/ammo/$ammo.json",
                """{"stack_size": $stack, "display": "testpack:$ammo", "name": "ammo.testpack.$ammo"}""")
            packFile("testpack/assets/testpack/display/ammo/$ammo.json", """{"model": "testpack:rifle", "texture": "testpack:ammo"}""")
        }
        packFile("testpack/data/testpack/index/attachments/scope.json",
            """{"type": "scope", "display": "testpack:scope", "name": "attachment.testpack.scope"}""")
        // The scope defines only an "ads" modifier.
        packFile("testpack/data/testpack/data/attachments/scope.json", """{"ads": {"addend": 0.1}}""")
        packFile("testpack/data/testpack/index/attachments/silencer.json",
            """{"type": "muzzle", "display": "testpack:silencer", "name": "attachment.testpack.silencer"}""")
        // "silence" is an object with no "use_silence_sound" key.
        // TACZGunPropertyResolver.hasSilencer reads that key with a default of true, so the check
        // gives !(true && !true), which is true, and the silencer counts.
        packFile("testpack/data/testpack/data/attachments/silencer.json", """{"silence": {"addend": 1}}""")
        for (attachment in listOf("scope", "silencer")) {
            packFile("testpack/assets/testpack/display/attachments/$attachment.json", """{"model": "testpack:rifle", "texture": "testpack:$attachment"}""")
        }
        listOf("rifle", "ammo", "scope").forEach { packPng("testpack/assets/testpack/textures/$it.png") }
        // The .ogg files are empty. onEach writes each file and also keeps the list for
        // sounds.json.
        val sounds = listOf("rifle_shoot", "dry", "reload_empty", "reload_tactical", "inspect", "inspect_empty", "draw", "put_away",
            "fire_select", "bolt", "silence", "head_hit", "flesh_hit", "kill").onEach { packFile("testpack/assets/testpack/sounds/$it.ogg", "") }
        // Builds a single JSON object, for example "dry": {"sounds": ["testpack:dry"]}, with the
        // entries joined by ", " inside braces.
        packFile("testpack/assets/testpack/sounds.json", sounds.joinToString(", ", "{", "}") { """"$it": {"sounds": ["testpack:$it"]}""" })
    }
}
