/*
 * Draws the local player's right arm into a gun model when the model's hand flag is on and a
 * player exists. It draws through the player's entity renderer with the skin bound, then rebinds
 * the gun texture given to setGunTexture so that later gun parts are not textured with the skin.
 * The 180° Z rotation is applied to the current matrix and never undone here, so the caller owns
 * the push/pop around render.
 */
package com.tacz.legacy.client.model.functional;

import com.tacz.legacy.client.model.BedrockAnimatedModel;
import com.tacz.legacy.client.model.IFunctionalRenderer;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.util.ResourceLocation;

/**
 * 右手渲染器
 * 渲染玩家右手臂
 */
public class RightHandRender implements IFunctionalRenderer {
    /**
     * Model whose getRenderHand flag gates every render call.
     */
    private final BedrockAnimatedModel bedrockGunModel;

    /** 枪械贴图资源定位符（由外部设置） */
    @Nullable
    private ResourceLocation gunTexture;

    public RightHandRender(BedrockAnimatedModel bedrockGunModel) {
        this.bedrockGunModel = bedrockGunModel;
    }

    /**
     * 设置枪械贴图资源（手臂渲染完成后重新绑定）
     */
    public void setGunTexture(@Nullable ResourceLocation texture) {
        this.gunTexture = texture;
    }

    @Override
    public void render(int light) {
        // With hands off nothing changes: no rotation and no texture bind.
        if (!bedrockGunModel.getRenderHand()) {
            return;
        }
        Minecraft mc = Minecraft.func_71410_x();
        EntityPlayerSP player = mc.field_71439_g;
        // No player outside a world; exiting before the rotation leaves the matrix as the caller
        // had it.
        if (player == null) {
            return;
        }
        // 先绕 Z 轴旋转 180°
        GlStateManager.func_179114_b(180f, 0f, 0f, 1f);

        // 绑定玩家皮肤纹理并渲染右手臂
        Render<?> entityRenderer = mc.func_175598_ae().func_78713_a(player);
        // A renderer that is not a RenderPlayer has no arm draw; the rotation and the texture
        // restore still happen.
        RenderPlayer renderer = entityRenderer instanceof RenderPlayer ? (RenderPlayer) entityRenderer : null;
        if (renderer != null) {
            mc.func_110434_K().func_110577_a(player.func_110306_p());
            renderer.func_177138_b(player);
        }

        // 重新绑定枪械贴图（皮肤纹理绑定后需要恢复）
        if (gunTexture != null) {
            // If setGunTexture was never called or was given null, the skin texture remains bound
            // for whatever draws next.
            mc.func_110434_K().func_110577_a(gunTexture);
        }
    }
}
