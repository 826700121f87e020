// Stand-in for PlayerAnimator's AnimationStack (Minecraft 1.12.2 / PlayerAnimator): only what the mod uses.
package dev.kosmx.playerAnim.api.layered;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;

public class AnimationStack implements IAnimation {
    private final List<Layer> layers = new ArrayList<>();

    public synchronized void addAnimLayer(int priority, IAnimation layer) {
        layers.add(new Layer(priority, layer));
        layers.sort(Comparator.comparingInt(l -> l.priority));
    }

    @Override
    public synchronized boolean isActive() {
        for (Layer l : layers) if (l.animation.isActive()) return true;
        return false;
    }

    @Override
    public synchronized void tick() {
        for (Layer l : new ArrayList<>(layers)) l.animation.tick();
    }

    @Override
    public synchronized Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value0) {
        Vec3f v = value0;
        for (Layer l : layers) if (l.animation.isActive()) v = l.animation.get3DTransform(modelName, type, tickDelta, v);
        return v;
    }

    private static final class Layer {
        final int priority;
        final IAnimation animation;

        Layer(int priority, IAnimation animation) {
            this.priority = priority;
            this.animation = animation;
        }
    }
}
