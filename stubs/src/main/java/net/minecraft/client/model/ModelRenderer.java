// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.model;

import net.minecraft.client.renderer.GlStateManager;

public class ModelRenderer {
    public float field_78795_f;
    public float field_78796_g;
    public float field_78808_h;
    public float field_78800_c;
    public float field_78797_d;
    public float field_78798_e;
    public float offsetX;
    public float offsetY;
    public float offsetZ;
    public boolean showModel = true;

    public ModelRenderer(ModelBase model) {}

    public void func_78793_a(float x, float y, float z) {
        field_78800_c = x;
        field_78797_d = y;
        field_78798_e = z;
    }

    public void setRotationPoint(float x, float y, float z) { func_78793_a(x, y, z); }

    public void func_78794_c(float scale) {
        if (!showModel) return;
        GlStateManager.translate(field_78800_c * scale, field_78797_d * scale, field_78798_e * scale);
        float deg = (float) (180.0 / Math.PI);
        if (field_78808_h != 0f) GlStateManager.rotate(field_78808_h * deg, 0f, 0f, 1f);
        if (field_78796_g != 0f) GlStateManager.rotate(field_78796_g * deg, 0f, 1f, 0f);
        if (field_78795_f != 0f) GlStateManager.rotate(field_78795_f * deg, 1f, 0f, 0f);
    }

    public void postRender(float scale) { func_78794_c(scale); }

    /**
     * Draws nothing, unlike Minecraft, which draws the part's boxes and children; only a transform
     * inside a push and pop, so GL state is unchanged afterwards.
     */
    public void func_78785_a(float scale) {
        if (!showModel) return;
        GlStateManager.pushMatrix();
        GlStateManager.translate(offsetX, offsetY, offsetZ);
        postRender(scale);
        GlStateManager.popMatrix();
    }

    public void render(float scale) { func_78785_a(scale); }
}
