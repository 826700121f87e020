// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;

/** The world renderer, here only the context object of Forge's render events (EntityRenderer draws the world). */
public class RenderGlobal {
    public RenderGlobal(Minecraft mc) {}
}
