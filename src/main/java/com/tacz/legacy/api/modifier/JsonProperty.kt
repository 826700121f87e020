package com.tacz.legacy.api.modifier

import net.minecraft.util.text.ITextComponent

/**
 * Base class for JSON properties with an optional list of text components.
 */
abstract class JsonProperty<T>(var value: T?) {
    protected val componentList: MutableList<ITextComponent> = mutableListOf()

    abstract fun initComponents()

    /**
     * Returns a copy, so callers cannot change the internal list.
     */
    fun getComponents(): List<ITextComponent> = componentList.toList()
}
