// Stand-in for PlayerAnimator's AbstractFadeModifier (Minecraft 1.12.2 / PlayerAnimator): only what the mod uses.
package dev.kosmx.playerAnim.api.layered.modifier;

import javax.annotation.Nullable;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.core.util.Ease;
import dev.kosmx.playerAnim.core.util.Vec3f;

public abstract class AbstractFadeModifier extends AbstractModifier {
    private final int length;
    private int time;
    @Nullable
    private IAnimation beginAnimation;

    protected AbstractFadeModifier(int length) {
        this.length = length;
    }

    public static AbstractFadeModifier standardFadeIn(int length, Ease ease) {
        return new AbstractFadeModifier(length) {
            @Override
            protected float getAlpha(String modelName, TransformType type, float progress) {
                return ease.invoke(progress);
            }
        };
    }

    protected abstract float getAlpha(String modelName, TransformType type, float progress);

    public void setBeginAnimation(@Nullable IAnimation animation) {
        beginAnimation = animation;
    }

    public boolean isFinished() {
        return time >= length;
    }

    @Override
    public boolean isActive() {
        return !isFinished() || super.isActive();
    }

    @Override
    public void tick() {
        super.tick();
        if (beginAnimation != null && !isFinished()) beginAnimation.tick();
        time++;
    }

    @Override
    public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value0) {
        Vec3f to = super.get3DTransform(modelName, type, tickDelta, value0);
        if (isFinished()) return to;
        Vec3f from = beginAnimation != null && beginAnimation.isActive() ? beginAnimation.get3DTransform(modelName, type, tickDelta, value0) : value0;
        float progress = Math.min(1f, (time + tickDelta) / length);
        return from.lerp(to, getAlpha(modelName, type, progress));
    }
}
