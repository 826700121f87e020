/*
 * Stores one block definition id for the gun smith table and shares it with clients. The saved tag
 * doubles as the update tag and packet payload, and onDataPacket reads it back through the same
 * load method.
 */
package com.tacz.legacy.common.block.entity

import com.tacz.legacy.api.DefaultAssets
import net.minecraft.nbt.NBTTagCompound
import net.minecraft.network.NetworkManager
import net.minecraft.network.play.server.SPacketUpdateTileEntity
import net.minecraft.tileentity.TileEntity
import net.minecraft.util.ResourceLocation

/**
 * Tile entity of the gun smith table. Only persists the associated block definition id.
 */
class GunSmithTableTileEntity : TileEntity() {

    /**
     * Starts as DefaultAssets.DEFAULT_BLOCK_ID and keeps its current value when a loaded tag has
     * no BlockId key.
     */
    internal var blockId: ResourceLocation = DefaultAssets.DEFAULT_BLOCK_ID

    override fun func_145839_a(compound: NBTTagCompound) {
        super.func_145839_a(compound)
        if (compound.func_74764_b("BlockId")) {
            blockId = ResourceLocation(compound.func_74779_i("BlockId"))
        }
    }

    override fun func_189515_b(compound: NBTTagCompound): NBTTagCompound {
        val tag = super.func_189515_b(compound)
        // Always written, so a round trip keeps even the default id.
        tag.func_74778_a("BlockId", blockId.toString())
        return tag
    }

    override fun func_189517_E_(): NBTTagCompound = func_189515_b(NBTTagCompound())

    override fun func_189518_D_(): SPacketUpdateTileEntity {
        return SPacketUpdateTileEntity(field_174879_c, 0, func_189517_E_())
    }

    override fun onDataPacket(net: NetworkManager, pkt: SPacketUpdateTileEntity) {
        func_145839_a(pkt.func_148857_g())
    }
}
