// Stand-in for PlayerAnimator's GeckoLibSerializer (Minecraft 1.12.2 / PlayerAnimator): only what the mod uses.
package dev.kosmx.playerAnim.core.data.gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Ease;
import dev.kosmx.playerAnim.core.util.Vec3f;

public class GeckoLibSerializer {
    public static List<KeyframeAnimation> serialize(JsonObject json) {
        JsonElement animations = json.get("animations");
        if (animations == null || !animations.isJsonObject()) throw new IllegalArgumentException("No \"animations\" object");
        List<KeyframeAnimation> out = new ArrayList<>();
        for (Map.Entry<String, JsonElement> clip : animations.getAsJsonObject().entrySet()) {
            out.add(readClip(clip.getKey(), clip.getValue().getAsJsonObject()));
        }
        return out;
    }

    private static KeyframeAnimation readClip(String name, JsonObject clip) {
        int endTick = clip.has("animation_length") ? Math.round(clip.get("animation_length").getAsFloat() * 20) : 0;
        KeyframeAnimation.LoopMode loop = KeyframeAnimation.LoopMode.ONCE;
        JsonElement l = clip.get("loop");
        if (l != null && l.isJsonPrimitive()) {
            if (l.getAsJsonPrimitive().isBoolean()) loop = l.getAsBoolean() ? KeyframeAnimation.LoopMode.LOOP : KeyframeAnimation.LoopMode.ONCE;
            else if ("hold_on_last_frame".equals(l.getAsString())) loop = KeyframeAnimation.LoopMode.HOLD;
            else if ("true".equals(l.getAsString())) loop = KeyframeAnimation.LoopMode.LOOP;
        }
        KeyframeAnimation anim = new KeyframeAnimation(name, endTick, loop);
        JsonElement bones = clip.get("bones");
        if (bones == null || !bones.isJsonObject()) return anim;
        for (Map.Entry<String, JsonElement> bone : bones.getAsJsonObject().entrySet()) {
            String part = partName(bone.getKey());
            JsonObject channels = bone.getValue().getAsJsonObject();
            readChannel(anim, part, TransformType.ROTATION, channels.get("rotation"), (float) (Math.PI / 180));
            readChannel(anim, part, TransformType.POSITION, channels.get("position"), 1f);
        }
        return anim;
    }

    private static void readChannel(KeyframeAnimation anim, String part, TransformType type, JsonElement channel, float unit) {
        if (channel == null) return;
        if (channel.isJsonArray() || channel.isJsonPrimitive() || channel.getAsJsonObject().has("vector")) {
            anim.addKeyFrame(part, type, frame(0, channel, unit));
            return;
        }
        for (Map.Entry<String, JsonElement> key : channel.getAsJsonObject().entrySet()) {
            anim.addKeyFrame(part, type, frame(Float.parseFloat(key.getKey()) * 20, key.getValue(), unit));
        }
    }

    private static KeyframeAnimation.KeyFrame frame(float tick, JsonElement value, float unit) {
        Ease ease = Ease.LINEAR;
        if (value.isJsonObject()) {
            JsonObject o = value.getAsJsonObject();
            if (o.has("easing")) ease = Ease.fromName(o.get("easing").getAsString());
            value = o.has("vector") ? o.get("vector") : o.has("post") ? o.get("post") : o.get("pre");
        }
        return new KeyframeAnimation.KeyFrame(tick, vector(value, unit), ease);
    }

    private static Vec3f vector(JsonElement value, float unit) {
        if (value == null) return Vec3f.ZERO;
        if (value.isJsonPrimitive()) {
            float v = number(value) * unit;
            return new Vec3f(v, v, v);
        }
        JsonArray a = value.getAsJsonArray();
        return new Vec3f(number(a.get(0)) * unit, number(a.get(1)) * unit, number(a.get(2)) * unit);
    }

    private static float number(JsonElement e) {
        try {
            return e.getAsFloat();
        } catch (RuntimeException notANumber) {
            return 0f;
        }
    }

    private static String partName(String bone) {
        StringBuilder sb = new StringBuilder();
        boolean upper = false;
        for (char c : bone.toCharArray()) {
            if (c == '_') {
                upper = true;
            } else {
                sb.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        String name = sb.toString();
        return name.toLowerCase(Locale.ROOT).equals("torso") ? "body" : name;
    }
}
