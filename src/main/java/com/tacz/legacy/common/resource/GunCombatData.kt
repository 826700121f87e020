/*
 * Turns a gun's parsed definition and its raw data JSON into the typed combat values that the rest
 * of the code reads, with a default for every key the JSON leaves out. fromDefinition takes ammo,
 * magazine, rpm, aim time and weight from the definition's typed fields and everything else from
 * definition.raw, through small readers for fire modes, bolt type, bullet and distance.
 * GunDataAccessor fetches the current registry snapshot, finds the gun in it, and keeps one map of
 * results tied to that exact snapshot object, so each gun is converted at most once per snapshot.
 */
package com.tacz.legacy.common.resource

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.tacz.legacy.api.item.gun.FireMode
import net.minecraft.util.ResourceLocation
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/** Heat build-up of a gun ("heat" in the gun data); a gun overheats at [maxHeat] and stays locked [overheatTimeS]. */
internal class GunHeatData(
    val maxHeat: Float,
    val heatPerShot: Float,
    val coolingPerSecond: Float,
    val coolingDelayS: Float,
    val overheatTimeS: Float,
)

/** What the combat code reads of a pack gun: its data file (data/<ns>/data/guns/<path>.json). Times are seconds. */
internal class GunCombatData(
    val ammoId: ResourceLocation?,
    val ammoAmount: Int,
    val extendedMagAmmoAmount: IntArray?,
    val roundsPerMinute: Int,
    val fireModes: List<FireMode>,
    val burstCount: Int,
    val burstRoundsPerMinute: Int,
    val burstMinIntervalS: Float,
    val boltType: BoltType,
    val boltActionTimeS: Float,
    val drawTimeS: Float,
    val aimTimeS: Float,
    val emptyReloadFeedS: Float,
    val emptyReloadCooldownS: Float,
    val tacticalReloadFeedS: Float,
    val tacticalReloadCooldownS: Float,
    private val reloadInfinite: Boolean,
    val weight: Float,
    val movementSpeed: Float,
    val standInaccuracy: Float,
    val aimInaccuracy: Float,
    val recoilPitch: Float,
    val recoilYaw: Float,
    val fireSoundMultiplier: Float,
    val silenceSoundMultiplier: Float,
    val bullet: BulletCombatData,
    val heat: GunHeatData?,
) {
    /** An infinite-reload gun never uses up ammo. */
    fun isReloadInfinite(): Boolean = reloadInfinite

    companion object {
        /** Reads the combat data of a gun from its definition; throws on a value of the wrong kind. */
        fun fromDefinition(definition: TACZGunDataDefinition): GunCombatData {
            // raw holds every key of the gun data file, so sections the definition does not type,
            // such as bolt, reload, heat and bullet, are read from it here.
            val raw = definition.raw
            // An rpm of 0 or below becomes 1 (for example -5 gives 1); this clamped value is also
            // the burst rpm's fallback.
            val rpm = definition.roundsPerMinute.coerceAtLeast(1)
            // A missing section becomes an empty object, so every lookup in it returns null and
            // falls through to its default below.
            val burst = raw.jsonObject("burst") ?: JsonObject()
            val reload = raw.jsonObject("reload") ?: JsonObject()
            val feed = reload.jsonObject("feed") ?: JsonObject()
            val cooldown = reload.jsonObject("cooldown") ?: JsonObject()
            val inaccuracy = raw.jsonObject("inaccuracy") ?: JsonObject()
            val recoil = raw.jsonObject("recoil") ?: JsonObject()
            // Burst rpm falls back to the gun rpm when it is missing or not positive: burst
            // {"rpm": 0} with rpm 600 gives 600. Burst count is at least 1. Unlike the other
            // sections, heat stays null when the data has no "heat" object.
            return GunCombatData(
                ammoId = definition.ammoId,
                ammoAmount = definition.ammoAmount,
                extendedMagAmmoAmount = definition.extendedMagAmmoAmount,
                roundsPerMinute = rpm,
                fireModes = readFireModes(raw["fire_mode"]),
                burstCount = burst.intValueOr("count", 3).coerceAtLeast(1),
                burstRoundsPerMinute = burst.intValueOr("rpm", rpm).takeIf { it > 0 } ?: rpm,
                burstMinIntervalS = burst.floatValue("min_interval") ?: 0f,
                boltType = readBoltType(raw.stringValue("bolt")),
                boltActionTimeS = raw.floatValue("bolt_action_time") ?: 0f,
                drawTimeS = raw.floatValue("draw_time") ?: 0.5f,
                aimTimeS = definition.aimTime,
                emptyReloadFeedS = feed.floatValue("empty") ?: 2.0f,
                emptyReloadCooldownS = cooldown.floatValue("empty") ?: 0.5f,
                tacticalReloadFeedS = feed.floatValue("tactical") ?: 1.5f,
                tacticalReloadCooldownS = cooldown.floatValue("tactical") ?: 0.5f,
                reloadInfinite = reload.booleanValue("infinite", false),
                weight = definition.weight,
                movementSpeed = raw.floatValue("movement_speed") ?: 0f,
                standInaccuracy = inaccuracy.floatValue("stand") ?: 2.5f,
                aimInaccuracy = inaccuracy.floatValue("aim") ?: 0.15f,
                recoilPitch = recoil.floatValue("pitch") ?: 0f,
                recoilYaw = recoil.floatValue("yaw") ?: 0f,
                fireSoundMultiplier = raw.floatValue("fire_sound_multiplier") ?: 1f,
                silenceSoundMultiplier = raw.floatValue("silence_sound_multiplier") ?: 1f,
                bullet = readBullet(raw.jsonObject("bullet") ?: JsonObject()),
                heat = raw.jsonObject("heat")?.let {
                    // Each heat key has its own default, so {"heat": {}} alone gives max heat 100,
                    // 1 per shot, and cooling of 20 per second after 0.5 s, with a 3 s lock.
                    GunHeatData(
                        maxHeat = it.floatValue("max_heat") ?: 100f,
                        heatPerShot = it.floatValue("heat_per_shot") ?: 1f,
                        coolingPerSecond = it.floatValue("cooling_per_second") ?: 20f,
                        coolingDelayS = it.floatValue("cooling_delay") ?: 0.5f,
                        overheatTimeS = it.floatValue("overheat_time") ?: 3f,
                    )
                },
            )
        }

        /**
         * "fire_mode" may be a single name or an array of names; a missing or JSON-null value
         * yields no names.
         */
        private fun readFireModes(element: JsonElement?): List<FireMode> {
            val names = when {
                element == null || element.isJsonNull -> emptyList()
                element.isJsonArray -> element.asJsonArray.toList()
                else -> listOf(element)
            }
            // Each name is converted to FireMode by GSON; null results, UNKNOWN and repeats are
            // dropped, and the first order is kept, so ["AUTO","SEMI","AUTO"] gives [AUTO, SEMI].
            val modes = names.mapNotNull { TACZJson.GSON.fromJson(it, FireMode::class.java) }
                .filter { it != FireMode.UNKNOWN }.distinct()
            // When no mode is left, the gun gets semi-auto as its only mode.
            return modes.ifEmpty { listOf(FireMode.SEMI) }
        }

        /**
         * Any letter case of an enum constant's name matches; a missing or unmatched name gives
         * CLOSED_BOLT.
         */
        private fun readBoltType(name: String?): BoltType =
            name?.let { n -> BoltType.entries.firstOrNull { it.name.equals(n, ignoreCase = true) } } ?: BoltType.CLOSED_BOLT

        private fun readBullet(bullet: JsonObject): BulletCombatData {
            // "ignite" is either a boolean that covers both entity and block, or an object with
            // separate flags. With an object, a missing flag is false rather than taking
            // igniteAll.
            val ignite = bullet["ignite"]
            val igniteObject = ignite?.takeIf { it.isJsonObject }?.asJsonObject
            val igniteAll = ignite?.takeIf { it.isJsonPrimitive }?.asBoolean ?: false
            // bullet_amount is at least 1, while pierce, tracer_count_interval (-1 when absent)
            // and ignite_entity_time (2 when absent) pass through unchecked. extra_damage and
            // explosion stay null when their objects are absent.
            return BulletCombatData(
                damage = bullet.floatValue("damage") ?: 5f,
                speed = bullet.floatValue("speed") ?: 300f,
                gravity = bullet.floatValue("gravity") ?: 0f,
                friction = bullet.floatValue("friction") ?: 0.01f,
                pierce = bullet.intValueOr("pierce", 1),
                lifeSecond = bullet.floatValue("life") ?: 10f,
                bulletAmount = bullet.intValueOr("bullet_amount", 1).coerceAtLeast(1),
                knockback = bullet.floatValue("knockback") ?: 0f,
                tracerCountInterval = bullet.intValueOr("tracer_count_interval", -1),
                igniteEntity = igniteObject?.booleanValue("entity", false) ?: igniteAll,
                igniteEntityTime = bullet.intValueOr("ignite_entity_time", 2),
                igniteBlock = igniteObject?.booleanValue("block", false) ?: igniteAll,
                extraDamageData = bullet.jsonObject("extra_damage")?.let { extra ->
                    BulletExtraDamageData(
                        armorIgnore = extra.floatValue("armor_ignore") ?: 0f,
                        headShotMultiplier = extra.floatValue("head_shot_multiplier") ?: 1f,
                        damageAdjust = extra["damage_adjust"]?.takeIf { it.isJsonArray }?.asJsonArray?.map { point ->
                            val p = point.asJsonObject
                            // Each damage_adjust point must be an object. A missing distance
                            // counts as infinite through readDistance, and a missing damage is 0.
                            DistanceDamagePoint(readDistance(p["distance"]), p.floatValue("damage") ?: 0f)
                        }.orEmpty(),
                    )
                },
                explosionData = bullet.jsonObject("explosion")?.let {
                    // Without keys, the explosion does not explode and has radius 0.5, damage 2
                    // and delay 30, with no knockback or block damage.
                    ExplosionData(
                        explode = it.booleanValue("explode", false),
                        radius = it.floatValue("radius") ?: 0.5f,
                        damage = it.floatValue("damage") ?: 2f,
                        knockback = it.booleanValue("knockback", false),
                        destroyBlock = it.booleanValue("destroy_block", false),
                        delay = it.floatValue("delay") ?: 30f,
                    )
                },
            )
        }

        /** A number, or "infinite"/"infinity" (also the lenient JSON literal Infinity). */
        private fun readDistance(element: JsonElement?): Float {
            // A missing or JSON-null distance is treated as infinite.
            if (element == null || element.isJsonNull) return Float.POSITIVE_INFINITY
            // asString reads numbers and strings alike, and lowercasing lets "Infinite" match. The
            // number 12.5 becomes "12.5" and parses back to 12.5.
            val text = element.asString.trim().lowercase(Locale.ROOT)
            if (text == "infinite" || text == "infinity") return Float.POSITIVE_INFINITY
            // Any other text, such as "far", throws. That makes the whole gun fail, in the scanner
            // and in GunDataAccessor alike.
            return text.toFloatOrNull() ?: throw JsonSyntaxException("damage_adjust distance must be a number or \"infinite\", but is $element")
        }
    }
}

/** The combat data of the pack guns, read once per snapshot. */
internal object GunDataAccessor {
    @Volatile
    private var cache: Pair<TACZRuntimeSnapshot, MutableMap<ResourceLocation, GunCombatData>> =
        TACZRuntimeSnapshot.EMPTY to ConcurrentHashMap()

    /** The data of [gunId] in the current snapshot, or null for an unknown gun. */
    fun getGunData(gunId: ResourceLocation): GunCombatData? {
        val snapshot = TACZGunPackRuntimeRegistry.getSnapshot()
        // An id that the snapshot lacks returns null without touching the cache.
        val entry = snapshot.guns[gunId] ?: return null
        // The cached map is reused only for the identical snapshot object; any other snapshot
        // replaces it with a fresh, empty map.
        val current = cache.takeIf { it.first === snapshot }
            ?: (snapshot to ConcurrentHashMap<ResourceLocation, GunCombatData>()).also { cache = it }
        // The scanner read every gun's combat data once already, so this does not throw for a loaded gun.
        return current.second.getOrPut(gunId) { GunCombatData.fromDefinition(entry.data) }
    }
}
