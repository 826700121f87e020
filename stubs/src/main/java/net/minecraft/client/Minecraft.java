// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.PlayerControllerMP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.particle.ParticleManager;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.IResourcePack;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.client.shader.Framebuffer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.RayTraceResult;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;

public class Minecraft {
    private static Minecraft instance;
    public final File gameDir;
    public EntityPlayerSP field_71439_g;
    public WorldClient field_71441_e;
    public PlayerControllerMP field_71442_b;
    public GameSettings field_71474_y;
    public GuiScreen field_71462_r;
    public boolean field_71415_G;
    public FontRenderer fontRenderer = new FontRenderer();
    public final EntityRenderer entityRenderer;
    public final RenderGlobal renderGlobal;
    public final GuiIngame ingameGUI;
    public ParticleManager effectRenderer;
    @Nullable
    public RayTraceResult objectMouseOver;
    public int displayWidth = 854;
    public int displayHeight = 480;
    private final List<IResourcePack> field_110449_ao = new ArrayList<>();
    /** Stand-in for the resource manager: the resources of the last reload. */
    private final List<IResourcePack> resources = new ArrayList<>();
    private final TextureManager textureManager = new TextureManager(resources);
    private final SoundHandler soundHandler = new SoundHandler(resources);
    private final Framebuffer framebuffer;
    private final RenderItem renderItem = new RenderItem(textureManager);
    private RenderManager renderManager;
    private NetHandlerPlayClient connection;
    private Entity renderViewEntity;
    private float renderPartialTicks;
    /** Stand-in for LWJGL's event queues: the input made since the last tick. */
    private final List<Runnable> pendingInput = new ArrayList<>();

    public Minecraft(File gameDir) {
        this.gameDir = gameDir;
        field_71474_y = new GameSettings(gameDir);
        framebuffer = new Framebuffer(displayWidth, displayHeight, true);
        effectRenderer = new ParticleManager(null, textureManager);
        entityRenderer = new EntityRenderer(this);
        renderGlobal = new RenderGlobal(this);
        ingameGUI = new GuiIngame(this);
        TileEntityRendererDispatcher.instance.renderEngine = textureManager;
        instance = this;
        refreshResources();
    }

