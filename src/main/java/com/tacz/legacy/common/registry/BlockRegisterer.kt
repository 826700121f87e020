/*
 * Creates the mod's blocks once, as fields of a singleton, and registers them all when Forge fires
 * the block registry event.
 */
package com.tacz.legacy.common.registry

import com.tacz.legacy.common.block.LegacyChunkLoaderBlock
import com.tacz.legacy.common.block.LegacyGunSmithTableBlock
import com.tacz.legacy.common.block.LegacyStatueBlock
import com.tacz.legacy.common.block.LegacyTargetBlock
import net.minecraft.block.Block
import net.minecraftforge.event.RegistryEvent
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent

/** Holds the mod's blocks and registers them into the Forge block registry. */
object BlockRegisterer {
    /**
     * Four blocks share the gun smith table class and differ only by their name.
     */
    val GUN_SMITH_TABLE = LegacyGunSmithTableBlock("gun_smith_table")
    val WORKBENCH_A = LegacyGunSmithTableBlock("workbench_a")
    val WORKBENCH_B = LegacyGunSmithTableBlock("workbench_b")
    val WORKBENCH_C = LegacyGunSmithTableBlock("workbench_c")
    val TARGET = LegacyTargetBlock("target")
    val STATUE = LegacyStatueBlock("statue")
    val CHUNK_LOADER = LegacyChunkLoaderBlock("chunk_loader")

    /**
     * Registration follows this list, so a new block has to be added here as well as declared
     * above.
     */
    fun all(): List<Block> = listOf(GUN_SMITH_TABLE, WORKBENCH_A, WORKBENCH_B, WORKBENCH_C, TARGET, STATUE, CHUNK_LOADER)

    @SubscribeEvent
    fun onRegister(event: RegistryEvent.Register<Block>) {
        all().forEach(event.registry::register)
    }
}
