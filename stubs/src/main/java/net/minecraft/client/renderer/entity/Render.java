// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.renderer.entity;

import javax.annotation.Nullable;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

public abstract class Render<T extends Entity> {
    protected final RenderManager renderManager;

    protected Render(RenderManager renderManager) { this.renderManager = renderManager; }

    /**
     * Empty here, where Minecraft's base method goes on to draw the entity's name tag.
     */
    public void func_76986_a(T entity, double x, double y, double z, float entityYaw, float partialTicks) {}

    public void doRender(T entity, double x, double y, double z, float entityYaw, float partialTicks) {
        func_76986_a(entity, x, y, z, entityYaw, partialTicks);
    }

    @Nullable
    protected ResourceLocation func_110775_a(T entity) { return null; }

    @Nullable
    protected ResourceLocation getEntityTexture(T entity) { return func_110775_a(entity); }

    protected boolean bindEntityTexture(T entity) {
        ResourceLocation texture = getEntityTexture(entity);
        if (texture == null) return false;
        bindTexture(texture);
        return true;
    }

    public void bindTexture(ResourceLocation location) { renderManager.renderEngine.bindTexture(location); }
}
