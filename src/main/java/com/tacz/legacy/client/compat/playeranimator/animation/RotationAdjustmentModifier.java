/*
 * Keeps one adjustment modifier per player in a weak map, each fed by an AdjustmentYRotModifier
 * bound to that player, and lets callers switch it on or off. get creates the instance lazily.
 * setEnabled goes through get, so toggling a player that has no instance yet creates one. Fade-in
 * and fade-out both return a constant 1 whatever the tick.
 */
package com.tacz.legacy.client.compat.playeranimator.animation;

import dev.kosmx.playerAnim.api.layered.modifier.AdjustmentModifier;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.entity.player.EntityPlayer;

import org.apache.logging.log4j.LogManager;

/**
 * 第三人称动画旋转调整控制器。
 *
 * <p>通过 {@link #setEnabled(net.minecraft.entity.player.EntityPlayer, boolean)} 启用或禁用旋转调整修改器。
 */
public class RotationAdjustmentModifier extends AdjustmentModifier {

    /** 维护玩家到各自 RotationAdjustmentModifier 的弱引用映射 */
    private static final Map<EntityPlayer, RotationAdjustmentModifier> INSTANCES = new WeakHashMap<>();

    public RotationAdjustmentModifier(AdjustmentYRotModifier source) {
        super(source);
    }

    /**
     * 获取或创建指定玩家的 {@link RotationAdjustmentModifier}。
     * <p>实例与玩家弱绑定。
     *
     * @param player 目标玩家
     * @return 该玩家的 RotationAdjustmentModifier 实例
     */
    public static RotationAdjustmentModifier get(EntityPlayer player) {
        // Lookup uses the player's equals and hashCode. An entry drops out once the player key is
        // no longer strongly reachable, and a later call then builds a new one.
        RotationAdjustmentModifier instance = INSTANCES.get(player);
        if (instance == null) {
            instance = new RotationAdjustmentModifier(new AdjustmentYRotModifier(player));
            INSTANCES.put(player, instance);
        }
        return instance;
    }

    /**
     * 控制该玩家的旋转调整修改器是否启用。
     */
    public static void setEnabled(EntityPlayer player, boolean enabled) {
        setEnabled(player, enabled, "");
    }

    /**
     * 同 {@link #setEnabled(EntityPlayer, boolean)}，附带调用原因字符串。
     * <p>状态变化且开启 {@code tacz.projDebug} 系统属性时记录日志。
     */
    public static void setEnabled(EntityPlayer player, boolean enabled, String reason) {
        RotationAdjustmentModifier instance = get(player);
        // A log line is written only when the state really changes and the system property reads
        // "true", ignoring case; for example, a change from false to true with the reason "gun"
        // logs "false -> true (gun)".
        if (instance.enabled != enabled && Boolean.getBoolean("tacz.projDebug")) {
            LogManager.getLogger("tacz")
                    .info("[PlayerAnimator] rotation adjust {} -> {} ({})", instance.enabled, enabled, reason);
        }
        // The write is unconditional, so setting the same value again is harmless and logs
        // nothing.
        instance.enabled = enabled;
    }

    /**
     * 检查当前旋转调整修改器是否活动。
     *
     * @return 旋转调整修改器的 {@code enabled} 状态
     */
    public boolean isActive() {
        return this.enabled;
    }

    @Override
    protected float getFadeIn(float tick) {
        // A constant 1 keeps the adjustment at full weight from its first tick rather than
        // blending in.
        return 1F;
    }

    @Override
    protected float getFadeOut(float tick) {
        return 1F;
    }
}
