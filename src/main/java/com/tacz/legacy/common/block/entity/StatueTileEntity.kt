/*
 * Holds one item for display. store and clear replace the slot and then call func_70296_d, and the
 * stack is saved and loaded under the StoredItem key.
 */
package com.tacz.legacy.common.block.entity

import net.minecraft.item.ItemStack
import net.minecraft.nbt.NBTTagCompound
import net.minecraft.tileentity.TileEntity

/**
 * Display stand tile entity.
 *
 * Holds at most one item, persisted in NBT.
 */
class StatueTileEntity : TileEntity() {

    internal var storedItem: ItemStack = ItemStack.field_190927_a

    @JvmName("storedItemStack") internal fun getStoredItem(): ItemStack = storedItem

    internal fun store(stack: ItemStack) {
        storedItem = stack.func_77946_l()
        func_70296_d()
    }

    internal fun clear() {
        storedItem = ItemStack.field_190927_a
        func_70296_d()
    }

    override fun func_145839_a(compound: NBTTagCompound) {
        super.func_145839_a(compound)
        // A missing key gives the empty stack.
        storedItem = if (compound.func_74764_b("StoredItem")) {
            ItemStack(compound.func_74775_l("StoredItem"))
        } else {
            ItemStack.field_190927_a
        }
    }

    override fun func_189515_b(compound: NBTTagCompound): NBTTagCompound {
        val tag = super.func_189515_b(compound)
        // An empty stack writes no key, which loading turns back into the empty stack, so the
        // round trip holds.
        if (!storedItem.func_190926_b()) {
            tag.func_74782_a("StoredItem", storedItem.func_77955_b(NBTTagCompound()))
        }
        return tag
    }
}
