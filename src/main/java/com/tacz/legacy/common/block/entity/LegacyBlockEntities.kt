/*
 * Maps each tile entity class to a fixed id in the "tacz" namespace, the name the game uses to
 * save and recreate that tile entity; changing an id leaves tile entities saved under the old one
 * with no class to load into.
 */
package com.tacz.legacy.common.block.entity

import net.minecraft.util.ResourceLocation
import net.minecraftforge.fml.common.registry.GameRegistry

/** Registers the tile entities under the paths of the blocks that hold them. */
object LegacyBlockEntities {
    fun registerAll() {
        GameRegistry.registerTileEntity(TargetTileEntity::class.java, ResourceLocation("tacz", "target"))
        GameRegistry.registerTileEntity(StatueTileEntity::class.java, ResourceLocation("tacz", "statue"))
        GameRegistry.registerTileEntity(GunSmithTableTileEntity::class.java, ResourceLocation("tacz", "gun_smith_table"))
        GameRegistry.registerTileEntity(ChunkLoaderTileEntity::class.java, ResourceLocation("tacz", "chunk_loader"))
    }
}
