// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.shader;

public class Framebuffer {
    public int framebufferWidth;
    public int framebufferHeight;
    public boolean useDepth;
    private boolean stencilEnabled;

    public Framebuffer(int width, int height, boolean useDepth) {
        this.useDepth = useDepth;
        createBindFramebuffer(width, height);
    }

    /**
     * Only records the size, where Minecraft also creates GL textures and buffers.
     */
    public void createBindFramebuffer(int width, int height) {
        framebufferWidth = width;
        framebufferHeight = height;
    }

    public boolean isStencilEnabled() { return stencilEnabled; }

    public boolean enableStencil() {
        if (stencilEnabled) return false;
        stencilEnabled = true;
        return true;
    }
}
