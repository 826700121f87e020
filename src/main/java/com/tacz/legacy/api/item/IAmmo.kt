package com.tacz.legacy.api.item

import net.minecraft.item.ItemStack
import net.minecraft.util.ResourceLocation

/** An ammo item: its stacks carry the pack ammo id. */
interface IAmmo {
    fun getAmmoId(ammo: ItemStack): ResourceLocation

    fun setAmmoId(ammo: ItemStack, ammoId: ResourceLocation?)

    fun isAmmoOfGun(gun: ItemStack, ammo: ItemStack): Boolean
}
