/*
 * Folds a modifier list into one addend, percent sum and multiplier when built, so each eval
 * applies a single product before passing the result through the stored scripts via
 * ModifierEvaluator.functionEval. Instances come only from the companion factories.
 */
package com.tacz.legacy.api.modifier

/**
 * Modifiers flattened once so a value can be evaluated repeatedly.
 * @JvmStatic factories allow static calls from Java.
 */
class ParameterizedCache<T> private constructor(modifiers: List<Modifier>, val defaultValue: T) {
    
    // Flatten + precompute: merge the addend / percent / multiplier of all modifiers up front; scripts run afterwards in order.
    private val scripts: List<String>
    private val addend: Double
    private val percent: Double
    private val multiplier: Double

    /**
     * Percent starts at 1.0, so percents 0.2 and -0.5 give 0.7; a negative multiplier counts as 0.
     */
    init {
        var a = 0.0; var p = 1.0; var m = 1.0
        val s = mutableListOf<String>()
        for (e in modifiers) {
            a += e.addend; p += e.percent; m *= e.multiplier.coerceAtLeast(0.0)
            e.function?.takeIf { it.isNotBlank() }?.let { s.add(it) }
        }
        this.addend = a; this.percent = p; this.multiplier = m
        this.scripts = s.toList()
    }

    fun eval(input: Double): Double {
        var x = (input + addend) * percent.coerceAtLeast(0.0) * multiplier
        // Each script gets the raw input as its default value r, not the modified value.
        for (s in scripts) x = ModifierEvaluator.functionEval(x, input, s)
        return x
    }

    fun eval(
        input: Double,
        extraAddend: Double,
        extraPercent: Double,
        extraMultiplier: Double
    ): Double {
        // Extras join the same sums: percent 0.7 plus extraPercent -0.8 clamps to 0, so x is 0
        // before the scripts run.
        var x = (input + addend + extraAddend) *
                (percent + extraPercent).coerceAtLeast(0.0) *
                multiplier * extraMultiplier.coerceAtLeast(0.0)
        for (s in scripts) x = ModifierEvaluator.functionEval(x, input, s)
        return x
    }

    companion object {
        @JvmStatic
        fun <T> of(defaultValue: T): ParameterizedCache<T> =
            ParameterizedCache(emptyList(), defaultValue)

        @JvmStatic
        fun <T> of(modifiers: List<Modifier>, defaultValue: T): ParameterizedCache<T> =
            ParameterizedCache(modifiers, defaultValue)
    }
}
