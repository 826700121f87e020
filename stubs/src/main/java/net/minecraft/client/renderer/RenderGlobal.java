// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;

public class RenderGlobal {
    public RenderGlobal(Minecraft mc) {}
}
