// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.renderer.texture;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.resources.IResourcePack;
import net.minecraft.util.ResourceLocation;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TextureManager {
    private static final Logger LOGGER = LogManager.getLogger();
    /** Stand-in capture: the texture every bindTexture call bound (the missing texture for a file not found), oldest first. */
    public final List<ResourceLocation> boundTextures = new ArrayList<>();
    private final List<IResourcePack> resources;
    /** Each location loaded so far, with the texture it binds. */
    private final Map<ResourceLocation, ResourceLocation> textures = new HashMap<>();

    public TextureManager(List<IResourcePack> resources) { this.resources = resources; }

    public void func_110577_a(ResourceLocation resource) { boundTextures.add(textures.computeIfAbsent(resource, this::load)); }

    public void bindTexture(ResourceLocation resource) { func_110577_a(resource); }

    /** Stand-in: a resource reload loads every texture again. */
    public void onResourceManagerReload() { textures.replaceAll((location, bound) -> load(location)); }

    /** The location's file in the resources (the block atlas is stitched by the client at start), else the missing texture. */
    private ResourceLocation load(ResourceLocation location) {
        if (location.equals(TextureMap.LOCATION_BLOCKS_TEXTURE) || resources.stream().anyMatch(pack -> pack.resourceExists(location))) {
            return location;
        }
        LOGGER.warn("Failed to load texture: {}", location, new FileNotFoundException(location.toString()));
        return TextureMap.LOCATION_MISSING_TEXTURE;
    }
}
