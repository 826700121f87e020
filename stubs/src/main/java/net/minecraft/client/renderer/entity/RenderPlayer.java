// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

public class RenderPlayer extends RenderLivingBase<AbstractClientPlayer> {
    public RenderPlayer(RenderManager renderManager) { this(renderManager, false); }

    public RenderPlayer(RenderManager renderManager, boolean useSmallArms) {
        super(renderManager, new ModelPlayer(0f, useSmallArms), 0.5f);
    }

    @Override
    public ModelPlayer getMainModel() { return (ModelPlayer) super.getMainModel(); }

    @Override
    public void func_76986_a(AbstractClientPlayer entity, double x, double y, double z, float entityYaw, float partialTicks) {
        // A sneaking player is drawn at the given y, where Minecraft first lowers it by 0.125.
        if (MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(entity, this, partialTicks, x, y, z))) return;
        getMainModel().isSneak = entity.isSneaking();
        super.func_76986_a(entity, x, y, z, entityYaw, partialTicks);
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(entity, this, partialTicks, x, y, z));
    }

    @Override
    protected ResourceLocation func_110775_a(AbstractClientPlayer entity) { return entity.getLocationSkin(); }

    public void func_177138_b(AbstractClientPlayer player) {
        ModelPlayer model = getMainModel();
        renderArm(player, model.bipedRightArm, model.bipedRightArmwear);
    }

    public void renderRightArm(AbstractClientPlayer player) { func_177138_b(player); }

    public void func_177139_c(AbstractClientPlayer player) {
        ModelPlayer model = getMainModel();
        renderArm(player, model.bipedLeftArm, model.bipedLeftArmwear);
    }

    private void renderArm(AbstractClientPlayer player, ModelRenderer arm, ModelRenderer armwear) {
        ModelPlayer model = getMainModel();
        // Unlike Minecraft, sets no swing progress or part visibility before drawing the arm.
        model.isSneak = false;
        model.setRotationAngles(0f, 0f, 0f, 0f, 0f, 0.0625f, player);
        arm.field_78795_f = 0f;
        arm.render(0.0625f);
        armwear.field_78795_f = 0f;
        armwear.render(0.0625f);
    }
}
