package com.tacz.legacy.api.entity

/** The reload phase of a shooter and the milliseconds left in it. */
data class ReloadState(val stateType: StateType = StateType.NOT_RELOADING, val countDown: Long = -1L) {
    enum class StateType {
        NOT_RELOADING,
        EMPTY_RELOAD_FEEDING,
        EMPTY_RELOAD_FINISHING,
        TACTICAL_RELOAD_FEEDING,
        TACTICAL_RELOAD_FINISHING,
    }

    val isReloading: Boolean get() = stateType != StateType.NOT_RELOADING
}
