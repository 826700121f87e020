/*
 * Creates every item once, when the object first initializes. Named items get the registry name
 * tacz:<path>, the unlocalized name tacz.<path> and an optional tab, while block items reuse their
 * block's registry name. all() hands the set to ItemRegisterer. CHUNK_LOADER is built directly, so
 * this object gives it neither a name nor a tab.
 */
package com.tacz.legacy.common.item

import com.tacz.legacy.common.registry.BlockRegisterer
import com.tacz.legacy.common.registry.LegacyCreativeTabs
import net.minecraft.block.Block
import net.minecraft.creativetab.CreativeTabs
import net.minecraft.item.Item
import net.minecraft.util.ResourceLocation

/** Every item of the mod, named; ItemRegisterer registers [all]. */
object LegacyItems {
    val MODERN_KINETIC_GUN = named(ModernKineticGunItem(), "modern_kinetic_gun")
    val AMMO = named(AmmoItem(), "ammo", LegacyCreativeTabs.AMMO)
    val AMMO_BOX = named(AmmoBoxItem(), "ammo_box", LegacyCreativeTabs.OTHER)
    /**
     * Indexing throws if attachmentCategoryTabs is empty when this object initializes.
     */
    val ATTACHMENT = named(AttachmentItem(), "attachment", LegacyCreativeTabs.attachmentCategoryTabs[0])
    val GUN_SMITH_TABLE = blockItem(BlockRegisterer.GUN_SMITH_TABLE)
    val WORKBENCH_A = blockItem(BlockRegisterer.WORKBENCH_A)
    val WORKBENCH_B = blockItem(BlockRegisterer.WORKBENCH_B)
    val WORKBENCH_C = blockItem(BlockRegisterer.WORKBENCH_C)
    val TARGET = blockItem(BlockRegisterer.TARGET)
    val STATUE = blockItem(BlockRegisterer.STATUE)
    val CHUNK_LOADER = ChunkLoaderBlockItem(BlockRegisterer.CHUNK_LOADER)
    val DRONE_CIVILIAN = named(DroneItem(false), "drone_civilian", LegacyCreativeTabs.TACTICAL)
    val DRONE_MILITARY = named(DroneItem(true), "drone_military", LegacyCreativeTabs.TACTICAL)
    val FPV_DRONE: Item = named(FpvDroneItem(), "fpv_drone", LegacyCreativeTabs.TACTICAL)
    val GRENADE = named(GrenadeItem(), "grenade", LegacyCreativeTabs.TACTICAL)
    val BALLISTIC_VEST = named(BallisticVestItem(), "ballistic_vest", LegacyCreativeTabs.TACTICAL)

    /**
     * Builds a new list on each call. An item declared above but left out here stays out of all().
     */
    fun all(): List<Item> = listOf(
        MODERN_KINETIC_GUN, AMMO, AMMO_BOX, ATTACHMENT, GUN_SMITH_TABLE, WORKBENCH_A, WORKBENCH_B, WORKBENCH_C,
        TARGET, STATUE, CHUNK_LOADER, DRONE_CIVILIAN, DRONE_MILITARY, FPV_DRONE, GRENADE, BALLISTIC_VEST,
    )

    /** [tab]: the item's own tab, which also puts it in the search tab. */
    private fun <T : Item> named(item: T, path: String, tab: CreativeTabs? = null): T = item.apply {
        // The item's translation key therefore becomes item.tacz.<path>.name.
        setRegistryName(ResourceLocation("tacz", path))
        setUnlocalizedName("tacz.$path")
        // Without a tab the item appears in no creative tab; the gun above is such a case.
        tab?.let { setCreativeTab(it) }
    }

    /**
     * requireNotNull throws if the block has no registry name yet, so the blocks must be named
     * before this object initializes.
     */
    private fun blockItem(block: Block): LegacyBlockItem =
        LegacyBlockItem(block).apply { setRegistryName(requireNotNull(block.registryName)) }
}
