package com.tacz.legacy.api.modifier

/**
 * Modifier parsed from a pack's JSON. Use [ModifierEvaluator.eval] to produce the final
 * single double.
 */
data class Modifier(
    val addend: Double = 0.0,
    val percent: Double = 0.0,
    val multiplier: Double = 1.0,
    /**
     * When non-null, the final value is post-processed by a Lua script
     * (injected variables: x = incoming value, y = return result, r = default value).
     */
    val function: String? = null,
)
