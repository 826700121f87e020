package com.tacz.legacy.common.network.message.event

/**
 * Categories for server-to-client kill feed messages.
 */
enum class KillFeedCategory {
    /** Player kills player (PvP). */
    PVP,
    /** Player kills mob. */
    PLAYER_KILLS_MOB,
    /** Player kills boss. */
    BOSS_KILL,
    /** Mob kills player. */
    MOB_KILLS_PLAYER,
    /** Multi-kill streak notification. */
    MULTI_KILL,
    /** Other / unknown. */
    OTHER;

    companion object {
        /**
         * Ids are entry positions, so reordering or inserting entries changes what every id means
         * on the wire.
         */
        fun fromId(id: Int): KillFeedCategory {
            // Negative or too-large ids fall back to OTHER instead of throwing.
            return if (id in entries.indices) entries[id] else OTHER
        }
    }
}
