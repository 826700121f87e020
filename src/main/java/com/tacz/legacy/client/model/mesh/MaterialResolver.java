package com.tacz.legacy.client.model.mesh;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;

/**
 * Resolves a material group key to a Minecraft texture resource,
 * so the renderer can bind the matching part texture before drawing each material group.
 */
@FunctionalInterface
public interface MaterialResolver {
    /**
     * @param materialKey the material/group key, or {@code null} when the part has no material
     * @return the texture to bind for this group, or {@code null} to draw without binding a texture
     */
    @Nullable
    ResourceLocation resolve(@Nullable String materialKey);
}
