package com.tacz.legacy.api.entity

/** Why a shot was fired or refused; the constant order is the wire format of ServerMessageShootState. */
enum class ShootResult {
    SUCCESS,
    COOL_DOWN,
    NO_AMMO,
    NOT_DRAW,
    NOT_GUN,
    ID_NOT_EXIST,
    IS_RELOADING,
    IS_DRAWING,
    IS_BOLTING,
    IS_MELEE,
    OVERHEATED,
    FORGE_EVENT_CANCEL,
}
