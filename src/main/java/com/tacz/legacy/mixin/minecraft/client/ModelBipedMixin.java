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
    @Inject(method = "setRotationAngles", at = @At("TAIL"))
    private void tacz$poseGun(float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
                              float headPitch, float scale, Entity entity, CallbackInfo ci) {
        if (entity instanceof EntityLivingBase) {
            ModelBiped model = (ModelBiped) (Object) this;
            InnerThirdPersonManager.setRotationAnglesHead((EntityLivingBase) entity, model.bipedRightArm,
                    model.bipedLeftArm, model.bipedBody, model.bipedHead, model.bipedHeadwear, limbSwingAmount);
        }
    }
}
