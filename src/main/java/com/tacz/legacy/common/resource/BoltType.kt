/*
 * Bolt mechanisms a gun definition can declare, as three fixed values.
 */
package com.tacz.legacy.common.resource

internal enum class BoltType {
    OPEN_BOLT,
    CLOSED_BOLT,
    MANUAL_ACTION,
}
