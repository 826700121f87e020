// Stand-in for PlayerAnimator's KeyframeAnimation (Minecraft 1.12.2 / PlayerAnimator): only what the mod uses.
package dev.kosmx.playerAnim.core.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Ease;
import dev.kosmx.playerAnim.core.util.Vec3f;

public final class KeyframeAnimation {
    public enum LoopMode {
        ONCE, LOOP, HOLD
    }

    public final String name;
    public final int endTick;
    public final LoopMode loopMode;
    private final Map<String, Map<TransformType, List<KeyFrame>>> tracks = new LinkedHashMap<>();

    public KeyframeAnimation(String name, int endTick, LoopMode loopMode) {
        this.name = name;
        this.endTick = endTick;
        this.loopMode = loopMode;
    }

    public void addKeyFrame(String part, TransformType type, KeyFrame frame) {
        List<KeyFrame> track = tracks.computeIfAbsent(part, p -> new LinkedHashMap<>()).computeIfAbsent(type, t -> new ArrayList<>());
        track.add(frame);
        track.sort(Comparator.comparingDouble(k -> k.tick));
    }

    public List<KeyFrame> getKeyFrames(String part, TransformType type) {
        Map<TransformType, List<KeyFrame>> byType = tracks.get(part);
        List<KeyFrame> track = byType == null ? null : byType.get(type);
        return track == null ? Collections.emptyList() : Collections.unmodifiableList(track);
    }

    public Vec3f valueAt(String part, TransformType type, float tick, Vec3f value0) {
        List<KeyFrame> track = getKeyFrames(part, type);
        if (track.isEmpty()) return value0;
        KeyFrame prev = track.get(0);
        if (tick <= prev.tick) return prev.value;
        for (KeyFrame next : track) {
            if (next.tick >= tick) {
                float t = next.tick == prev.tick ? 1 : (tick - prev.tick) / (next.tick - prev.tick);
                return prev.value.lerp(next.value, next.ease.invoke(t));
            }
            prev = next;
        }
        return prev.value;
    }

    public static final class KeyFrame {
        public final float tick;
        public final Vec3f value;
        public final Ease ease;

        public KeyFrame(float tick, Vec3f value, Ease ease) {
            this.tick = tick;
            this.value = value;
            this.ease = ease;
        }
    }
}
