package com.tacz.legacy.client.model.bedrock;

import com.tacz.legacy.client.model.IFunctionalRenderer;
import com.tacz.legacy.shadow.org.joml.Quaternionf;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import org.lwjgl.opengl.GL11;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * One bone. x/y/z is the pivot relative to the parent's pivot in pixels, rotations are radians in
 * the model's Y-down space, applied Z·Y·X. Offset, additional quaternion and scale are only read by
 * BedrockMeshBaker; no code here sets them.
 */
public class BedrockPart {
    /** Packed block/sky light given to functional renderers (full brightness). */
    public static final int FULL_LIGHT = 0xF000F0;

    public float x, y, z;
    public float xRot, yRot, zRot;
    public float offsetX, offsetY, offsetZ;
    public float xScale = 1f, yScale = 1f, zScale = 1f;
    public boolean visible = true;
    public final Quaternionf additionalQuaternion = new Quaternionf();
    public final List<BedrockCube> cubes = new ArrayList<>();
    public final List<BedrockPart> children = new ArrayList<>();
    /** Drawn inside this bone's transform after its cubes (e.g. an arm at a hand bone). */
    @Nullable
    public IFunctionalRenderer functionalRenderer;

    /** Draws this bone and its children with the bound texture. */
    public void render() {
        if (!visible) {
            return;
        }
        GlStateManager.pushMatrix();
        GlStateManager.translate(x / 16f, y / 16f, z / 16f);
        if (zRot != 0f) {
            GlStateManager.rotate((float) Math.toDegrees(zRot), 0f, 0f, 1f);
        }
        if (yRot != 0f) {
            GlStateManager.rotate((float) Math.toDegrees(yRot), 0f, 1f, 0f);
        }
        if (xRot != 0f) {
            GlStateManager.rotate((float) Math.toDegrees(xRot), 1f, 0f, 0f);
        }
        if (!cubes.isEmpty()) {
            Tessellator tessellator = Tessellator.getInstance();
            BufferBuilder buffer = tessellator.getBuffer();
            buffer.begin(GL11.GL_QUADS, DefaultVertexFormats.POSITION_TEX_NORMAL);
            for (BedrockCube cube : cubes) {
                cube.compile(buffer);
            }
            tessellator.draw();
        }
        if (functionalRenderer != null) {
            GlStateManager.pushMatrix();
            functionalRenderer.render(FULL_LIGHT);
            GlStateManager.popMatrix();
        }
        for (BedrockPart child : children) {
            child.render();
        }
        GlStateManager.popMatrix();
    }
}
