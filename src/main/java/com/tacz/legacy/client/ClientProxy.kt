/*
 * Wires client-only behaviour onto the shared proxy lifecycle. Constructing the proxy subscribes
 * the client event handlers to the Forge bus. preInit then adds entity renderers, and init adds
 * key bindings, particles, item and tile entity renderers, assets and rendering setup.
 * createClientGuiElement turns GUI IDs sent through Forge into screens. Each lifecycle override
 * calls the CommonProxy version first, so shared setup runs before the client additions.
 */
package com.tacz.legacy.client

import com.tacz.legacy.TACZLegacy
import com.tacz.legacy.client.animation.screen.RefitTransform
import com.tacz.legacy.client.audio.TACZClientAudioHooks
import com.tacz.legacy.client.compat.playeranimator.PlayerAnimatorClientHooks
import com.tacz.legacy.client.event.FirstPersonRenderGunEvent
import com.tacz.legacy.client.event.LegacyClientHitMarkHandler
import com.tacz.legacy.client.event.LegacyClientInputEventHandler
import com.tacz.legacy.client.event.LegacyClientOverlayEventHandler
import com.tacz.legacy.client.event.TACZCameraRecoilHandler
import com.tacz.legacy.client.foundation.BootstrapStepClientHooks
import com.tacz.legacy.client.fpv.FpvClientHandler
import com.tacz.legacy.client.fpv.FpvSelfRenderHandler
import com.tacz.legacy.client.gui.AmmoBoxScreen
import com.tacz.legacy.client.gui.ChunkLoaderScreen
import com.tacz.legacy.client.gui.GunSmithTableScreen
import com.tacz.legacy.client.input.LegacyKeyBindings
import com.tacz.legacy.client.particle.LegacyParticleFactoryRegistry
import com.tacz.legacy.client.registry.ModelRegisterer
import com.tacz.legacy.client.renderer.block.ChunkLoaderTileEntityRenderer
import com.tacz.legacy.client.renderer.block.GunSmithTableTileEntityRenderer
import com.tacz.legacy.client.renderer.bloom.TACZBloomBridge
import com.tacz.legacy.client.renderer.entity.RenderDrone
import com.tacz.legacy.client.renderer.entity.RenderFpvDrone
import com.tacz.legacy.client.renderer.entity.RenderGrenade
import com.tacz.legacy.client.renderer.entity.RenderKineticBullet
import com.tacz.legacy.client.renderer.item.DroneItemRenderer
import com.tacz.legacy.client.renderer.item.GrenadeItemRenderer
import com.tacz.legacy.client.renderer.item.TACZAmmoItemRenderer
import com.tacz.legacy.client.renderer.item.TACZAttachmentItemRenderer
import com.tacz.legacy.client.renderer.item.TACZBlockItemRenderer
import com.tacz.legacy.client.renderer.item.TACZGunItemRenderer
import com.tacz.legacy.client.resource.TACZClientAssetManager
import com.tacz.legacy.client.util.RenderHelper
import com.tacz.legacy.common.CommonProxy
import com.tacz.legacy.common.block.entity.ChunkLoaderTileEntity
import com.tacz.legacy.common.block.entity.GunSmithTableTileEntity
import com.tacz.legacy.common.entity.EntityDrone
import com.tacz.legacy.common.entity.EntityFpvDrone
import com.tacz.legacy.common.entity.EntityGrenade
import com.tacz.legacy.common.entity.EntityKineticBullet
import com.tacz.legacy.common.foundation.BootstrapDiagnostics
import com.tacz.legacy.common.foundation.BootstrapStep
import com.tacz.legacy.common.gui.LegacyGuiIds
import com.tacz.legacy.common.inventory.AmmoBoxContainer
import com.tacz.legacy.common.inventory.ChunkLoaderContainer
import com.tacz.legacy.common.inventory.GunSmithTableContainer
import com.tacz.legacy.common.item.LegacyItems
import com.tacz.legacy.common.resource.TACZGunPackPresentation
import com.tacz.legacy.common.resource.TACZGunPackRuntimeRegistry
import net.minecraft.client.Minecraft
import net.minecraft.entity.player.EntityPlayer
import net.minecraft.util.math.BlockPos
import net.minecraft.world.World
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.fml.client.registry.ClientRegistry
import net.minecraftforge.fml.client.registry.RenderingRegistry

internal class ClientProxy : CommonProxy() {
    /**
     * Registering in the constructor subscribes these handlers before preInit runs, so they can
     * receive events fired during later loading phases.
     */
    init {
        MinecraftForge.EVENT_BUS.register(ModelRegisterer)
        MinecraftForge.EVENT_BUS.register(ClientConfigEventHandler)
        MinecraftForge.EVENT_BUS.register(TACZClientAudioHooks)
        MinecraftForge.EVENT_BUS.register(LegacyClientHitMarkHandler)
        MinecraftForge.EVENT_BUS.register(LegacyClientInputEventHandler)
        MinecraftForge.EVENT_BUS.register(LegacyClientOverlayEventHandler)
        MinecraftForge.EVENT_BUS.register(BootstrapStepClientHooks)
        // Passing a Class makes Forge register that class's static @SubscribeEvent methods. The
        // Kotlin objects above are passed as instances, which registers their instance methods.
        // Switching between the two forms changes which handler methods get found.
        MinecraftForge.EVENT_BUS.register(RefitTransform::class.java)
        MinecraftForge.EVENT_BUS.register(FirstPersonRenderGunEvent::class.java)
        MinecraftForge.EVENT_BUS.register(TACZCameraRecoilHandler::class.java)
        MinecraftForge.EVENT_BUS.register(PlayerAnimatorClientHooks::class.java)
        MinecraftForge.EVENT_BUS.register(FpvClientHandler)
        MinecraftForge.EVENT_BUS.register(FpvSelfRenderHandler)
    }

