// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.renderer;

/**
 * Keeps its own modelview matrix in a Java array and multiplies translate, rotate and scale into
 * it, where the real class forwards each call to OpenGL and holds no matrix of its own.
 */
public class GlStateManager {
    /** Stand-in: pushMatrix minus popMatrix calls so far (0 when balanced, negative after an underflow). */
    public static int matrixDepth;
    /** Stand-in: the last colour set (r, g, b, a). */
    public static final float[] currentColor = {1f, 1f, 1f, 1f};

    /** Stand-in: the modelview matrix as GL keeps it (column-major); Tessellator records it with each draw. */
    public static float[] modelview = identity();
    private static final java.util.ArrayDeque<float[]> pushed = new java.util.ArrayDeque<>();

    public static void func_179094_E() { matrixDepth++; pushed.push(modelview.clone()); }
    public static void pushMatrix() { func_179094_E(); }
    public static void func_179121_F() { matrixDepth--; if (!pushed.isEmpty()) modelview = pushed.pop(); }
    public static void popMatrix() { func_179121_F(); }
    public static void loadIdentity() { modelview = identity(); }

    public static void func_179137_b(double x, double y, double z) { func_179109_b((float) x, (float) y, (float) z); }
    public static void translate(double x, double y, double z) { func_179137_b(x, y, z); }
    public static void func_179109_b(float x, float y, float z) { multiply(1, 0, 0, 0, 1, 0, 0, 0, 1, x, y, z); }
    public static void translate(float x, float y, float z) { func_179109_b(x, y, z); }
    public static void func_179114_b(float angle, float x, float y, float z) {
        float len = (float) Math.sqrt(x * x + y * y + z * z), a = (float) Math.toRadians(angle);
        x /= len; y /= len; z /= len;
        float c = (float) Math.cos(a), s = (float) Math.sin(a), t = 1 - c;
        multiply(t * x * x + c, t * x * y + s * z, t * x * z - s * y, t * x * y - s * z, t * y * y + c, t * y * z + s * x,
                t * x * z + s * y, t * y * z - s * x, t * z * z + c, 0, 0, 0);
    }
    public static void rotate(float angle, float x, float y, float z) { func_179114_b(angle, x, y, z); }
    public static void func_179152_a(float x, float y, float z) { multiply(x, 0, 0, 0, y, 0, 0, 0, z, 0, 0, 0); }
    public static void scale(float x, float y, float z) { func_179152_a(x, y, z); }

    private static float[] identity() { return new float[]{1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1}; }

    /** modelview × m, m given as three 3x3 columns then the translation (as glMultMatrix). */
    private static void multiply(float... m) {
        float[] r = new float[16];
        for (int col = 0; col < 4; col++) {
            for (int row = 0; row < 4; row++) {
                float sum = col == 3 ? modelview[12 + row] : 0f;
                for (int k = 0; k < 3; k++) sum += modelview[k * 4 + row] * m[col * 3 + k];
                r[col * 4 + row] = sum;
            }
        }
        modelview = r;
    }

    /**
     * This and the other enable, disable, blend, texture and depth methods here have empty bodies,
     * where the real class caches each state and passes changes on to OpenGL.
     */
    public static void func_179145_e() {}
    public static void enableLighting() { func_179145_e(); }
    public static void func_179140_f() {}
    public static void disableLighting() { func_179140_f(); }
    public static void func_179091_B() {}
    public static void enableRescaleNormal() { func_179091_B(); }
    public static void func_179101_C() {}
    public static void disableRescaleNormal() { func_179101_C(); }
    public static void func_179147_l() {}
    public static void enableBlend() { func_179147_l(); }
    public static void func_179084_k() {}
    public static void disableBlend() { func_179084_k(); }
    public static void func_179120_a(int srcFactor, int dstFactor, int srcFactorAlpha, int dstFactorAlpha) {}
    public static void tryBlendFuncSeparate(int srcFactor, int dstFactor, int srcFactorAlpha, int dstFactorAlpha) {
        func_179120_a(srcFactor, dstFactor, srcFactorAlpha, dstFactorAlpha);
    }
    public static void func_187428_a(SourceFactor src, DestFactor dst, SourceFactor srcAlpha, DestFactor dstAlpha) {
        func_179120_a(src.factor, dst.factor, srcAlpha.factor, dstAlpha.factor);
    }
    public static void func_179112_b(int srcFactor, int dstFactor) {}
    public static void blendFunc(int srcFactor, int dstFactor) { func_179112_b(srcFactor, dstFactor); }
    public static void func_179090_x() {}
    public static void disableTexture2D() { func_179090_x(); }
    public static void func_179098_w() {}
    public static void enableTexture2D() { func_179098_w(); }
    /**
     * Only records the colour, where the real class also sets it in OpenGL.
     */
    public static void func_179131_c(float r, float g, float b, float a) {
        currentColor[0] = r; currentColor[1] = g; currentColor[2] = b; currentColor[3] = a;
    }
    public static void color(float r, float g, float b, float a) { func_179131_c(r, g, b, a); }
    public static void func_179132_a(boolean flag) {}
    public static void depthMask(boolean flag) { func_179132_a(flag); }
    public static void func_179129_p() {}
    public static void func_179089_o() {}

    /**
     * Lists fewer factors than the real enum, as DestFactor does too.
     */
    public enum SourceFactor {
        ZERO(0), ONE(1), SRC_ALPHA(770), ONE_MINUS_SRC_ALPHA(771), DST_ALPHA(772), SRC_COLOR(768), DST_COLOR(774);

        public final int factor;

        SourceFactor(int factor) { this.factor = factor; }
    }

    public enum DestFactor {
        ZERO(0), ONE(1), SRC_ALPHA(770), ONE_MINUS_SRC_ALPHA(771), SRC_COLOR(768), ONE_MINUS_SRC_COLOR(769);

        public final int factor;

        DestFactor(int factor) { this.factor = factor; }
    }
}
