/*
 * Shared setup for the mod's machine blocks: each subclass gets a "tacz" registry name and
 * translation key from its path, the decoration creative tab and default hardness and resistance.
 * It also gets a model render that is not a full opaque cube, so faces of neighbouring blocks are
 * still drawn. Subclasses supply their own tile entity through createNewTileEntity.
 */
package com.tacz.legacy.common.block

import com.tacz.legacy.common.registry.LegacyCreativeTabs
import net.minecraft.block.BlockContainer
import net.minecraft.block.SoundType
import net.minecraft.block.material.Material
import net.minecraft.block.state.IBlockState
import net.minecraft.util.EnumBlockRenderType
import net.minecraft.util.ResourceLocation

/**
 * Base block class with common properties for TacZ machine blocks.
 */
abstract class LegacyBaseBlock(registryPath: String, material: Material, soundType: SoundType) :
    BlockContainer(material) {

    /**
     * Runs before any subclass init, so a subclass can overwrite these defaults, as the chunk
     * loader does for hardness and resistance.
     */
    init {
        setRegistryName(ResourceLocation("tacz", registryPath))
        setUnlocalizedName("tacz.$registryPath")
        setCreativeTab(LegacyCreativeTabs.DECORATION)
        setSoundType(soundType)
        setHardness(2.0f)
        setResistance(3.0f)
        setTickRandomly(false)
    }

    override fun getRenderType(state: IBlockState): EnumBlockRenderType {
        return EnumBlockRenderType.MODEL
    }

    override fun isOpaqueCube(state: IBlockState): Boolean = false

    override fun isFullCube(state: IBlockState): Boolean = false
}
