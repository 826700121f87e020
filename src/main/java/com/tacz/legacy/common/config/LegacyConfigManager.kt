/*
 * Holds the mod's tunable numbers in two mutable holders, [server] and [common], which other code
 * reads as plain fields. [init] binds a Forge Configuration to the given file and fills both
 * holders at once. [reloadAll] rereads that file, copies each key into its holder field and hands
 * the boss entity list to BossKillConfigRead. Until [init] has run, [reloadAll] does nothing and
 * the holders keep their built-in defaults.
 */
package com.tacz.legacy.common.config

import java.io.File
import net.minecraftforge.common.config.Configuration

/** The mod's one config file (Forge .cfg, sections "server" and "common"), reread by [reloadAll]. */
object LegacyConfigManager {
    /**
     * Settings under the "server" section; the initial values match the defaults passed to getInt.
     */
    class ServerConfig {
        var ammoBoxStackSize: Int = 3
        var chunkLoaderLimitPerPlayer: Int = 2
    }

    /**
     * Settings under the "common" section; the distances are in blocks.
     */
    class CommonConfig {
        var defaultGunFireSoundDistance: Int = 64
        var defaultGunSilenceSoundDistance: Int = 16
        var defaultGunOtherSoundDistance: Int = 16
    }

    @JvmField
    val server = ServerConfig()

    @JvmField
    val common = CommonConfig()

    /**
     * Null until [init]; only this object can replace it.
     */
    internal var config: Configuration? = null
        private set

    /** Same object as [server], for callers that use the getter form. */
    fun getServer(): ServerConfig = server

    /**
     * Must run before any reload; it loads the file and fills both holders.
     */
    fun init(file: File) {
        config = Configuration(file)
        reloadAll()
    }

    /** Reads the file again; absent keys are written back with their defaults. */
    fun reloadAll() {
        // Without a bound file there is nothing to read, so the holders stay as they are.
        val cfg = config ?: return
        // Unsaved in-memory changes are written first, so the load below does not discard them.
        if (cfg.hasChanged()) cfg.save()
        cfg.load()
        // getInt limits the stored value to 0..1024 and adds the key with default 3 when it is
        // missing.
        server.ammoBoxStackSize = cfg.getInt(
            "ammoBoxStackSize", SERVER, 3, 0, 1024,
            "Ammo box capacity in stacks of its ammo type.",
        )
        server.chunkLoaderLimitPerPlayer = cfg.getInt(
            "chunkLoaderLimitPerPlayer", SERVER, 2, 0, 1024,
            "Chunk loaders one player may place; 0 turns the limit off.",
        )
        common.defaultGunFireSoundDistance = cfg.getInt(
            "defaultGunFireSoundDistance", COMMON, 64, 0, 1024, "Blocks at which a gunshot is heard.",
        )
        common.defaultGunSilenceSoundDistance = cfg.getInt(
            "defaultGunSilenceSoundDistance", COMMON, 16, 0, 1024, "Blocks at which a silenced gunshot is heard.",
        )
        common.defaultGunOtherSoundDistance = cfg.getInt(
            "defaultGunOtherSoundDistance", COMMON, 16, 0, 1024, "Blocks at which other gun sounds are heard.",
        )
        // The boss list is handed over again on every reload, so edits to the file take effect
        // without a restart.
        BossKillConfigRead.reload(
            cfg.getStringList(
                "bossEntities", COMMON, arrayOf(),
                "Entity ids counted as bosses in the kill feed, besides the ender dragon and the wither.",
            ).toList()
        )
        // Saves only when reading added keys or comments, which writes the missing defaults into
        // the file.
        if (cfg.hasChanged()) cfg.save()
    }

    /**
     * Section names shared by every key above.
     */
    private const val SERVER = "server"
    private const val COMMON = "common"
}
