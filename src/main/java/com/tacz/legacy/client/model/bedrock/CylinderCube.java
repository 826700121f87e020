package com.tacz.legacy.client.model.bedrock;

import net.minecraft.client.renderer.BufferBuilder;

/**
 * Generates cylinder geometry for the "cylinder" bedrock element type.
 * Produces a tube body with optional end caps.
 */
public class CylinderCube implements BedrockCube {
    /**
     * The axis runs along Y through (cx, cz). cy is the bottom face, not the centre, and every
     * value stays in pixels until putVertex divides by 16.
     */
    private final float cx, cy, cz;
    private final float rx, rz;
    private final float height;
    private final int segments;
    private final boolean caps;
    private final float u1, v1, u2, v2;
    private final float texWidth, texHeight;

    /**
     * @param x        origin corner X (pixels)
     * @param y        bottom of cylinder Y (pixels)
     * @param z        origin corner Z (pixels)
     * @param width    X diameter (pixels)
     * @param height   cylinder height along Y (pixels)
     * @param depth    Z diameter (pixels)
     * @param segments number of segments around the circumference
     * @param caps     whether to render top/bottom caps
     * @param u1,v1    top-left UV (pixels)
     * @param u2,v2    bottom-right UV (pixels)
     */
    public CylinderCube(float x, float y, float z, float width, float height, float depth,
            int segments, boolean caps, float u1, float v1, float u2, float v2,
            float texWidth, float texHeight) {
        this.cx = x + width / 2f;
        this.cy = y;  // y is the bottom
        this.cz = z + depth / 2f;
        this.rx = width / 2f;
        this.rz = depth / 2f;
        this.height = height;
        // Fewer than three segments cannot enclose an area, so zero, negative or smaller counts
        // all become a triangular tube.
        this.segments = Math.max(3, segments);
        this.caps = caps;
        this.u1 = u1;
        this.v1 = v1;
        this.u2 = u2;
        this.v2 = v2;
        this.texWidth = texWidth;
        this.texHeight = texHeight;
    }

    @Override
    public void compile(BufferBuilder buffer) {
        double twoPi = Math.PI * 2.0;

        // Body - quad strips
        for (int i = 0; i < segments; i++) {
            double a0 = twoPi * i / segments;
            // For the last segment i + 1 equals segments, so a1 is 2π and the strip closes onto
            // the first edge, up to float rounding.
            double a1 = twoPi * (i + 1) / segments;

            float cos0 = (float) Math.cos(a0);
            float sin0 = (float) Math.sin(a0);
            float cos1 = (float) Math.cos(a1);
            float sin1 = (float) Math.sin(a1);

            float bx0 = cx + rx * cos0;
            float bz0 = cz + rz * sin0;
            float bx1 = cx + rx * cos1;
            float bz1 = cz + rz * sin1;
            float ty = cy + height;

            // Each segment takes an equal slice of the U range. With u1 = 0, u2 = 32, texWidth 64
            // and 8 segments, segment 1 spans 4/64 to 8/64.
            float uStart = remapU(u1, u2, (float) i / segments);
            float uEnd = remapU(u1, u2, (float) (i + 1) / segments);
            // v1 lands on the bottom edge of the body and v2 on the top edge.
            float vBot = remapV(v1, v2, 0f);
            float vTop = remapV(v1, v2, 1f);

            // Approximate outward normals
            float nx0 = cos0, nz0 = sin0;
            // These are the circle directions, so they are exact normals only when rx equals rz.
            float nx1 = cos1, nz1 = sin1;

            // Quad: bottom-left, top-left, top-right, bottom-right
            putVertex(buffer, bx0, cy, bz0, uStart, vBot, nx0, 0, nz0);
            putVertex(buffer, bx0, ty, bz0, uStart, vTop, nx0, 0, nz0);
            putVertex(buffer, bx1, ty, bz1, uEnd, vTop, nx1, 0, nz1);
            putVertex(buffer, bx1, cy, bz1, uEnd, vBot, nx1, 0, nz1);
        }

        // Caps
        if (caps) {
            compileCap(buffer, true);  // top cap
            compileCap(buffer, false); // bottom cap
        }
    }

    /**
     * Builds a fan of wedges around the axis at the top or bottom height, with the normal along +Y
     * or -Y.
     */
    private void compileCap(BufferBuilder buffer, boolean top) {
        float capY = top ? cy + height : cy;
        float normalY = top ? 1f : -1f;
        double twoPi = Math.PI * 2.0;

        // The caps reuse the body's UV rectangle: the disc is inscribed in it with its centre at
        // the midpoint.
        float capCu = remapU(u1, u2, 0.5f);
        float capCv = remapV(v1, v2, 0.5f);

        for (int i = 0; i < segments; i++) {
            double a0 = twoPi * i / segments;
            double a1 = twoPi * (i + 1) / segments;

            float cos0 = (float) Math.cos(a0);
            float sin0 = (float) Math.sin(a0);
            float cos1 = (float) Math.cos(a1);
            float sin1 = (float) Math.sin(a1);

            float px0 = cx + rx * cos0;
            float pz0 = cz + rz * sin0;
            float px1 = cx + rx * cos1;
            float pz1 = cz + rz * sin1;

            // cos and sin in [-1, 1] are shifted into [0, 1], so angle 0 maps to (u2, middle V).
            float u0 = remapU(u1, u2, cos0 * 0.5f + 0.5f);
            float v0 = remapV(v1, v2, sin0 * 0.5f + 0.5f);
            // A local named u1 would shadow the field that the remap calls here read.
            float u1v = remapU(u1, u2, cos1 * 0.5f + 0.5f);
            float v1v = remapV(v1, v2, sin1 * 0.5f + 0.5f);

            // Winding is reversed between the two caps so each faces outward
            if (top) {
                // The centre is sent twice so each triangular wedge fills four vertices, like a
                // body quad.
                putVertex(buffer, cx, capY, cz, capCu, capCv, 0, normalY, 0);
                putVertex(buffer, px1, capY, pz1, u1v, v1v, 0, normalY, 0);
                putVertex(buffer, px0, capY, pz0, u0, v0, 0, normalY, 0);
                putVertex(buffer, cx, capY, cz, capCu, capCv, 0, normalY, 0);
            } else {
                putVertex(buffer, cx, capY, cz, capCu, capCv, 0, normalY, 0);
                putVertex(buffer, px0, capY, pz0, u0, v0, 0, normalY, 0);
                putVertex(buffer, px1, capY, pz1, u1v, v1v, 0, normalY, 0);
                putVertex(buffer, cx, capY, cz, capCu, capCv, 0, normalY, 0);
            }
        }
    }

    private void putVertex(BufferBuilder buffer, float x, float y, float z,
            float u, float v, float nx, float ny, float nz) {
        // Dividing by 16 turns pixel units into block units. Position, UV and normal are pushed in
        // that order for each vertex.
        buffer.func_181662_b(x / 16f, y / 16f, z / 16f)
                .func_187315_a(u, v)
                .func_181663_c(nx, ny, nz)
                .func_181675_d();
    }

    /**
     * Linear interpolation, then normalised by texture size. For from = 8, to = 24 and t = 0.5
     * the result is 16, which gives 0.25 for texWidth 64. A texWidth of 0 gives infinite or NaN
     * UVs.
     */
    private float remapU(float from, float to, float t) {
        float val = from + (to - from) * t;
        return val / texWidth;
    }

    private float remapV(float from, float to, float t) {
        float val = from + (to - from) * t;
        return val / texHeight;
    }
}
