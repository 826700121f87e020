/*
 * Poses the model's arms, body and head for an entity holding a gun in its main hand, once per
 * render. It returns early when the game is paused or FPV is active. It stops PlayerAnimator
 * animations when no gun is held, or when the entity is sleeping, on a ladder, in water or
 * gliding. Otherwise it resolves the gun's display through the gun pack registry, turns rotation
 * adjustment on, and applies the display's third-person animation. The synced aiming progress
 * decides between a hold pose and an aim pose.
 */
package com.tacz.legacy.client.animation.third;

import com.tacz.legacy.api.client.other.IThirdPersonAnimation;
import com.tacz.legacy.api.client.other.ThirdPersonManager;
import com.tacz.legacy.api.entity.IGunOperator;
import com.tacz.legacy.api.item.IGun;
import com.tacz.legacy.client.compat.playeranimator.PlayerAnimatorCompat;
import com.tacz.legacy.client.fpv.FpvController;
import com.tacz.legacy.client.resource.TACZClientAssetManager;
import com.tacz.legacy.client.resource.pojo.display.gun.GunDisplay;
import com.tacz.legacy.common.resource.TACZGunPackPresentation;
import com.tacz.legacy.common.resource.TACZGunPackRuntimeRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

/**
 * 内部第三人称动画管理器。
 *
 * <p>在 {@code setRotationAnglesHead} 回调中应用枪械第三人称模型动画。
 * 按枪械的第三人称动画属性从 {@link com.tacz.legacy.api.client.other.ThirdPersonManager} 查找动画实现并应用。</p>
 */
public final class InnerThirdPersonManager {

    /**
     * Holds only static methods, so no instance is created.
     */
    private InnerThirdPersonManager() {
    }

    /**
     * 应用枪械第三人称模型动画。
     * <p>
     * 从实体持有的枪械 ID → display → 第三人称动画 → 动画接口。
     * 若 PlayerAnimator 接管手臂姿态，则跳过原版手臂姿态。
     *
     * @param entityIn    渲染目标实体
     * @param rightArm    右臂模型部件
     * @param leftArm     左臂模型部件
     * @param body        身体模型部件
     * @param head        头部模型部件
     * @param headwear    头部衣物层模型部件
     * @param limbSwingAmount 肢体摆动量
     */
    public static void setRotationAnglesHead(EntityLivingBase entityIn,
                                              ModelRenderer rightArm, ModelRenderer leftArm,
                                              ModelRenderer body, ModelRenderer head,
                                              ModelRenderer headwear, float limbSwingAmount) {
        // The null check and the paused check come before any entity work, so no pose is changed
        // while the game is paused.
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft == null || minecraft.func_147113_T()) {
            return;
        }
        // FPV 模式激活时禁止第三人称动画覆盖
        if (FpvController.isFpvActive()) {
            return;
        }

        ItemStack mainHandItem = entityIn.func_184614_ca();
        IGun iGun = IGun.getIGunOrNull(mainHandItem);
        // A non-gun item stops every PlayerAnimator animation on this entity, so a pose from a gun
        // held earlier does not linger.
        if (iGun == null) {
            // 手中没有枪，停止 3D 动画并返回
            PlayerAnimatorCompat.stopAllAnimation(entityIn);
            return;
        }
        // 睡眠/爬梯/水中/滑翔 状态抑制枪械动画
        if (entityIn.func_70608_bn() || entityIn.func_70617_f_()
                || entityIn.func_70090_H() || entityIn.func_184613_cA()) {
            PlayerAnimatorCompat.stopAllAnimation(entityIn);
            return;
        }
        // Look up the gun display to get the third-person animation type
        GunDisplay display = resolveDisplay(iGun, mainHandItem);
        // A gun whose id or display cannot be resolved only stops the rotation adjustment and
        // leaves the arms to the normal model code.
        if (display == null) {
            // 没有 display 时停止旋转调整，手臂走 MC 原版流程
            PlayerAnimatorCompat.stopRotationAdjustment(entityIn);
            return;
        }

        // 启用旋转调整；返回值表示调整是否已启用
        boolean adjustmentEnabled = PlayerAnimatorCompat.enableRotationAdjustment(entityIn);
        // Enabling happens before this check, so the adjustment stays on even when the method
        // returns here without touching the model parts.
        if (PlayerAnimatorCompat.shouldSkipVanillaArmPose(entityIn)) {
            return;
        }
        // 旋转调整开启时归零原版 head 偏航，由调整器接管
        if (adjustmentEnabled) {
            // The yaw is zeroed before the animation runs, so any head yaw the animation sets
            // starts from zero.
            head.field_78796_g = 0.0F;
        }
        IThirdPersonAnimation animation = ThirdPersonManager.getAnimation(display.getThirdPersonAnimation());
        float aimingProgress = IGunOperator.fromLivingEntity(entityIn).getSynAimingProgress();
        // Any progress at or below zero counts as holding; for example 0.3 goes to animateGunAim
        // with 0.3, and 0.0 goes to animateGunHold.
        if (aimingProgress <= 0.0F) {
            animation.animateGunHold(entityIn, rightArm, leftArm, body, head);
        } else {
            animation.animateGunAim(entityIn, rightArm, leftArm, body, head, aimingProgress);
        }
        // 头部衣物层与头部对齐
        if (adjustmentEnabled) {
            // The copy runs after the animation, so the headwear picks up whatever the animation
            // wrote to the head; the six values are copied one to one.
            headwear.field_78795_f = head.field_78795_f;
            headwear.field_78796_g = head.field_78796_g;
            headwear.field_78808_h = head.field_78808_h;
            headwear.field_78800_c = head.field_78800_c;
            headwear.field_78797_d = head.field_78797_d;
            headwear.field_78798_e = head.field_78798_e;
        }
    }

    /**
     * Resolves the GunDisplay for the held item.
     */
    private static GunDisplay resolveDisplay(IGun iGun, ItemStack stack) {
        // Each of the three lookups can yield null, and any null makes the whole result null.
        ResourceLocation gunId = iGun.getGunId(stack);
        if (gunId == null) {
            return null;
        }
        ResourceLocation displayId = TACZGunPackPresentation.INSTANCE.resolveGunDisplayId(
                TACZGunPackRuntimeRegistry.currentSnapshotForJava(), gunId);
        if (displayId == null) {
            return null;
        }
        return TACZClientAssetManager.INSTANCE.getGunDisplay(displayId);
    }
}
