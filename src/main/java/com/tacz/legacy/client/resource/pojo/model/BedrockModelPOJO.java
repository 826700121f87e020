package com.tacz.legacy.client.resource.pojo.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A Bedrock geometry file as Gson reads it: the legacy form keeps one geometry under
 * "geometry.model" (texture size as texturewidth/textureheight), the 1.12+ form a list under
 * "minecraft:geometry" with a description. Cubes go through {@link CubesItem.Deserializer}.
 */
public class BedrockModelPOJO {
    @SerializedName("format_version")
    public String formatVersion;
    @SerializedName("geometry.model")
    public Geometry geometryModelLegacy;
    @SerializedName("minecraft:geometry")
    public List<Geometry> geometryModelNew;

    public static class Geometry {
        public Description description;
        @SerializedName("texturewidth")
        public int legacyTextureWidth;
        @SerializedName("textureheight")
        public int legacyTextureHeight;
        public List<Bone> bones;
    }

    public static class Description {
        public String identifier;
        @SerializedName("texture_width")
        public int textureWidth;
        @SerializedName("texture_height")
        public int textureHeight;
    }

    public static class Bone {
        public String name;
        public String parent;
        public float[] pivot;
        public float[] rotation;
        public boolean mirror;
        public List<CubesItem> cubes;
    }
}
