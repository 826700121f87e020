package com.tacz.legacy.common.foundation

/** The steps of the mod's start that BootstrapDiagnostics records, in start order. */
enum class BootstrapStep {
    BLOCKS_REGISTERED,
    ITEMS_REGISTERED,
    ENTITIES_REGISTERED,
    SOUNDS_REGISTERED,
    CLIENT_MODELS_REGISTERED,
    CLIENT_RUNTIME_READY,
}
