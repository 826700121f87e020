package com.tacz.legacy.api.item

import net.minecraft.item.ItemStack
import net.minecraft.util.ResourceLocation

/** An ammo box item: its stacks carry one ammo id (AmmoId) and a round count (AmmoCount). */
interface IAmmoBox {
    fun getAmmoId(ammoBox: ItemStack): ResourceLocation

    fun setAmmoId(ammoBox: ItemStack, ammoId: ResourceLocation)

    fun getAmmoCount(ammoBox: ItemStack): Int

    fun setAmmoCount(ammoBox: ItemStack, count: Int)

    fun isAmmoBoxOfGun(gun: ItemStack, ammoBox: ItemStack): Boolean

    fun isCreative(ammoBox: ItemStack): Boolean

    fun isAllTypeCreative(ammoBox: ItemStack): Boolean
}
