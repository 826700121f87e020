/*
 * A single boot test, run once for each side. It checks how many entries the "tacz" namespace
 * holds in the Forge registries, that the standard test pack was loaded, and that the
 * side-dependent parts are present only on the client: the gun display assets and the gun smith
 * table renderer. It ends by comparing the recorded bootstrap steps.
 */
package com.tacz.legacy

import com.tacz.legacy.client.resource.TACZClientAssetManager
import com.tacz.legacy.common.foundation.BootstrapDiagnostics
import com.tacz.legacy.common.foundation.BootstrapStep
import com.tacz.legacy.common.resource.TACZGunPackRuntimeRegistry
import com.tacz.legacy.common.block.entity.GunSmithTableTileEntity
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher
import net.minecraft.util.ResourceLocation
import net.minecraftforge.common.ForgeChunkManager
import net.minecraftforge.fml.common.network.NetworkRegistry
import net.minecraftforge.fml.common.registry.ForgeRegistries
import net.minecraftforge.fml.relauncher.Side
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Issue 2: the start on each side registers everything, runs the proxy's steps and records them. */
abstract class StartTest(private val side: Side) {
    @Test
    fun startRegistersAndRecords() {
        TestHost.boot(side)
        // Counts the keys in the "tacz" namespace. Pack content lives in its own namespaces, such
        // as "testpack", and is not counted.
        val tacz = { keys: Set<ResourceLocation> -> keys.filter { it.namespace == "tacz" }.size }
        assertEquals(7, tacz(ForgeRegistries.BLOCKS.keys))
        assertEquals(16, tacz(ForgeRegistries.ITEMS.keys))
        assertEquals(4, tacz(ForgeRegistries.ENTITIES.keys))
        assertTrue(tacz(ForgeRegistries.SOUND_EVENTS.keys) >= 1)
        // TestPack writes exactly one gun, testpack:rifle. Each test class runs in its own JVM, so
        // no other test's pack files end up in this game directory.
        assertEquals(1, TACZGunPackRuntimeRegistry.getSnapshot().guns.size)
        // CommonProxy.preInit's GUI handler, and ClientProxy.init's client assets on the client side
        assertTrue(NetworkRegistry.INSTANCE.getGuiHandler("tacz") != null)
        assertEquals(side == Side.CLIENT, TACZClientAssetManager.getGunDisplay(ResourceLocation("testpack:rifle")) != null)
        // preInit's chunk-loading callback (a ticket is given), and the client's table renderer
        assertTrue(ForgeChunkManager.requestTicket(TACZLegacy, TestHost.server.getWorld(0), ForgeChunkManager.Type.NORMAL) != null)
        assertEquals(side == Side.CLIENT, TileEntityRendererDispatcher.instance.getRenderer<GunSmithTableTileEntity>(GunSmithTableTileEntity::class.java) != null)
        // The steps must equal the first six BootstrapStep constants on the client and the first
        // four on the server, in declaration order, with nothing extra.
        assertEquals(BootstrapStep.values().take(if (side == Side.CLIENT) 6 else 4), BootstrapDiagnostics.snapshot())
    }
}

/**
 * TestHost.boot starts the mod only once per JVM and ignores the side on any later call. Each side
 * therefore gets its own subclass, which runs in its own JVM.
 */
class ClientStartTest : StartTest(Side.CLIENT)

class ServerStartTest : StartTest(Side.SERVER)
