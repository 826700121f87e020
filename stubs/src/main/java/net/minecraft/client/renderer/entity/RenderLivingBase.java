// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.EntityLivingBase;

public abstract class RenderLivingBase<T extends EntityLivingBase> extends Render<T> {
    protected ModelBase mainModel;

    public RenderLivingBase(RenderManager renderManager, ModelBase model, float shadowSize) {
        super(renderManager);
        this.mainModel = model;
    }

    public ModelBase getMainModel() { return mainModel; }

    /**
     * Draws only the main model, with no layers such as armour or held items, no per-entity
     * scaling callback and no Forge RenderLivingEvent, all of which Minecraft adds.
     */
    @Override
    public void func_76986_a(T entity, double x, double y, double z, float entityYaw, float partialTicks) {
        GlStateManager.pushMatrix();
        float bodyYaw = entity.field_70760_ar + (entity.field_70761_aq - entity.field_70760_ar) * partialTicks;
        float headYaw = entity.field_70758_at + (entity.field_70759_as - entity.field_70758_at) * partialTicks;
        float pitch = entity.field_70127_C + (entity.field_70125_A - entity.field_70127_C) * partialTicks;
        float limbSwingAmount = Math.min(1f, entity.prevLimbSwingAmount + (entity.limbSwingAmount - entity.prevLimbSwingAmount) * partialTicks);
        float limbSwing = entity.limbSwing - entity.limbSwingAmount * (1f - partialTicks);
        float age = entity.field_70173_aa + partialTicks;
        GlStateManager.translate((float) x, (float) y, (float) z);
        GlStateManager.rotate(180f - bodyYaw, 0f, 1f, 0f);
        GlStateManager.scale(-1f, -1f, 1f);
        GlStateManager.translate(0f, -1.501f, 0f);
        mainModel.setRotationAngles(limbSwing, limbSwingAmount, age, headYaw - bodyYaw, pitch, 0.0625f, entity);
        if (bindEntityTexture(entity)) mainModel.render(entity, limbSwing, limbSwingAmount, age, headYaw - bodyYaw, pitch, 0.0625f);
        GlStateManager.popMatrix();
    }
}
