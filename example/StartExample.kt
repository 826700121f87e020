// Start example: does the host's part of starting the mod, as FML would, on the stand-in host (stubs/).
// Usage: StartExample <client|server> <gameDir>   (run with the stubs jar as -javaagent, see README)
package com.tacz.legacy.example

import com.tacz.legacy.TACZLegacy
import com.tacz.legacy.common.foundation.BootstrapDiagnostics
import com.tacz.legacy.common.resource.TACZGunPackRuntimeRegistry
import net.minecraft.client.Minecraft
import net.minecraft.server.MinecraftServer
import net.minecraft.util.ResourceLocation
import net.minecraftforge.client.event.ModelRegistryEvent
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.event.RegistryEvent
import net.minecraftforge.fml.common.FMLCommonHandler
import net.minecraftforge.fml.common.Loader
import net.minecraftforge.fml.common.Mod
import net.minecraftforge.fml.common.SidedProxy
import net.minecraftforge.fml.common.event.FMLInitializationEvent
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent
import net.minecraftforge.fml.common.registry.ForgeRegistries
import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.registries.IForgeRegistry
import java.io.File

/** What a start leaves behind: the side, the server and, on the client side, the client. */
class StartedHost(val side: Side, val server: MinecraftServer, val minecraft: Minecraft?)

/** Loads the mod as FML would: construction (with its @SidedProxy), preInit, the registry events, init, postInit. */
fun startMod(side: Side, gameDir: File): StartedHost {
    FMLCommonHandler.instance().setSide(side)
    Loader.instance().setConfigDir(File(gameDir, "config").apply { mkdirs() })
    // The mod itself and the other mods' APIs that are present as stand-ins.
    listOf(TACZLegacy.MOD_ID, "jei", "playeranimator").forEach(Loader.instance()::markLoaded)
    val minecraft = if (side == Side.CLIENT) Minecraft(gameDir) else null
    val modClass = TACZLegacy::class.java
    // As FML's Java adapter: the @Mod.InstanceFactory method where there is one, else the public constructor.
    val mod = modClass.declaredMethods.firstOrNull { it.isAnnotationPresent(Mod.InstanceFactory::class.java) }?.invoke(null)
        ?: modClass.getConstructor().newInstance()
    for (field in modClass.declaredFields) {
        val sided = field.getAnnotation(SidedProxy::class.java) ?: continue
        val proxyClass = Class.forName(if (side == Side.CLIENT) sided.clientSide else sided.serverSide)
        field.isAccessible = true
        field.set(null, proxyClass.getDeclaredConstructor().apply { isAccessible = true }.newInstance())
    }
    fire(mod, FMLPreInitializationEvent(TACZLegacy.MOD_ID))
    register(ForgeRegistries.BLOCKS, "blocks")
    register(ForgeRegistries.ITEMS, "items")
    register(ForgeRegistries.ENTITIES, "entities")
    register(ForgeRegistries.SOUND_EVENTS, "soundevents")
    if (side == Side.CLIENT) MinecraftForge.EVENT_BUS.post(ModelRegistryEvent())
    fire(mod, FMLInitializationEvent())
    fire(mod, FMLPostInitializationEvent())
    // As FML once the mods are loaded: the client's resources are reloaded, the mods' resource packs among them.
    minecraft?.refreshResources()
    return StartedHost(side, MinecraftServer(gameDir), minecraft)
}

private fun <T : net.minecraftforge.registries.IForgeRegistryEntry<T>> register(registry: IForgeRegistry<T>, name: String) {
    MinecraftForge.EVENT_BUS.post(RegistryEvent.Register(ResourceLocation("minecraft", name), registry))
}

private fun fire(mod: Any, event: Any) {
    mod.javaClass.methods
        .filter { it.isAnnotationPresent(Mod.EventHandler::class.java) && it.parameterTypes.single().isInstance(event) }
        .forEach { it.invoke(mod, event) }
}

fun main(args: Array<String>) {
    require(args.size == 2 && args[0] in setOf("client", "server")) { "usage: StartExample <client|server> <gameDir>" }
    startMod(if (args[0] == "client") Side.CLIENT else Side.SERVER, File(args[1]))
    val registries: List<Pair<String, IForgeRegistry<*>>> = listOf("blocks" to ForgeRegistries.BLOCKS,
        "items" to ForgeRegistries.ITEMS, "entities" to ForgeRegistries.ENTITIES, "sounds" to ForgeRegistries.SOUND_EVENTS)
    for ((name, registry) in registries) {
        val ids = registry.keys.filter { it.namespace == TACZLegacy.MOD_ID }.sortedBy(ResourceLocation::toString)
        println("registered $name (${ids.size}): ${ids.joinToString()}")
    }
    val snapshot = TACZGunPackRuntimeRegistry.getSnapshot()
    println("gun packs: ${snapshot.packs.size} pack(s), ${snapshot.guns.size} gun(s), ${snapshot.ammos.size} ammo, " +
        "${snapshot.attachments.size} attachment(s), ${snapshot.blocks.size} block(s), ${snapshot.issues.size} issue(s)")
    println("bootstrap record: ${BootstrapDiagnostics.snapshot().joinToString()}")
}
