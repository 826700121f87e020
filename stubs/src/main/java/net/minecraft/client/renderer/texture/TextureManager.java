// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.renderer.texture;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.util.ResourceLocation;

public class TextureManager {
    /** Stand-in capture: the location of every bindTexture call, oldest first. */
    public final List<ResourceLocation> boundTextures = new ArrayList<>();

    public void func_110577_a(ResourceLocation resource) { boundTextures.add(resource); }

    public void bindTexture(ResourceLocation resource) { func_110577_a(resource); }
}
