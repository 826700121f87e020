package com.tacz.legacy

import com.tacz.legacy.example.StartedHost
import com.tacz.legacy.example.startMod
import net.minecraft.client.Minecraft
import net.minecraft.entity.player.EntityPlayerMP
import net.minecraft.server.MinecraftServer
import net.minecraftforge.fml.relauncher.Side
import java.io.File
import java.nio.file.Files

/**
 * Starts the mod once per test JVM (surefire forks one per test class) through the start example, on a game
 * directory whose tacz/ folder holds the standard test pack plus the files a test adds before [boot].
 */
object TestHost {
    val gameDir: File = Files.createTempDirectory("tacz-test").toFile()
    private var started: StartedHost? = null

    val server: MinecraftServer get() = boot().server
    val mc: Minecraft get() = boot().minecraft!!

    /** Writes a file of a gun pack, relative to <gameDir>/tacz. */
    fun packFile(path: String, text: String) {
        File(gameDir, "tacz/$path").apply { parentFile.mkdirs() }.writeText(text.trimIndent())
    }

    fun boot(side: Side = Side.CLIENT): StartedHost = started ?: run {
        TestPack.write()
        startMod(side, gameDir).also { started = it }
    }

    /** Logs a player in with the client connected (client side), or alone (server side). */
    fun join(name: String = "Steve"): EntityPlayerMP =
        if (boot().minecraft != null) mc.joinServer(server, name) else server.playerList.login(name)

    /** A player with no client, on the server. */
    fun serverPlayer(name: String): EntityPlayerMP = server.playerList.login(name)

    fun tick(times: Int = 1) = repeat(times) {
        server.tick()
        started?.minecraft?.runTick()
    }
}
