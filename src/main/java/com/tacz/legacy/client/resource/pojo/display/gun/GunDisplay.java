package com.tacz.legacy.client.resource.pojo.display.gun;

import com.google.gson.annotations.SerializedName;
import net.minecraft.util.ResourceLocation;

import java.util.Collections;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * A gun display file as Gson reads it ({@code assets/<ns>/display/guns/<path>.json}). Ids are
 * read as resource locations by the asset manager's Gson.
 */
public class GunDisplay {
    /** Bedrock model id: {@code ns:path} is the pack file {@code assets/<ns>/geo_models/<path>.json}. */
    @SerializedName("model")
    private ResourceLocation model;
    /** Texture id: {@code ns:path} is {@code assets/<ns>/textures/<path>.png}. */
    @SerializedName("texture")
    private ResourceLocation texture;
    /** Sound key (shoot, reload_empty, …) → sound event id. */
    @SerializedName("sounds")
    private Map<String, ResourceLocation> sounds;
    @SerializedName("third_person_animation")
    private String thirdPersonAnimation;
    @SerializedName("3rd_fixed_hand")
    private boolean is3rdFixedHand;

    @Nullable
    public ResourceLocation getModel() {
        return model;
    }

    @Nullable
    public ResourceLocation getTexture() {
        return texture;
    }

    public Map<String, ResourceLocation> getSounds() {
        return sounds == null ? Collections.emptyMap() : sounds;
    }

    /** Null when the display names none (ThirdPersonManager then gives its default). */
    @Nullable
    public String getThirdPersonAnimation() {
        return thirdPersonAnimation;
    }

    public boolean is3rdFixedHand() {
        return is3rdFixedHand;
    }
}
