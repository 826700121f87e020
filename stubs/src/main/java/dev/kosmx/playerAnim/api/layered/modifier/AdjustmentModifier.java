// Stand-in for PlayerAnimator's AdjustmentModifier (Minecraft 1.12.2 / PlayerAnimator): only what the mod uses.
package dev.kosmx.playerAnim.api.layered.modifier;

import java.util.Optional;
import java.util.function.Function;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;

public class AdjustmentModifier extends AbstractModifier {
    public boolean enabled = true;

    private final Function<String, Optional<PartModifier>> source;
    private boolean seenEnabled = true;
    private int ticksSinceChange = Integer.MAX_VALUE / 2;

    public AdjustmentModifier(Function<String, Optional<PartModifier>> source) {
        this.source = source;
    }

    protected float getFadeIn(float delta) {
        return delta / 5f;
    }

    protected float getFadeOut(float delta) {
        return delta / 5f;
    }

    @Override
    public boolean isActive() {
        return enabled || super.isActive();
    }

    @Override
    public void tick() {
        super.tick();
        noticeChange();
        ticksSinceChange++;
    }

    @Override
    public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value0) {
        Vec3f v = super.get3DTransform(modelName, type, tickDelta, value0);
        noticeChange();
        float t = ticksSinceChange + tickDelta;
        float weight = enabled ? clamp(getFadeIn(t)) : 1 - clamp(getFadeOut(t));
        if (weight <= 0) return v;
        Optional<PartModifier> part = source.apply(modelName);
        if (!part.isPresent()) return v;
        return v.add((type == TransformType.ROTATION ? part.get().getRotation() : part.get().getOffset()).scale(weight));
    }

    private void noticeChange() {
        if (enabled != seenEnabled) {
            seenEnabled = enabled;
            ticksSinceChange = 0;
        }
    }

    private static float clamp(float f) {
        return Math.max(0f, Math.min(1f, f));
    }

    public static final class PartModifier {
        private final Vec3f rotation;
        private final Vec3f offset;

        public PartModifier(Vec3f rotation, Vec3f offset) {
            this.rotation = rotation;
            this.offset = offset;
        }

        public Vec3f getRotation() {
            return rotation;
        }

        public Vec3f getOffset() {
            return offset;
        }
    }
}
