package com.tacz.legacy.client.model.bedrock;

import net.minecraft.client.renderer.BufferBuilder;

/**
 * Generates sphere geometry for the "sphere" bedrock element type.
 * Uses parametric UV sphere with configurable latitude/longitude segments.
 */
public class SphereCube implements BedrockCube {
    /**
     * Unlike the cylinder and the prism, cy here is the centre. Every axis is centred and has its
     * own radius.
     */
    private final float cx, cy, cz;
    private final float rx, ry, rz;
    private final int segments;
    private final int rings;
    private final float u1, v1, u2, v2;
    private final float texWidth, texHeight;

    /**
     * @param x        origin corner X (pixels)
     * @param y        origin corner Y (pixels)
     * @param z        origin corner Z (pixels)
     * @param width    X diameter (pixels)
     * @param height   Y diameter (pixels)
     * @param depth    Z diameter (pixels)
     * @param segments longitude segments (vertical slices)
     * @param rings    latitude rings (horizontal slices)
     * @param u1,v1    top-left UV (pixels)
     * @param u2,v2    bottom-right UV (pixels)
     */
    public SphereCube(float x, float y, float z, float width, float height, float depth,
            int segments, int rings, float u1, float v1, float u2, float v2,
            float texWidth, float texHeight) {
        this.cx = x + width / 2f;
        this.cy = y + height / 2f;
        this.cz = z + depth / 2f;
        this.rx = width / 2f;
        this.ry = height / 2f;
        this.rz = depth / 2f;
        this.segments = Math.max(3, segments);
        // At least two rings give an upper and a lower half. Segments keep the same minimum of
        // three as the other shapes.
        this.rings = Math.max(2, rings);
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

        // UV sphere quad strips
        for (int j = 0; j < rings; j++) {
            // phi runs from -π/2 at the bottom pole to π/2 at the top, so j = 0 is the bottom band
            // and takes v1. With rings = 4, the band edges are -90°, -45°, 0°, 45° and 90°.
            double phi0 = -Math.PI / 2.0 + Math.PI * j / rings;
            double phi1 = -Math.PI / 2.0 + Math.PI * (j + 1) / rings;

            float vBot = remapV(v1, v2, (float) j / rings);
            float vTop = remapV(v1, v2, (float) (j + 1) / rings);

            for (int i = 0; i < segments; i++) {
                double th0 = twoPi * i / segments;
                double th1 = twoPi * (i + 1) / segments;

                float uLeft = remapU(u1, u2, (float) i / segments);
                float uRight = remapU(u1, u2, (float) (i + 1) / segments);

                // 4 vertices for this quad
                putVertex(buffer, phi0, th0, uLeft, vBot);
                putVertex(buffer, phi1, th0, uLeft, vTop);
                putVertex(buffer, phi1, th1, uRight, vTop);
                putVertex(buffer, phi0, th1, uRight, vBot);
            }
        }
    }

    /**
     * Places one vertex at latitude phi and longitude theta. u and v arrive already normalised.
     */
    private void putVertex(BufferBuilder buffer, double phi, double theta,
            float u, float v) {
        // Spherical to cartesian (unit sphere, [-1, 1] range)
        float cosPhi = (float) Math.cos(phi);
        float sinPhi = (float) Math.sin(phi);
        float cosTh = (float) Math.cos(theta);
        float sinTh = (float) Math.sin(theta);
        float fx = cosPhi * cosTh;
        float fy = sinPhi;
        float fz = cosPhi * sinTh;

        // Scale to world
        float px = cx + rx * cosPhi * cosTh;
        float py = cy + ry * fy;
        float pz = cz + rz * cosPhi * sinTh;

        // Normal points outward from center (approximate for non-uniform ellipsoid)
        float nx = fx;
        float ny = fy;
        float nz = fz;
        // Normalize
        float len = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
        if (len > 1e-6f) {
            nx /= len;
            ny /= len;
            nz /= len;
        }

        // Dividing by 16 converts pixels to block units.
        buffer.func_181662_b(px / 16f, py / 16f, pz / 16f)
                .func_187315_a(u, v)
                .func_181663_c(nx, ny, nz)
                .func_181675_d();
    }

    /**
     * Linear interpolation normalised by texture width: from 8, to 24, t 0.5 and width 64 give
     * 0.25.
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