    /**
     * Forge expects entity renderers registered through a factory to be set up during
     * pre-initialization. Each lambda builds a renderer from the RenderManager it is handed,
     * rather than creating one up front.
     */
    override fun preInit() {
        super.preInit()
        RenderingRegistry.registerEntityRenderingHandler(EntityKineticBullet::class.java) { manager ->
            RenderKineticBullet(manager)
        }
        RenderingRegistry.registerEntityRenderingHandler(EntityDrone::class.java) { manager ->
            RenderDrone(manager)
        }
        RenderingRegistry.registerEntityRenderingHandler(EntityFpvDrone::class.java) { manager ->
            RenderFpvDrone(manager)
        }
        RenderingRegistry.registerEntityRenderingHandler(EntityGrenade::class.java) { manager ->
            RenderGrenade(manager)
        }
    }

    override fun init() {
        super.init()
        // The lambda reads the game's language setting whenever it is called, not once here, so a
        // language change made after startup is still seen by whatever calls the resolver.
        TACZGunPackPresentation.bindCurrentLanguageCodeResolver {
            Minecraft.getMinecraft().gameSettings.language
        }
        LegacyKeyBindings.registerAll()
        LegacyParticleFactoryRegistry.register()

        // One renderer instance can serve several items. Ammo and ammo boxes share one, the gun
        // smith table and the three workbenches share one, and the three drone items share
        // another.
        LegacyItems.MODERN_KINETIC_GUN.setTileEntityItemStackRenderer(TACZGunItemRenderer)
        LegacyItems.AMMO.setTileEntityItemStackRenderer(TACZAmmoItemRenderer)
        LegacyItems.AMMO_BOX.setTileEntityItemStackRenderer(TACZAmmoItemRenderer)
        LegacyItems.ATTACHMENT.setTileEntityItemStackRenderer(TACZAttachmentItemRenderer)
        LegacyItems.GUN_SMITH_TABLE.setTileEntityItemStackRenderer(TACZBlockItemRenderer)
        LegacyItems.WORKBENCH_A.setTileEntityItemStackRenderer(TACZBlockItemRenderer)
        LegacyItems.WORKBENCH_B.setTileEntityItemStackRenderer(TACZBlockItemRenderer)
        LegacyItems.WORKBENCH_C.setTileEntityItemStackRenderer(TACZBlockItemRenderer)
        LegacyItems.DRONE_CIVILIAN.setTileEntityItemStackRenderer(DroneItemRenderer)
        LegacyItems.DRONE_MILITARY.setTileEntityItemStackRenderer(DroneItemRenderer)
        LegacyItems.FPV_DRONE.setTileEntityItemStackRenderer(DroneItemRenderer)
        LegacyItems.GRENADE.setTileEntityItemStackRenderer(GrenadeItemRenderer)

        // Binding a TileEntitySpecialRenderer makes every placed tile entity of this class draw
        // through the given renderer each frame, on top of any normal block model.
        ClientRegistry.bindTileEntitySpecialRenderer(
            GunSmithTableTileEntity::class.java,
            GunSmithTableTileEntityRenderer()
        )
        ClientRegistry.bindTileEntitySpecialRenderer(
            ChunkLoaderTileEntity::class.java,
            ChunkLoaderTileEntityRenderer()
        )

        // Client assets are rebuilt from the current snapshot of the gun pack registry. This runs
        // after the renderers above are bound and before the bloom and stencil setup.
        TACZClientAssetManager.reload(TACZGunPackRuntimeRegistry.getSnapshot())
        TACZBloomBridge.initIfPresent()
        RenderHelper.ensureMainFramebufferStencil()
        // This step is recorded only after every preceding call returns. If any of them throws,
        // CLIENT_RUNTIME_READY is never logged.
        BootstrapDiagnostics.record(BootstrapStep.CLIENT_RUNTIME_READY)
        TACZLegacy.logger.info("[Bootstrap] CLIENT runtime hooks ready.")
    }

    /**
     * Forge calls this on the client when a GUI with this ID is opened. Each case wraps a fresh
     * container in its screen, using the same constructor arguments the container needs. For
     * example, an id equal to LegacyGuiIds.AMMO_BOX builds the container from the player alone and
     * ignores world and pos. Any unknown ID returns null, so no screen opens.
     */
    override fun createClientGuiElement(id: Int, player: EntityPlayer, world: World, pos: BlockPos): Any? {
        return when (id) {
            LegacyGuiIds.GUN_SMITH_TABLE -> GunSmithTableScreen(GunSmithTableContainer(player.inventory, world, pos), player.inventory)
            LegacyGuiIds.AMMO_BOX -> AmmoBoxScreen(AmmoBoxContainer(player.inventory, player), player.inventory)
            LegacyGuiIds.CHUNK_LOADER -> ChunkLoaderScreen(ChunkLoaderContainer(player.inventory, world, pos), player.inventory)
            else -> null
        }
    }
}
