/*
 * Supplies per-part rotation offsets, in radians, to a PlayerAnimator adjustment modifier bound to
 * one player. For each part name it interpolates the player's body yaw, head yaw and pitch at the
 * current partial tick. The head-minus-body yaw is clamped to ±85 degrees and counter-rotates the
 * body, around Z instead of Y while crawling, and the pitch goes to the head and the arms. It
 * returns empty when the player is gone, when the local player has a screen open, for the body
 * while riding, and for any unknown part name. It also returns empty for the arms of guns whose
 * display fixes the third-person hands.
 */
package com.tacz.legacy.client.compat.playeranimator.animation;

import com.tacz.legacy.api.entity.IGunOperator;
import com.tacz.legacy.api.item.IGun;
import com.tacz.legacy.client.resource.GunDisplayInstance;
import com.tacz.legacy.client.resource.TACZClientAssetManager;
import com.tacz.legacy.common.resource.TACZGunPackPresentation;
import com.tacz.legacy.common.resource.TACZGunPackRuntimeRegistry;

import dev.kosmx.playerAnim.api.layered.modifier.AdjustmentModifier;
import dev.kosmx.playerAnim.core.util.Vec3f;

import java.lang.ref.WeakReference;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;

/**
 * 第三人称持枪旋转对齐器。
 *
 * <p>按部件返回旋转调整：
 * <ul>
 *   <li>body: (0, -yaw, 0)，横躺时为 (0, 0, -yaw)</li>
 *   <li>head/rightArm/leftArm: (pitch, 0, 0)，枪械标定为 is3rdFixedHand 时手臂不调整</li>
 * </ul>
 */
public class AdjustmentYRotModifier implements Function<String, Optional<AdjustmentModifier.PartModifier>> {

    /**
     * Multiplying by π/180 ≈ 0.01745 turns degrees into radians, so 85° becomes about 1.4835.
     */
    private static final float DEG_TO_RAD = (float) (Math.PI / 180.0D);

    /** Weak, so RotationAdjustmentModifier's map, which holds this, does not keep the player alive. */
    private final WeakReference<EntityPlayer> playerRef;

    /**
     * Package-private; instances are made by RotationAdjustmentModifier.get, one per player.
     */
    AdjustmentYRotModifier(EntityPlayer player) {
        this.playerRef = new WeakReference<>(player);
    }

    @Override
    public Optional<AdjustmentModifier.PartModifier> apply(String partName) {
        Minecraft minecraft = Minecraft.func_71410_x();
        // After the player has been garbage collected the reference is null, and every part is
        // left unadjusted.
        EntityPlayer player = playerRef.get();
        if (player == null) {
            return Optional.empty();
        }

        // 本地玩家打开 GUI 时不做调整
        if (player.equals(minecraft.field_71439_g) && minecraft.field_71462_r != null) {
            return Optional.empty();
        }

        // 骑乘状态下 body 不做处理
        if (player.func_184187_bx() != null && "body".equals(partName)) {
            return Optional.empty();
        }

        // 计算插值后的身体/头部旋转与俯仰角
        float partialTick = minecraft.func_184121_ak();
        // rotLerp takes the short way round: a start of 350, an end of 10 and a delta of 0.5 wrap
        // the difference −340 to 20, giving 360 rather than 180.
        float yBodyRot = rotLerp(partialTick, player.field_70760_ar, player.field_70761_aq);
        float yHeadRot = rotLerp(partialTick, player.field_70758_at, player.field_70759_as);
        float xRot = lerp(partialTick, player.field_70127_C, player.field_70125_A);

        // yaw 归一化到 [-180, 180)
        float yaw = MathHelper.func_76142_g(yHeadRot - yBodyRot);
        // yaw 限制到 [-85, 85]
        yaw = MathHelper.func_76131_a(yaw, -85.0F, 85.0F);
        // pitch 归一化到 [-180, 180)
        float pitch = MathHelper.func_76142_g(xRot);

        if ("body".equals(partName)) {
            if (isPlayerLie(player)) {
                // 横躺状态下 body 应用 Z 轴旋转替代 Y 轴
                return Optional.of(new AdjustmentModifier.PartModifier(new Vec3f(0.0f, 0f, -yaw * DEG_TO_RAD), Vec3f.ZERO));
            }
            // The yaw is negated so the body turns back toward the head; with a yaw of 85 the Y
            // offset is about −1.4835 radians.
            return Optional.of(new AdjustmentModifier.PartModifier(new Vec3f(0.0f, -yaw * DEG_TO_RAD, 0.0f), Vec3f.ZERO));
        } else if ("head".equals(partName)) {
            return Optional.of(new AdjustmentModifier.PartModifier(new Vec3f(pitch * DEG_TO_RAD, 0.0f, 0.0f), Vec3f.ZERO));
        } else if ("leftArm".equals(partName) || "rightArm".equals(partName)) {
            // 第三人称枪支标定为 is3rdFixedHand 时跳过手臂俯仰对齐
            GunDisplayInstance display = resolveDisplay(player.func_184614_ca());
            if (display != null && display.is3rdFixedHand()) {
                return Optional.empty();
            }
            return Optional.of(new AdjustmentModifier.PartModifier(new Vec3f(pitch * DEG_TO_RAD, 0.0f, 0.0f), Vec3f.ZERO));
        }

        return Optional.empty();
    }

    /**
     * 获取玩家的 {@link AdjustmentModifier}。
     */
    public static AdjustmentModifier getModifier(EntityPlayer player) {
        // Delegates to the per-player cache, so repeated calls return the same instance.
        return RotationAdjustmentModifier.get(player);
    }

    /**
     * 判断玩家是否处于横躺状态
     */
    private static boolean isPlayerLie(EntityPlayer player) {
        return IGunOperator.fromLivingEntity(player).getSynIsCrawling();
    }

    /**
     * Follows the same id-to-display chain as InnerThirdPersonManager, but returns the display
     * instance, which carries the fixed-hand flag.
     */
    private static GunDisplayInstance resolveDisplay(ItemStack stack) {
        IGun iGun = IGun.getIGunOrNull(stack);
        if (iGun == null) return null;
        ResourceLocation gunId = iGun.getGunId(stack);
        if (gunId == null) return null;
        ResourceLocation displayId =
                TACZGunPackPresentation.INSTANCE.resolveGunDisplayId(
                        TACZGunPackRuntimeRegistry.currentSnapshotForJava(), gunId);
        if (displayId == null) return null;
        return TACZClientAssetManager.INSTANCE.getGunDisplayInstance(displayId);
    }

    // === 插值工具方法 ===

    /**
     * 角度插值（经 MathHelper.wrapDegrees 归一化）
     */
    private static float rotLerp(float delta, float start, float end) {
        return start + delta * MathHelper.func_76142_g(end - start);
    }

    /**
     * 线性插值
     */
    private static float lerp(float delta, float start, float end) {
        // No wrapping here, so pitch values are blended as plain numbers.
        return start + delta * (end - start);
    }
}
