package com.tacz.legacy.api.client.other;

import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.EntityLivingBase;

/**
 * 第三人称动画接口。
 * 由客户端 {@link com.tacz.legacy.client.animation.third.InnerThirdPersonManager} 在渲染实体时调用。
 */
public interface IThirdPersonAnimation {

    /**
     * 应用枪械空闲第三人称姿态。
     *
     * @param entity   渲染目标实体
     * @param rightArm 右臂模型部件
     * @param leftArm  左臂模型部件
     * @param body     身体模型部件
     * @param head     头部模型部件
     */
    void animateGunHold(EntityLivingBase entity, ModelRenderer rightArm, ModelRenderer leftArm,
                        ModelRenderer body, ModelRenderer head);

    /**
     * 应用枪械瞄准第三人称姿态。
     *
     * @param entity         渲染目标实体
     * @param rightArm       右臂模型部件
     * @param leftArm        左臂模型部件
     * @param body           身体模型部件
     * @param head           头部模型部件
     * @param aimingProgress 瞄准进度（大于 0）
     */
    void animateGunAim(EntityLivingBase entity, ModelRenderer rightArm, ModelRenderer leftArm,
                       ModelRenderer body, ModelRenderer head, float aimingProgress);
}
