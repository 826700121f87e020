// Stand-in for PlayerAnimator's AnimationContainer (Minecraft 1.12.2 / PlayerAnimator): only what the mod uses.
package dev.kosmx.playerAnim.api.layered;

import javax.annotation.Nullable;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;

public class AnimationContainer<T extends IAnimation> implements IAnimation {
    @Nullable
    protected T anim;

    public AnimationContainer(@Nullable T anim) {
        this.anim = anim;
    }

    public void setAnim(@Nullable T anim) {
        this.anim = anim;
    }

    @Override
    public boolean isActive() {
        return anim != null && anim.isActive();
    }

    @Override
    public void tick() {
        if (anim != null) anim.tick();
    }

    @Override
    public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value0) {
        return anim == null || !anim.isActive() ? value0 : anim.get3DTransform(modelName, type, tickDelta, value0);
    }
}
