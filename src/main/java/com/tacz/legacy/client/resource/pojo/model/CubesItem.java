/*
 * Deserializer builds a CubesItem field by field, starting from the defaults declared on the
 * fields, so an absent key keeps its default and only a present key overwrites it. Array keys pass
 * through floats, which fixes their length. "uv" is split by its shape into either the box offset
 * uv or the per-face map faceUv.
 */
package com.tacz.legacy.client.resource.pojo.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * One cube of a bone, in Bedrock units (pixels, Y up). "uv" is either the box-UV offset [u, v] or
 * a per-face object {"north": {"uv": [u, v], "uv_size": [w, h]}, …}. The extra element types
 * "cylinder", "sphere" and "polyhedron" ("type") read "segments", "rings", "sides", "caps" and take
 * their texture rectangle from "uv" and "uv_size".
 */
public class CubesItem {
    /**
     * Zero unless the JSON gives an array; the default instance also serves as the deserializer's
     * fallback.
     */
    public float[] origin = new float[3];
    public float[] size = new float[3];
    /**
     * Null when the JSON has no rotation array.
     */
    @Nullable
    public float[] rotation;
    @Nullable
    public float[] pivot;
    public float inflate;
    /** Null when the cube does not say; the bone's mirror flag then applies. */
    @Nullable
    public Boolean mirror;
    @Nullable
    public float[] uv;
    @Nullable
    public float[] uvSize;
    /** Face name → {u, v, width, height}; null for box UV. */
    @Nullable
    public Map<String, float[]> faceUv;
    @Nullable
    public String type;
    /**
     * Shape defaults, kept whenever the JSON leaves out the key.
     */
    public int segments = 16;
    public int rings = 8;
    public int sides = 6;
    public boolean caps = true;

    public static class Deserializer implements JsonDeserializer<CubesItem> {
        @Override
        public CubesItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Anything other than an object, such as an array or a number, is rejected.
            if (!json.isJsonObject()) {
                throw new JsonParseException("cube is not an object: " + json);
            }
            JsonObject object = json.getAsJsonObject();
            CubesItem cube = new CubesItem();
            cube.origin = floats(object.get("origin"), 3, cube.origin);
            cube.size = floats(object.get("size"), 3, cube.size);
            cube.rotation = floats(object.get("rotation"), 3, null);
            cube.pivot = floats(object.get("pivot"), 3, null);
            cube.uvSize = floats(object.get("uv_size"), 2, null);
            if (object.has("inflate")) {
                cube.inflate = object.get("inflate").getAsFloat();
            }
            if (object.has("mirror")) {
                cube.mirror = object.get("mirror").getAsBoolean();
            }
            if (object.has("type")) {
                cube.type = object.get("type").getAsString();
            }
            if (object.has("segments")) {
                cube.segments = object.get("segments").getAsInt();
            }
            if (object.has("rings")) {
                cube.rings = object.get("rings").getAsInt();
            }
            if (object.has("sides")) {
                cube.sides = object.get("sides").getAsInt();
            }
            if (object.has("caps")) {
                cube.caps = object.get("caps").getAsBoolean();
            }
            // An array fills uv and an object fills faceUv; any other value, or no value, leaves
            // both null.
            JsonElement uv = object.get("uv");
            if (uv != null && uv.isJsonArray()) {
                cube.uv = floats(uv, 2, null);
            } else if (uv != null && uv.isJsonObject()) {
                cube.faceUv = new HashMap<>();
                for (Map.Entry<String, JsonElement> face : uv.getAsJsonObject().entrySet()) {
                    JsonObject faceObject = face.getValue().getAsJsonObject();
                    // A face missing uv or uv_size gets zeros there; a face value that is not an
                    // object throws.
                    float[] at = floats(faceObject.get("uv"), 2, new float[2]);
                    float[] extent = floats(faceObject.get("uv_size"), 2, new float[2]);
                    cube.faceUv.put(face.getKey(), new float[]{at[0], at[1], extent[0], extent[1]});
                }
            }
            return cube;
        }

        /**
         * Always returns exactly length values: a short array is padded with zeros and extra
         * values are ignored, so [1, 2] with length 3 gives [1, 2, 0]. A missing or non-array
         * element gives the fallback.
         */
        @Nullable
        private static float[] floats(@Nullable JsonElement element, int length, @Nullable float[] fallback) {
            if (element == null || !element.isJsonArray()) {
                return fallback;
            }
            JsonArray array = element.getAsJsonArray();
            float[] out = new float[length];
            for (int i = 0; i < length && i < array.size(); i++) {
                out[i] = array.get(i).getAsFloat();
            }
            return out;
        }
    }
}
