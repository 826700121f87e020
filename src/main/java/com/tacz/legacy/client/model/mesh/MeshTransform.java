package com.tacz.legacy.client.model.mesh;

/**
 * Shared per-vertex transform used by both the VBO upload path and the immediate-mode
 * fallback so the two render paths are geometrically identical.
 *
 * <p>位置乘以 scale / 16，可选 Y 轴翻转（OBJ 顶为上，OpenGL 顶为下），
 * 并把法线做与位置相同的 Y 翻转再归一化。</p>
 */
public final class MeshTransform {

    private MeshTransform() {
    }

    /**
     * @param scale 位置缩放，实际乘以 scale / 16
     * @param flipY 是否翻转 Y 轴（OBJ Y-up → OpenGL Y-down）
     * @param out   长度至少 6 的输出缓冲：{@code [px, py, pz, nx, ny, nz]}
     */
    public static void transform(float[] positions, float[] normals, int vertex,
                                 float scale, boolean flipY, float[] out) {
        float px = positions[vertex * 3];
        float py = positions[vertex * 3 + 1];
        float pz = positions[vertex * 3 + 2];
        out[0] = px * scale / 16f;
        // A scale of 16 leaves positions unchanged. With scale 8 and flipY, y = 2 becomes -1.
        out[1] = (flipY ? -py : py) * scale / 16f;
        out[2] = pz * scale / 16f;

        float nx = normals[vertex * 3];
        float ny = flipY ? -normals[vertex * 3 + 1] : normals[vertex * 3 + 1];
        float nz = normals[vertex * 3 + 2];
        float nlen = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
        // A zero or near-zero normal would divide to NaN. It is replaced by a unit Y normal that
        // is flipped the same way as positions.
        if (nlen > 1e-6f) {
            nx /= nlen;
            ny /= nlen;
            nz /= nlen;
        } else {
            nx = 0f;
            ny = flipY ? -1f : 1f;
            nz = 0f;
        }
        out[3] = nx;
        out[4] = ny;
        out[5] = nz;
    }
}
