// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.model;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.entity.Entity;

public class ModelPlayer extends ModelBiped {
    public ModelRenderer bipedLeftArmwear = new ModelRenderer(this);
    public ModelRenderer bipedRightArmwear = new ModelRenderer(this);
    public ModelRenderer bipedLeftLegwear = new ModelRenderer(this);
    public ModelRenderer bipedRightLegwear = new ModelRenderer(this);
    public ModelRenderer bipedBodyWear = new ModelRenderer(this);
    /**
     * Both arguments are ignored, unlike Minecraft, where modelSize inflates the boxes and
     * smallArms narrows the arms and moves their pivots.
     */
    public ModelPlayer(float modelSize, boolean smallArms) {}

    private static void animate(AnimationStack stack, String name, ModelRenderer part, float partialTicks) {
        Vec3f pivot = stack.get3DTransform(name, TransformType.POSITION, partialTicks, new Vec3f(part.field_78800_c, part.field_78797_d, part.field_78798_e));
        part.setRotationPoint(pivot.getX(), pivot.getY(), pivot.getZ());
        Vec3f rotation = stack.get3DTransform(name, TransformType.ROTATION, partialTicks, new Vec3f(part.field_78795_f, part.field_78796_g, part.field_78808_h));
        part.field_78795_f = rotation.getX();
        part.field_78796_g = rotation.getY();
        part.field_78808_h = rotation.getZ();
    }

    @Override
    public void render(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
        super.render(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale);
        bipedLeftLegwear.render(scale);
        bipedRightLegwear.render(scale);
        bipedLeftArmwear.render(scale);
        bipedRightArmwear.render(scale);
        bipedBodyWear.render(scale);
    }

    @Override
    public void setRotationAngles(float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale, Entity entity) {
        super.setRotationAngles(limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale, entity);
        // Minecraft's ModelPlayer has no such hook; this stub itself applies the animation layer's
        // position and rotation to each limb, then copies them to the wear parts.
        if (entity instanceof AbstractClientPlayer player) {
            AnimationStack stack = PlayerAnimationAccess.getPlayerAnimLayer(player);
            if (stack.isActive()) {
                float partialTicks = Minecraft.getMinecraft().getRenderPartialTicks();
                animate(stack, "head", bipedHead, partialTicks);
                animate(stack, "body", bipedBody, partialTicks);
                animate(stack, "rightArm", bipedRightArm, partialTicks);
                animate(stack, "leftArm", bipedLeftArm, partialTicks);
                animate(stack, "rightLeg", bipedRightLeg, partialTicks);
                animate(stack, "leftLeg", bipedLeftLeg, partialTicks);
                copyModelAngles(bipedHead, bipedHeadwear);
            }
        }
        copyModelAngles(bipedLeftLeg, bipedLeftLegwear);
        copyModelAngles(bipedRightLeg, bipedRightLegwear);
        copyModelAngles(bipedLeftArm, bipedLeftArmwear);
        copyModelAngles(bipedRightArm, bipedRightArmwear);
        copyModelAngles(bipedBody, bipedBodyWear);
    }
}
