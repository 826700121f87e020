// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.renderer.tileentity;

import net.minecraft.tileentity.TileEntity;

public abstract class TileEntitySpecialRenderer<T extends TileEntity> {
    protected TileEntityRendererDispatcher rendererDispatcher;

    /**
     * Empty here; Minecraft's default can draw a looked-at block's custom name.
     */
    public void func_192841_a(T te, double x, double y, double z, float partialTicks, int destroyStage, float alpha) {}

    public void render(T te, double x, double y, double z, float partialTicks, int destroyStage, float alpha) {
        func_192841_a(te, x, y, z, partialTicks, destroyStage, alpha);
    }

    public void setRendererDispatcher(TileEntityRendererDispatcher dispatcher) { rendererDispatcher = dispatcher; }
}
