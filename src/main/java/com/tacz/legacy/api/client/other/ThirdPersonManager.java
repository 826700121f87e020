/*
 * Keeps a static map from pose name to third-person gun animation, filled with the built-in
 * "default" pose when the class loads. getAnimation falls back to that entry for a null or unknown
 * name. ArmPose handles holding and aiming through one pose method. Each arm copies the head's two
 * angles and adds an offset lerped from the hold value toward the aim value.
 */
package com.tacz.legacy.api.client.other;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.EntityLivingBase;

/**
 * Third-person gun poses by the name a gun display gives. "default" (a long gun in both hands) is
 * built in; an unknown or null name gets it.
 */
public final class ThirdPersonManager {
    public static final String DEFAULT = "default";

    private static final Map<String, IThirdPersonAnimation> ANIMATIONS = new HashMap<>();

    static {
        register(DEFAULT, new ArmPose(-1.0F, -0.4F, -1.0F, 0.7F, -0.1F, 0.5F));
    }

    private ThirdPersonManager() {
    }

    /**
     * Replaces any pose already under the name. Registering over "default" changes the fallback
     * for every unknown name.
     */
    public static void register(String name, IThirdPersonAnimation animation) {
        ANIMATIONS.put(name, animation);
    }

    public static IThirdPersonAnimation getAnimation(@Nullable String name) {
        // For example, "pistol" with no entry gives null here, and the default pose is returned
        // below.
        IThirdPersonAnimation animation = name == null ? null : ANIMATIONS.get(name);
        return animation != null ? animation : ANIMATIONS.get(DEFAULT);
    }

    /**
     * Both arms follow the head's pitch and yaw, offset by a hold pose that moves toward raised,
     * straight arms (minus half pi) as aiming progresses.
     */
    private static final class ArmPose implements IThirdPersonAnimation {
        /**
         * -π/2 radians, about -1.571, is the X offset both arms reach at full aim.
         */
        private static final float RAISED = (float) (-Math.PI / 2.0);

        private final float holdRightX;
        private final float holdRightY;
        private final float holdLeftX;
        private final float holdLeftY;
        private final float aimRightY;
        private final float aimLeftY;

        ArmPose(float holdRightX, float holdRightY, float holdLeftX, float holdLeftY, float aimRightY, float aimLeftY) {
            this.holdRightX = holdRightX;
            this.holdRightY = holdRightY;
            this.holdLeftX = holdLeftX;
            this.holdLeftY = holdLeftY;
            this.aimRightY = aimRightY;
            this.aimLeftY = aimLeftY;
        }

        @Override
        public void animateGunHold(EntityLivingBase entity, ModelRenderer rightArm, ModelRenderer leftArm,
                                   ModelRenderer body, ModelRenderer head) {
            pose(rightArm, leftArm, head, 0.0F);
        }

        @Override
        public void animateGunAim(EntityLivingBase entity, ModelRenderer rightArm, ModelRenderer leftArm,
                                  ModelRenderer body, ModelRenderer head, float aimingProgress) {
            // Progress is capped at 1, so the X offset stops at RAISED instead of going past it.
            pose(rightArm, leftArm, head, Math.min(1.0F, aimingProgress));
        }

        private void pose(ModelRenderer rightArm, ModelRenderer leftArm, ModelRenderer head, float aim) {
            // Starting from the head's angles makes both arms turn with the head.
            float pitch = head.field_78795_f;
            float yaw = head.field_78796_g;
            // Default pose at aim 0.5: the X offset is -1.0 + (-1.571 + 1.0) * 0.5 ≈ -1.285, and
            // the right Y offset is -0.4 + (-0.1 + 0.4) * 0.5 = -0.25.
            rightArm.field_78795_f = pitch + lerp(holdRightX, RAISED, aim);
            rightArm.field_78796_g = yaw + lerp(holdRightY, aimRightY, aim);
            // Set to 0 on every call, which clears any value written there before this pose.
            rightArm.field_78808_h = 0.0F;
            leftArm.field_78795_f = pitch + lerp(holdLeftX, RAISED, aim);
            leftArm.field_78796_g = yaw + lerp(holdLeftY, aimLeftY, aim);
            leftArm.field_78808_h = 0.0F;
        }

        private static float lerp(float from, float to, float t) {
            // t = 0 gives from and t = 1 gives to. Values between blend the two linearly.
            return from + (to - from) * t;
        }
    }
}
