// Stand-in for PlayerAnimator's KeyframeAnimationPlayer (Minecraft 1.12.2 / PlayerAnimator): only what the mod uses.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Vec3f;

public class KeyframeAnimationPlayer implements IAnimation {
    private final KeyframeAnimation data;
    private int currentTick;

    public KeyframeAnimationPlayer(KeyframeAnimation data) {
        this.data = data;
    }

    public KeyframeAnimation getData() {
        return data;
    }

    @Override
    public boolean isActive() {
        return data.loopMode != KeyframeAnimation.LoopMode.ONCE || currentTick < data.endTick;
    }

    @Override
    public void tick() {
        currentTick++;
        if (data.loopMode == KeyframeAnimation.LoopMode.LOOP && data.endTick > 0 && currentTick >= data.endTick) currentTick -= data.endTick;
    }

    @Override
    public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value0) {
        float t = currentTick + tickDelta;
        if (data.loopMode == KeyframeAnimation.LoopMode.LOOP) {
            if (data.endTick > 0 && t >= data.endTick) t -= data.endTick;
        } else {
            t = Math.min(t, data.endTick);
        }
        return data.valueAt(modelName, type, t, value0);
    }
}