    /** Stand-in: the class path's assets/ (on the host the game's own resources and each mod's pack). */
    private static final IResourcePack CLASS_PATH_ASSETS = new IResourcePack() {
        private URL url(ResourceLocation location) {
            return Minecraft.class.getClassLoader().getResource("assets/" + location.getNamespace() + "/" + location.getPath());
        }

        @Override public InputStream getInputStream(ResourceLocation location) throws IOException {
            URL url = url(location);
            if (url == null) throw new FileNotFoundException(location.toString());
            return url.openStream();
        }

        @Override public boolean resourceExists(ResourceLocation location) { return url(location) != null; }

        @Override public Set<String> getResourceDomains() {
            Set<String> domains = new HashSet<>();
            try {
                for (URL url : Collections.list(Minecraft.class.getClassLoader().getResources("assets"))) {
                    if (url.openConnection() instanceof JarURLConnection jar) {
                        jar.getJarFile().stream().map(e -> e.getName().split("/"))
                                .filter(p -> p.length > 1 && p[0].equals("assets")).forEach(p -> domains.add(p[1]));
                    } else {
                        Collections.addAll(domains, new File(url.toURI()).list());
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return domains;
        }
    };

    /** Stand-in: the class path's assets and the default resource packs, reloaded into textures and sounds. */
    public void refreshResources() {
        resources.clear();
        resources.add(CLASS_PATH_ASSETS);
        resources.addAll(field_110449_ao);
        textureManager.onResourceManagerReload();
        soundHandler.onResourceManagerReload();
    }

    public static Minecraft func_71410_x() { return instance; }

    public static Minecraft getMinecraft() { return func_71410_x(); }

    public EntityPlayerSP getPlayer() { return field_71439_g; }
    public WorldClient getWorld() { return field_71441_e; }
    public PlayerControllerMP getPlayerController() { return field_71442_b; }
    public GameSettings getGameSettings() { return field_71474_y; }
    public GuiScreen getCurrentScreen() { return field_71462_r; }

    public TextureManager func_110434_K() { return textureManager; }
    public TextureManager getTextureManager() { return func_110434_K(); }
    public SoundHandler func_147118_V() { return soundHandler; }
    public SoundHandler getSoundHandler() { return func_147118_V(); }
    public Framebuffer func_147110_a() { return framebuffer; }

    public RenderItem getRenderItem() { return renderItem; }

    public RenderManager func_175598_ae() {
        if (renderManager == null) renderManager = new RenderManager(textureManager);
        return renderManager;
    }

    public RenderManager getRenderManager() { return func_175598_ae(); }

    @Nullable
    public NetHandlerPlayClient func_147114_u() { return connection; }

    @Nullable
    public NetHandlerPlayClient getConnection() { return func_147114_u(); }

    public Entity func_175606_aa() { return renderViewEntity; }
    public Entity getRenderViewEntity() { return func_175606_aa(); }

    public void func_175607_a(Entity viewingEntity) {
        renderViewEntity = viewingEntity;
    }

    public void setRenderViewEntity(Entity viewingEntity) { func_175607_a(viewingEntity); }

    public float func_184121_ak() { return renderPartialTicks; }
    public float getRenderPartialTicks() { return func_184121_ak(); }

    /**
     * Always false here, unlike Minecraft, where a pausing screen in single player pauses the
     * game.
     */
    public boolean func_147113_T() { return false; }
    public boolean isGamePaused() { return func_147113_T(); }

    /**
     * Unlike Minecraft, this runs the task at once on whatever thread calls it, and an exception
     * is thrown to the caller instead of being returned as a failed future.
     */
    public ListenableFuture<Object> func_152344_a(Runnable task) {
        task.run();
        return Futures.immediateFuture(null);
    }

    public ListenableFuture<Object> addScheduledTask(Runnable task) { return func_152344_a(task); }

    /**
     * Stand-in: connects this client to the in-memory server as the given player: a WorldClient of the player's
     * dimension, an EntityPlayerSP twin (same id, profile, position) and the two linked net handlers.
     */
    /** Stand-in only: logs the named player in on the server with this client connected, as a real join does. */
    public EntityPlayerMP joinServer(MinecraftServer server, String name) {
        return server.getPlayerList().login(name, player -> joinServer(server, player));
    }

    public void joinServer(MinecraftServer server, EntityPlayerMP playerMP) {
        Side previous = FMLCommonHandler.instance().setEffectiveSide(Side.CLIENT);
        try {
            displayGuiScreen(null);
            if (connection != null) connection.server.client = null;
            connection = new NetHandlerPlayClient(this, playerMP.connection);
            playerMP.connection.client = connection;
            WorldClient world = new WorldClient(connection, playerMP.field_71093_bK);
            field_71442_b = new PlayerControllerMP(this, connection);
            EntityPlayerSP player = new EntityPlayerSP(this, world, connection);
            player.setLocationAndAngles(playerMP.field_70165_t, playerMP.field_70163_u, playerMP.field_70161_v, playerMP.field_70177_z, playerMP.field_70125_A);
            player.field_71093_bK = playerMP.field_71093_bK;
            field_71441_e = world;
            field_71439_g = player;
            world.addEntityToWorld(playerMP.getEntityId(), player);
            renderViewEntity = player;
            effectRenderer.clearEffects(world);
            setIngameFocus();
        } finally {
            FMLCommonHandler.instance().setEffectiveSide(previous);
        }
    }

    /**
     * Stand-in: one client tick: ClientTickEvent START; the open screen's update; the key and mouse input made since
     * the last tick, to the key bindings (with its Key/MouseInputEvent); with a world and no screen the key handling
     * (processKeyBinds: the hotbar keys, then clickMouse per attack press, rightClickMouse per use press and
     * sendClickBlockToController while attack is held); the world's entity tick, particles and sounds;
     * ClientTickEvent END. The effective side is CLIENT meanwhile.
     */
    public void runTick() {
        Side previous = FMLCommonHandler.instance().setEffectiveSide(Side.CLIENT);
        try {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            if (field_71462_r != null) field_71462_r.updateScreen();
            while (!pendingInput.isEmpty()) pendingInput.remove(0).run();
            if (field_71441_e != null && field_71439_g != null) {
                if (field_71462_r == null && field_71415_G) {
                    entityRenderer.getMouseOver(1f);
                    processKeyBinds();
                }
                field_71441_e.updateEntities();
                effectRenderer.updateEffects();
            }
            soundHandler.update();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        } finally {
            FMLCommonHandler.instance().setEffectiveSide(previous);
        }
    }

    /**
     * Unlike Minecraft, only the hotbar, attack and use keys are read: there are no inventory,
     * drop, swap-hands or chat keys, no spectator or active-hand checks, and holding the use key
     * does not repeat.
     */
    private void processKeyBinds() {
        for (int i = 0; i < 9; i++) {
            while (field_71474_y.keyBindsHotbar[i].isPressed()) field_71439_g.field_71071_by.currentItem = i;
        }
        while (field_71474_y.keyBindAttack.isPressed()) clickMouse();
        while (field_71474_y.field_74313_G.isPressed()) rightClickMouse();
        sendClickBlockToController(field_71474_y.keyBindAttack.isKeyDown());
    }

    /**
     * Unlike Minecraft, there is no attack cooldown counter and no air check on the hit block, and
     * a miss neither resets the attack cooldown nor fires Forge's empty left-click hook.
     */
    private void clickMouse() {
        if (objectMouseOver != null && objectMouseOver.typeOfHit == RayTraceResult.Type.ENTITY) {
            field_71442_b.attackEntity(field_71439_g, objectMouseOver.entityHit);
        } else if (objectMouseOver != null && objectMouseOver.typeOfHit == RayTraceResult.Type.BLOCK) {
            field_71442_b.clickBlock(objectMouseOver.getBlockPos(), objectMouseOver.sideHit);
        }
        field_71439_g.swingArm(EnumHand.MAIN_HAND);
    }

    /**
     * Unlike Minecraft, there is no use delay and no air check, no interact-at-position call
     * before interactWithEntity, no empty-click hook and no reset of the equip animation.
     */
    private void rightClickMouse() {
        for (EnumHand hand : EnumHand.values()) {
            ItemStack stack = field_71439_g.getHeldItem(hand);
            if (objectMouseOver != null && objectMouseOver.typeOfHit == RayTraceResult.Type.ENTITY
                    && field_71442_b.interactWithEntity(field_71439_g, objectMouseOver.entityHit, hand) == EnumActionResult.SUCCESS) {
                return;
            }
            if (objectMouseOver != null && objectMouseOver.typeOfHit == RayTraceResult.Type.BLOCK
                    && field_71442_b.processRightClickBlock(field_71439_g, field_71441_e, objectMouseOver.getBlockPos(),
                    objectMouseOver.sideHit, objectMouseOver.field_72307_f, hand) == EnumActionResult.SUCCESS) {
                field_71439_g.swingArm(hand);
                return;
            }
            if (!stack.isEmpty() && field_71442_b.processRightClick(field_71439_g, field_71441_e, hand) == EnumActionResult.SUCCESS) return;
        }
    }

    /**
     * Unlike Minecraft, a successful hit neither swings the arm nor spawns hit particles.
     */
    private void sendClickBlockToController(boolean leftClick) {
        if (!leftClick) {
            field_71442_b.resetBlockRemoving();
            return;
        }
        if (objectMouseOver != null && objectMouseOver.typeOfHit == RayTraceResult.Type.BLOCK) {
            field_71442_b.onPlayerDamageBlock(objectMouseOver.getBlockPos(), objectMouseOver.sideHit);
        }
    }

    /**
     * Unlike Minecraft, a null screen is not replaced by the main menu when there is no world, or
     * by the game-over screen when the player is dead, and closing a screen resets the player's
     * open container to the inventory container.
     */
    public void displayGuiScreen(@Nullable GuiScreen screen) {
        GuiOpenEvent event = new GuiOpenEvent(screen);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        screen = event.getGui();
        if (field_71462_r != null && field_71462_r != screen) field_71462_r.onGuiClosed();
        field_71462_r = screen;
        if (screen != null) {
            setIngameNotInFocus();
            ScaledResolution resolution = new ScaledResolution(this);
            screen.setWorldAndResolution(this, resolution.getScaledWidth(), resolution.getScaledHeight());
        } else {
            if (field_71439_g != null) field_71439_g.openContainer = field_71439_g.inventoryContainer;
            if (field_71441_e != null) setIngameFocus();
        }
    }

    /** Stand-in: draws one frame (world, hands, overlay, open screen) at the given partial tick, between RenderTickEvents. */
    public void renderFrame(float partialTicks) {
        Side previous = FMLCommonHandler.instance().setEffectiveSide(Side.CLIENT);
        try {
            renderPartialTicks = partialTicks;
            MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, partialTicks));
            entityRenderer.updateCameraAndRender(partialTicks, System.nanoTime());
            MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, partialTicks));
        } finally {
            FMLCommonHandler.instance().setEffectiveSide(previous);
        }
    }

    /**
     * Stand-in mouse input (the real game reads LWJGL's Mouse): in the next tick, holds or releases the button's key
     * bindings (button - 100), counting a press; then MouseInputEvent.
     */
    public void mouseInput(int button, boolean pressed) {
        // Unlike Minecraft, the bindings change even while a screen is open, and the screen is
        // never given the mouse event.
        pendingInput.add(() -> {
            keyState(button - 100, pressed);
            MinecraftForge.EVENT_BUS.post(new InputEvent.MouseInputEvent());
        });
    }

    /**
     * Stand-in key input: to the open screen as a typed key, else in the next tick holds or releases the key's
     * bindings; then KeyInputEvent.
     */
    public void keyInput(int keyCode, char typedChar, boolean pressed) {
        // An open screen gets a pressed key at once, not in the next tick as in Minecraft, and
        // releases go nowhere.
        if (field_71462_r != null) {
            if (pressed) {
                try {
                    field_71462_r.typeKey(typedChar, keyCode);
                } catch (java.io.IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            }
            return;
        }
        pendingInput.add(() -> {
            keyState(keyCode, pressed);
            MinecraftForge.EVENT_BUS.post(new InputEvent.KeyInputEvent());
        });
    }

    private static void keyState(int keyCode, boolean pressed) {
        KeyBinding.setKeyBindState(keyCode, pressed);
        if (pressed) KeyBinding.onTick(keyCode);
    }

    /**
     * Unlike Minecraft, this only sets the flag: the mouse is not grabbed and window focus is not
     * checked.
     */
    public void setIngameFocus() { field_71415_G = true; }

    public void setIngameNotInFocus() {
        KeyBinding.unPressAllKeys();
        field_71415_G = false;
    }
}
