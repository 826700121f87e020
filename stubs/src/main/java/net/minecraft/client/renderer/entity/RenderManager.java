// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.entity.Entity;
import net.minecraftforge.fml.client.registry.RenderingRegistry;

public class RenderManager {
    private final Map<Class<? extends Entity>, Render<? extends Entity>> entityRenderMap = new HashMap<>();
    private final Map<String, RenderPlayer> skinMap = new HashMap<>();
    private final RenderPlayer playerRenderer;
    public TextureManager renderEngine;
    public double viewerPosX;
    public double viewerPosY;
    public double viewerPosZ;

    public RenderManager(TextureManager renderEngine) {
        this.renderEngine = renderEngine;
        playerRenderer = new RenderPlayer(this);
        skinMap.put("default", playerRenderer);
        skinMap.put("slim", new RenderPlayer(this, true));
        RenderingRegistry.loadEntityRenderers(this, entityRenderMap);
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> Render<T> getEntityClassRenderObject(Class<? extends Entity> entityClass) {
        // Walks the superclasses on every call and caches nothing, where Minecraft stores each
        // renderer it finds under the subclass.
        for (Class<?> c = entityClass; c != null && c != Object.class; c = c.getSuperclass()) {
            Render<? extends Entity> render = entityRenderMap.get(c);
            if (render != null) return (Render<T>) render;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> Render<T> func_78713_a(Entity entity) {
        if (entity instanceof AbstractClientPlayer player) {
            RenderPlayer render = skinMap.get(player.getSkinType());
            return (Render<T>) (render != null ? render : playerRenderer);
        }
        return getEntityClassRenderObject(entity.getClass());
    }

    public <T extends Entity> Render<T> getEntityRenderObject(Entity entity) { return func_78713_a(entity); }

    /**
     * The debug flag is ignored here, while Minecraft can use it to draw hitboxes.
     */
    public void renderEntity(Entity entity, double x, double y, double z, float yaw, float partialTicks, boolean debug) {
        Render<Entity> render = getEntityRenderObject(entity);
        if (render != null) render.doRender(entity, x, y, z, yaw, partialTicks);
    }

    public void renderEntityStatic(Entity entity, float partialTicks, boolean debug) {
        double x = entity.lastTickPosX + (entity.field_70165_t - entity.lastTickPosX) * partialTicks;
        double y = entity.lastTickPosY + (entity.field_70163_u - entity.lastTickPosY) * partialTicks;
        double z = entity.lastTickPosZ + (entity.field_70161_v - entity.lastTickPosZ) * partialTicks;
        float yaw = entity.field_70126_B + (entity.field_70177_z - entity.field_70126_B) * partialTicks;
        renderEntity(entity, x - viewerPosX, y - viewerPosY, z - viewerPosZ, yaw, partialTicks, debug);
    }
}
