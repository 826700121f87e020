// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.renderer.tileentity;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.tileentity.TileEntity;

public class TileEntityRendererDispatcher {
    public static TileEntityRendererDispatcher instance = new TileEntityRendererDispatcher();
    /**
     * Starts empty, while Minecraft's constructor fills it with its own tile renderers.
     */
    public final Map<Class<? extends TileEntity>, TileEntitySpecialRenderer<? extends TileEntity>> renderers = new HashMap<>();
    public TextureManager renderEngine;

    private TileEntityRendererDispatcher() {}

    @SuppressWarnings("unchecked")
    @Nullable
    public <T extends TileEntity> TileEntitySpecialRenderer<T> getRenderer(Class<? extends TileEntity> teClass) {
        // Walks the superclasses on every call and caches nothing, unlike Minecraft.
        for (Class<?> c = teClass; c != null && c != Object.class; c = c.getSuperclass()) {
            TileEntitySpecialRenderer<? extends TileEntity> renderer = renderers.get(c);
            if (renderer != null) return (TileEntitySpecialRenderer<T>) renderer;
        }
        return null;
    }

    @Nullable
    public <T extends TileEntity> TileEntitySpecialRenderer<T> getRenderer(@Nullable TileEntity te) {
        return te == null ? null : getRenderer(te.getClass());
    }

    public void render(TileEntity te, double x, double y, double z, float partialTicks) { render(te, x, y, z, partialTicks, -1, 1f); }

    public void render(TileEntity te, double x, double y, double z, float partialTicks, int destroyStage, float alpha) {
        TileEntitySpecialRenderer<TileEntity> renderer = getRenderer(te);
        if (renderer != null) renderer.render(te, x, y, z, partialTicks, destroyStage, alpha);
    }
}
