/*
 * The mod's one instance. FML gets it from the instance factory, fills proxy with the client or
 * server proxy, and then calls preInit, init and postInit in that order. Each handler ends by
 * passing on to the same method of that proxy. Since preInit loads the config file and the gun
 * packs before it calls the proxy, the proxy's preInit runs with both already in place.
 */
package com.tacz.legacy

import com.tacz.legacy.common.CommonProxy
import com.tacz.legacy.common.config.LegacyConfigManager
import com.tacz.legacy.common.resource.TACZGunPackRuntimeRegistry
import net.minecraftforge.fml.common.Mod
import net.minecraftforge.fml.common.SidedProxy
import net.minecraftforge.fml.common.event.FMLInitializationEvent
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent
import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger

@Mod(modid = TACZLegacy.MOD_ID, name = "TACZ Legacy", version = "1.0.0", useMetadata = true, guiFactory = "com.tacz.legacy.client.TACZGuiFactory")
object TACZLegacy {
    const val MOD_ID = "tacz"

    @JvmField
    val logger: Logger = LogManager.getLogger(MOD_ID)

    /**
     * Written by reflection before preInit, from the class named for the current side. As a
     * lateinit var, reading it before then throws.
     */
    @SidedProxy(clientSide = "com.tacz.legacy.client.ClientProxy", serverSide = "com.tacz.legacy.common.CommonProxy")
    @JvmStatic
    lateinit var proxy: CommonProxy

    /** Kotlin callers read `TACZLegacy.INSTANCE` as Java callers do. */
    val INSTANCE: TACZLegacy get() = this

    fun getLogger(): Logger = logger

    /** FML makes the mod's instance through this, since an object's constructor is private. */
    @Mod.InstanceFactory
    @JvmStatic
    fun instanceFactory(): TACZLegacy = this

    @Mod.EventHandler
    fun preInit(event: FMLPreInitializationEvent) {
        LegacyConfigManager.init(event.suggestedConfigurationFile)
        // The game directory holds config/; the gun packs live in its tacz/ folder.
        TACZGunPackRuntimeRegistry.reload(event.modConfigurationDirectory.absoluteFile.parentFile)
        proxy.preInit()
    }

    @Mod.EventHandler
    fun init(event: FMLInitializationEvent) {
        proxy.init()
    }

    @Mod.EventHandler
    fun postInit(event: FMLPostInitializationEvent) {
        proxy.postInit()
    }
}
