package com.tacz.legacy.common.resource

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.tacz.legacy.api.modifier.JsonProperty
import com.tacz.legacy.api.modifier.Modifier
import com.tacz.legacy.api.modifier.ModifierEvaluator
import net.minecraft.util.ResourceLocation
import java.util.concurrent.ConcurrentHashMap

/**
 * A numeric modifier: a number (an addend), a Modifier object ({"addend", "percent", "multiplier", "function"}; other
 * keys are ignored) or a list of them.
 */
class TACZNumericModifierReader(override val id: String) : TACZModifierReader<List<Modifier>> {
    override fun read(rawJson: String, jsonObject: JsonObject): JsonProperty<List<Modifier>>? {
        val element = jsonObject[id]?.takeIf { !it.isJsonNull } ?: return null
        val modifiers = if (element.isJsonArray) element.asJsonArray.map(::readOne) else listOf(readOne(element))
        return TACZSimpleJsonProperty(modifiers)
    }

    private fun readOne(element: JsonElement): Modifier = when {
        element.isJsonPrimitive && element.asJsonPrimitive.isNumber -> Modifier(addend = element.asDouble)
        element.isJsonObject -> TACZJson.GSON.fromJson(element, Modifier::class.java) ?: Modifier()
        else -> throw JsonSyntaxException("'$id' must be a number, a modifier object or a list of them, but is $element")
    }
}

/** Whether an attachment sets the bullet on fire: "ignite": true, or {"entity": bool, "block": bool}. */
data class TACZIgniteModifierValue(val igniteEntity: Boolean, val igniteBlock: Boolean)

object TACZIgniteModifierReader : TACZModifierReader<TACZIgniteModifierValue> {
    override val id: String = "ignite"

    override fun read(rawJson: String, jsonObject: JsonObject): JsonProperty<TACZIgniteModifierValue>? {
        val element = jsonObject[id]?.takeIf { !it.isJsonNull } ?: return null
        val value = when {
            element.isJsonObject -> element.asJsonObject.let {
                TACZIgniteModifierValue(it.booleanValue("entity", false), it.booleanValue("block", false))
            }
            element.isJsonPrimitive && element.asJsonPrimitive.isBoolean -> TACZIgniteModifierValue(element.asBoolean, element.asBoolean)
            else -> throw JsonSyntaxException("'ignite' must be a boolean or an object, but is $element")
        }
        return TACZSimpleJsonProperty(value)
    }
}

/** The modifier readers by id (the ids of TACZModifierAudit's table), and the parsed modifiers of each attachment. */
object TACZAttachmentModifierRegistry {
    private val readers: Map<String, TACZModifierReader<*>> = (
        listOf(
            "ads", "ammo_speed", "armor_ignore", "damage", "effective_range", "head_shot", "inaccuracy", "knockback",
            "pierce", "movement_speed", "recoil", "rpm", "silence", "weight_modifier",
        ).map(::TACZNumericModifierReader) + TACZExplosionModifierReader + TACZIgniteModifierReader
        ).associateBy { it.id }

    /** Parsed modifiers per attachment, for one snapshot (dropped when the snapshot is replaced). */
    @Volatile
    private var cache: Pair<TACZRuntimeSnapshot, MutableMap<ResourceLocation, Map<String, JsonProperty<*>>>> =
        TACZRuntimeSnapshot.EMPTY to ConcurrentHashMap()

    fun registeredModifierIds(): Set<String> = readers.keys

    /** Every modifier [data] defines, by id; an unreadable one goes to [onError] (id, error) and is left out. */
    internal fun readAll(data: JsonObject, onError: (String, Exception) -> Unit = { _, _ -> }): Map<String, JsonProperty<*>> {
        val rawJson = data.toString()
        val result = LinkedHashMap<String, JsonProperty<*>>()
        for ((id, reader) in readers) {
            try {
                reader.read(rawJson, data)?.let { result[id] = it }
            } catch (e: Exception) {
                onError(id, e)
            }
        }
        return result
    }

    /** The modifiers of an attachment of [snapshot], read once per snapshot. */
    internal fun modifiersOf(snapshot: TACZRuntimeSnapshot, attachment: TACZAttachmentEntry): Map<String, JsonProperty<*>> {
        val current = cache.takeIf { it.first === snapshot }
            ?: (snapshot to ConcurrentHashMap<ResourceLocation, Map<String, JsonProperty<*>>>()).also { cache = it }
        return current.second.getOrPut(attachment.id) { readAll(attachment.data) }
    }

    /** The value of [defaultValue] after [modifiers] (addends, percents, multipliers, then scripts). */
    fun evalNumeric(modifiers: List<Modifier>, defaultValue: Float): Double = ModifierEvaluator.eval(modifiers, defaultValue)
}
