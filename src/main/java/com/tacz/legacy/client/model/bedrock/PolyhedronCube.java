/*
 * Builds an N-sided prism mesh in pixel units and writes it into a BufferBuilder as quads. compile
 * emits one flat-shaded side quad per side, then, when caps is set, the top and bottom caps. Each
 * cap is drawn as a fan of quads whose fourth vertex repeats the centre, so the output stays in
 * four-vertex groups. Positions are divided by 16 on output, and UVs are divided by the texture
 * size; both use the per-instance fields set once in the constructor.
 */
package com.tacz.legacy.client.model.bedrock;

import net.minecraft.client.renderer.BufferBuilder;

/**
 * Generates polyhedron/prism geometry for the "polyhedron" bedrock element type.
 * Produces an N-sided prism with optional end caps.
 */
public class PolyhedronCube implements BedrockCube {
    private final float cx, cy, cz;
    private final float rx, rz;
    private final float height;
    private final int sides;
    private final boolean caps;
    private final float u1, v1, u2, v2;
    private final float texWidth, texHeight;

    /**
     * @param x      origin corner X (pixels)
     * @param y      bottom Y (pixels)
     * @param z      origin corner Z (pixels)
     * @param width  X diameter (pixels)
     * @param height Y extent (pixels)
     * @param depth  Z diameter (pixels)
     * @param sides  number of polygon sides
     * @param caps   whether to render top/bottom caps
     * @param u1,v1  top-left UV (pixels)
     * @param u2,v2  bottom-right UV (pixels)
     */
    public PolyhedronCube(float x, float y, float z, float width, float height, float depth,
            int sides, boolean caps, float u1, float v1, float u2, float v2,
            float texWidth, float texHeight) {
        // The corner and size are turned into a centre and half-extents: x = 2 and width = 4 give
        // cx = 4 and rx = 2, so the vertices span X from 2 to 6.
        this.cx = x + width / 2f;
        this.cy = y;
        this.cz = z + depth / 2f;
        this.rx = width / 2f;
        this.rz = depth / 2f;
        this.height = height;
        // Side counts below 3 are raised to 3, so zero or negative input still yields a triangular
        // prism rather than an empty mesh.
        this.sides = Math.max(3, sides);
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

        // Body
        for (int i = 0; i < sides; i++) {
            double a0 = twoPi * i / sides;
            double a1 = twoPi * (i + 1) / sides;
            // The normal uses the angle halfway between the face's two corners, so all four
            // vertices share one normal and the face shades flat. With 4 sides, face 0 spans 0 to
            // 90 degrees and its normal points at 45 degrees.
            double aMid = (a0 + a1) / 2.0;

            float cos0 = (float) Math.cos(a0);
            float sin0 = (float) Math.sin(a0);
            float cos1 = (float) Math.cos(a1);
            float sin1 = (float) Math.sin(a1);

            float bx0 = cx + rx * cos0;
            float bz0 = cz + rz * sin0;
            float bx1 = cx + rx * cos1;
            float bz1 = cz + rz * sin1;
            float ty = cy + height;

            // Flat normal for this face
            float nx = (float) Math.cos(aMid);
            float nz = (float) Math.sin(aMid);

            // The body divides the UV width evenly among the faces: with u1 = 0, u2 = 32, 4 sides
            // and texWidth 64, face 1 runs from 8/64 to 16/64.
            float uStart = remapU(u1, u2, (float) i / sides);
            float uEnd = remapU(u1, u2, (float) (i + 1) / sides);
            float vBot = remapV(v1, v2, 0f);
            float vTop = remapV(v1, v2, 1f);

            putVertex(buffer, bx0, cy, bz0, uStart, vBot, nx, 0, nz);
            putVertex(buffer, bx0, ty, bz0, uStart, vTop, nx, 0, nz);
            putVertex(buffer, bx1, ty, bz1, uEnd, vTop, nx, 0, nz);
            putVertex(buffer, bx1, cy, bz1, uEnd, vBot, nx, 0, nz);
        }

        // Caps
        if (caps) {
            compileCap(buffer, true);
            compileCap(buffer, false);
        }
    }

    private void compileCap(BufferBuilder buffer, boolean top) {
        float capY = top ? cy + height : cy;
        float normalY = top ? 1f : -1f;
        double twoPi = Math.PI * 2.0;

        float capCu = remapU(u1, u2, 0.5f);
        float capCv = remapV(v1, v2, 0.5f);

        for (int i = 0; i < sides; i++) {
            double a0 = twoPi * i / sides;
            double a1 = twoPi * (i + 1) / sides;

            float cos0 = (float) Math.cos(a0);
            float sin0 = (float) Math.sin(a0);
            float cos1 = (float) Math.cos(a1);
            float sin1 = (float) Math.sin(a1);

            float px0 = cx + rx * cos0;
            float pz0 = cz + rz * sin0;
            float px1 = cx + rx * cos1;
            float pz1 = cz + rz * sin1;

            // Each corner's cos and sin are mapped from -1..1 into 0..1 across the same UV
            // rectangle as the body, so the cap's texture is centred on the rectangle's midpoint.
            float u0 = remapU(u1, u2, cos0 * 0.5f + 0.5f);
            float v0 = remapV(v1, v2, sin0 * 0.5f + 0.5f);
            float u1v = remapU(u1, u2, cos1 * 0.5f + 0.5f);
            float v1v = remapV(v1, v2, sin1 * 0.5f + 0.5f);

            // The two caps list their rim vertices in opposite order, so their windings are
            // reversed to match the opposite normals. The repeated centre vertex turns each quad
            // into a triangle.
            if (top) {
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
        // Pixel coordinates become model units by dividing by 16; a height of 8 pixels becomes
        // 0.5.
        buffer.func_181662_b(x / 16f, y / 16f, z / 16f)
                .func_187315_a(u, v)
                .func_181663_c(nx, ny, nz)
                .func_181675_d();
    }

    private float remapU(float from, float to, float t) {
        float val = from + (to - from) * t;
        return val / texWidth;
    }

    private float remapV(float from, float to, float t) {
        float val = from + (to - from) * t;
        return val / texHeight;
    }
}
