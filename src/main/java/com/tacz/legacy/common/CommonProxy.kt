/*
 * Sets up the logic shared by client and server. Constructing the proxy subscribes the registry,
 * mapping, input, tick and chunk handlers to the Forge event bus. preInit then installs the
 * forced-chunk callback, block entities, the network channel and the GUI handler. init and
 * postInit do nothing here. They stay open, with createClientGuiElement, for a client subclass to
 * override.
 */
package com.tacz.legacy.common

import com.tacz.legacy.TACZLegacy
import com.tacz.legacy.common.block.entity.LegacyBlockEntities
import com.tacz.legacy.common.event.ChunkLoaderTicketCallback
import com.tacz.legacy.common.event.ChunkUnloadHandler
import com.tacz.legacy.common.event.FpvPilotGuardHandler
import com.tacz.legacy.common.event.LegacyMissingMappingHandler
import com.tacz.legacy.common.event.PreventGunLeftClickHandler
import com.tacz.legacy.common.foundation.BootstrapStepRecorder
import com.tacz.legacy.common.gui.LegacyGuiHandler
import com.tacz.legacy.common.network.TACZNetworkHandler
import com.tacz.legacy.common.registry.BlockRegisterer
import com.tacz.legacy.common.registry.EntityRegisterer
import com.tacz.legacy.common.registry.ItemRegisterer
import com.tacz.legacy.common.registry.SoundRegisterer

import net.minecraft.entity.player.EntityPlayer
import net.minecraft.util.math.BlockPos
import net.minecraft.world.World
import net.minecraftforge.common.ForgeChunkManager
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.fml.common.network.NetworkRegistry

/**
 * 通用代理（客户端/服务端共享逻辑）。
 *
 * 客户端特有逻辑通过子类覆写实现。
 */
open class CommonProxy {

    /**
     * The init block runs when the proxy object is constructed. Every handler is therefore on the
     * bus before any lifecycle method of this proxy can be called.
     */
    init {
        // 注册方块、物品、实体和声音的注册事件处理器。
        MinecraftForge.EVENT_BUS.register(BlockRegisterer)
        MinecraftForge.EVENT_BUS.register(ItemRegisterer)
        MinecraftForge.EVENT_BUS.register(EntityRegisterer)
        MinecraftForge.EVENT_BUS.register(SoundRegisterer)

        // 缺失 Mapping 兼容处理
        MinecraftForge.EVENT_BUS.register(LegacyMissingMappingHandler)

        // 阻止持枪时的左键交互
        MinecraftForge.EVENT_BUS.register(PreventGunLeftClickHandler)

        MinecraftForge.EVENT_BUS.register(FpvPilotGuardHandler)

        // Per-tick handler
        MinecraftForge.EVENT_BUS.register(ShooterTickHandler)

        MinecraftForge.EVENT_BUS.register(BootstrapStepRecorder)

        // 区块卸载处理
        MinecraftForge.EVENT_BUS.register(ChunkUnloadHandler)
    }

    /**
     * A subclass overriding this must call super. Without it, the chunk callback, block entities,
     * network channel and GUI handler are never set up.
     */
    internal open fun preInit() {
        // 注册强制区块加载回调
        ForgeChunkManager.setForcedChunkLoadingCallback(
            TACZLegacy,
            ChunkLoaderTicketCallback
        )
        LegacyBlockEntities.registerAll()
        TACZNetworkHandler.init()
        // 注册 GUI 处理器
        NetworkRegistry.INSTANCE.registerGuiHandler(TACZLegacy, LegacyGuiHandler)
    }

    /**
     * This and postInit are empty hooks in the shared proxy, so calling them here has no effect.
     */
    internal open fun init() {}

    internal open fun postInit() {}

    /**
     * Create a client-side GUI element.
     *
     * The common proxy does not create client GUI screens and returns null; subclasses
     * may override this.
     */
    internal open fun createClientGuiElement(id: Int, player: EntityPlayer, world: World, pos: BlockPos): Any? = null
}
