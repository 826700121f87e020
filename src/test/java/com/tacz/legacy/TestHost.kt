package com.tacz.legacy

import com.tacz.legacy.example.StartedHost
import com.tacz.legacy.example.startMod
import net.minecraft.client.Minecraft
import net.minecraft.entity.player.EntityPlayer
import net.minecraft.entity.player.EntityPlayerMP
import net.minecraft.init.Blocks
import net.minecraft.server.MinecraftServer
import net.minecraft.util.math.BlockPos
import net.minecraftforge.fml.relauncher.Side
import java.awt.image.BufferedImage
import java.io.File
import java.nio.file.Files
import javax.imageio.ImageIO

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

    /** Writes a 1x1 PNG of a gun pack, relative to <gameDir>/tacz. */
    fun packPng(path: String) {
        ImageIO.write(BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB), "png", File(gameDir, "tacz/$path").apply { parentFile.mkdirs() })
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

    /** The joined player at x faces a stone at (x, 65, 2) and right-clicks: places or uses at (x, 65, 1). */
    fun use(p: EntityPlayer, x: Int): BlockPos {
        server.getWorld(0).setBlockState(BlockPos(x, 65, 2), Blocks.STONE.defaultState, 3)
        for (e in listOf(p, mc.player)) e.setPosition(x + .5, 64.0, .5)
        tick(); mc.mouseInput(1, true); tick(); mc.mouseInput(1, false); tick()
        return BlockPos(x, 65, 1)
    }

    /** Draws the open screen, clicks the button captioned [label] and ticks. */
    fun click(label: String) {
        mc.fontRenderer.drawnStrings.clear()
        repeat(2) { mc.renderFrame(0f) }
        val s = mc.fontRenderer.drawnStrings.last { label in it.text }
        mc.currentScreen.clickAt(s.x.toInt() + 1, s.y.toInt() + 1, 0)
        tick()
    }
}
