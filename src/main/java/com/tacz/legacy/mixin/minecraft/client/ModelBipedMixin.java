/*
 * At the end of ModelBiped.setRotationAngles, hands a living entity's right arm, left arm, body,
 * head and headwear parts to InnerThirdPersonManager along with limbSwingAmount. Because this runs
 * after vanilla has set the angles, the manager's pose replaces vanilla's for that draw.
 */
package com.tacz.legacy.mixin.minecraft.client;

import com.tacz.legacy.client.animation.third.InnerThirdPersonManager;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ModelBiped.class)
public abstract class ModelBipedMixin {
    /**
     * TAIL places the call after every vanilla assignment, so vanilla cannot overwrite the gun
     * pose later in the same call.
     */
    @Inject(method = "setRotationAngles", at = @At("TAIL"))
    private void tacz$poseGun(float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
                              float headPitch, float scale, Entity entity, CallbackInfo ci) {
        // The first-person arm draw (RenderPlayer's renderRightArm / renderLeftArm) poses the model
        // with ageInTicks 0; only the draw in the world gets the third-person pose.
        if (entity instanceof EntityLivingBase && ageInTicks != 0.0F) {
            // The compiler sees the mixin class, so the cast goes through Object to reach the
            // model's parts.
            ModelBiped model = (ModelBiped) (Object) this;
            InnerThirdPersonManager.setRotationAnglesHead((EntityLivingBase) entity, model.bipedRightArm,
                    model.bipedLeftArm, model.bipedBody, model.bipedHead, model.bipedHeadwear, limbSwingAmount);
        }
    }
}
