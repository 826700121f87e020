package com.tacz.legacy.api

import net.minecraft.util.ResourceLocation

/** Ids that stand for "nothing" or "the default" in stack NBT and block data. */
object DefaultAssets {
    @JvmField
    val EMPTY_AMMO_ID = ResourceLocation("tacz", "empty")

    @JvmField
    val DEFAULT_AMMO_ID = ResourceLocation("tacz", "default_ammo")

    @JvmField
    val EMPTY_ATTACHMENT_ID = ResourceLocation("tacz", "empty")

    @JvmField
    val EMPTY_GUN_ID = ResourceLocation("tacz", "empty")

    @JvmField
    val DEFAULT_BLOCK_ID = ResourceLocation("tacz", "gun_smith_table")
}
