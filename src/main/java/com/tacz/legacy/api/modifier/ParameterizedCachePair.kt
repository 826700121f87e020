/*
 * Pairs two independently built ParameterizedCache instances so a left and a right modifier set
 * travel together; the factories build both, either empty or from the given lists.
 */
package com.tacz.legacy.api.modifier

/**
 * Holds a left and a right ParameterizedCache.
 */
class ParameterizedCachePair<L, R> private constructor(
    private val leftCache: ParameterizedCache<L>,
    private val rightCache: ParameterizedCache<R>
) {
    fun left(): ParameterizedCache<L> = leftCache

    fun right(): ParameterizedCache<R> = rightCache

    companion object {
        @JvmStatic
        fun <L, R> of(defaultLeft: L, defaultRight: R): ParameterizedCachePair<L, R> =
            ParameterizedCachePair(ParameterizedCache.of(defaultLeft), ParameterizedCache.of(defaultRight))

        /**
         * Left modifiers feed only the left cache, and right modifiers only the right.
         */
        @JvmStatic
        fun <L, R> of(left: List<Modifier>, right: List<Modifier>, defaultLeft: L, defaultRight: R): ParameterizedCachePair<L, R> =
            ParameterizedCachePair(ParameterizedCache.of(left, defaultLeft), ParameterizedCache.of(right, defaultRight))
    }
}
