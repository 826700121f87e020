/*
 * Records whether the target has been hit. trigger sets the flag and reset clears it, each then
 * calling func_70296_d, and the flag is saved and loaded under the Triggered key.
 */
package com.tacz.legacy.common.block.entity

import net.minecraft.nbt.NBTTagCompound
import net.minecraft.tileentity.TileEntity

/**
 * Persistent state of the target block. Holds only the [triggered] flag.
 */
class TargetTileEntity : TileEntity() {

    internal var triggered: Boolean = false

    @JvmName("triggeredFlag") internal fun getTriggered(): Boolean = triggered

    internal fun trigger() {
        triggered = true
        func_70296_d()
    }

    internal fun reset() {
        triggered = false
        func_70296_d()
    }

    override fun func_145839_a(compound: NBTTagCompound) {
        super.func_145839_a(compound)
        triggered = compound.func_74767_n("Triggered")
    }

    override fun func_189515_b(compound: NBTTagCompound): NBTTagCompound {
        val tag = super.func_189515_b(compound)
        // Written on every save, including false, so loading always finds the key.
        tag.func_74757_a("Triggered", triggered)
        return tag
    }
}
