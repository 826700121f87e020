/*
 * Answers whether input counts as in-game by checking four fields of the client object returned by
 * func_71410_x.
 */
package com.tacz.legacy.client.input

import net.minecraft.client.Minecraft

internal object LegacyInputExtraCheck {
    internal fun isInGame(): Boolean {
        val mc = Minecraft.func_71410_x()
        return mc.field_71439_g != null && mc.field_71441_e != null && mc.field_71462_r == null && mc.field_71415_G
    }
}
