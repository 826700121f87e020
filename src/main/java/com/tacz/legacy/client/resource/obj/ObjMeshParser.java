package com.tacz.legacy.client.resource.obj;

import com.tacz.legacy.client.resource.mesh.MeshGroup;
import com.tacz.legacy.client.resource.mesh.StaticMeshData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Subset OBJ parser for static triangle meshes. Supported records:
 * {@code v}, {@code vt}, {@code vn}, {@code f}, plus {@code #} comments and
 * {@code usemtl} material group splits.
 *
 * <p>{@code v} / {@code vt} / {@code vn} are collected into separate arrays;
 * every {@code f} index token ({@code p}, {@code p/t}, {@code p/t/n},
 * {@code p//n}) is remapped to one output vertex, with
 * {@link StaticMeshData#getPositions()}, {@link StaticMeshData#getUvs()} and
 * {@link StaticMeshData#getNormals()} parallel arrays. {@code f} polygons with
 * more than three vertices are fan-triangulated. If the file has no {@code vn}
 * records, per-face flat normals are generated.</p>
 *
 * <p>OBJ numbers are 1-based; negative numbers are relative to the current end
 * of the corresponding attribute list.</p>
 */
public final class ObjMeshParser {

    private ObjMeshParser() {
    }

    public static StaticMeshData parse(@Nonnull String objText) {
        List<float[]> positions = new ArrayList<>();
        List<float[]> uvs = new ArrayList<>();
        List<float[]> normals = new ArrayList<>();
        Map<String, GroupBuilder> groups = new LinkedHashMap<>();
        // The default group under the null key exists from the start, so faces before any usemtl
        // have a target. LinkedHashMap keeps the output groups in first-use order.
        GroupBuilder current = new GroupBuilder(null);
        groups.put(null, current);

        // Both LF and CRLF line endings are accepted.
        for (String rawLine : objText.split("\\r?\\n")) {
            String line = rawLine.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\s+");
            switch (parts[0]) {
                case "v" -> positions.add(new float[]{
                        Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])});
                // A missing second texture coordinate becomes 0, and any third coordinate is
                // ignored.
                case "vt" -> uvs.add(new float[]{
                        Float.parseFloat(parts[1]),
                        parts.length > 2 ? Float.parseFloat(parts[2]) : 0.0F});
                case "vn" -> normals.add(new float[]{
                        Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])});
                case "usemtl" -> {
                    String name = parts.length > 1 ? parts[1].trim() : "";
                    String key = name.isEmpty() ? null : name;
                    // A material named again reuses its existing builder, so both runs merge into
                    // one group and share vertex deduplication.
                    current = groups.computeIfAbsent(key, ignored -> new GroupBuilder(key));
                }
                case "f" -> addFace(parts, positions, uvs, normals, current);
                default -> {
                    // mtllib/g/o/s/l/etc. are outside the supported static-mesh subset.
                }
            }
        }

        // Flat normals are generated only when the whole file has no vn record. If any vn exists,
        // face vertices without a normal index get +Y from mergeVertex instead.
        boolean hasExplicitNormals = !normals.isEmpty();
        List<MeshGroup> result = new ArrayList<>();
        for (GroupBuilder group : groups.values()) {
            // Groups that received no faces are dropped; for example, the default group is dropped
            // when every face follows a usemtl.
            if (group.outIndices.isEmpty()) {
                continue;
            }
            if (!hasExplicitNormals) {
                fillFlatNormals(group.outPos, group.outUv, group.outNormal, group.outIndices);
            }
            result.add(new MeshGroup(group.key,
                    toFloatArray(group.outPos, 3),
                    toFloatArray(group.outUv, 2),
                    toFloatArray(group.outNormal, 3),
                    toIntArray(group.outIndices)));
        }
        return new StaticMeshData(result);
    }

    private static final class GroupBuilder {
        @Nullable
        private final String key;
        private final List<Float> outPos = new ArrayList<>();
        private final List<Float> outUv = new ArrayList<>();
        private final List<Float> outNormal = new ArrayList<>();
        private final List<Integer> outIndices = new ArrayList<>();
        private final Map<Long, Integer> vertexMap = new HashMap<>();

        private GroupBuilder(@Nullable String key) {
            this.key = key;
        }
    }

    private static void addFace(String[] parts,
                                List<float[]> positions,
                                List<float[]> uvs,
                                List<float[]> normals,
                                GroupBuilder group) {
        // Number of vertex tokens on the line; fewer than three cannot form a polygon.
        int vertexCount = parts.length - 1;
        if (vertexCount < 3) {
            return;
        }
        int[][] refs = new int[vertexCount][3];
        for (int i = 0; i < vertexCount; i++) {
            // The -1 limit keeps empty segments, so "p//n" leaves an empty uv slot at index 1 and
            // keeps the normal at index 2.
            String[] segs = parts[i + 1].split("/", -1);
            int pi = parseIndex(segs[0], positions.size());
            int ti = segs.length > 1 ? parseIndex(segs[1], uvs.size()) : -1;
            int ni = segs.length > 2 ? parseIndex(segs[2], normals.size()) : -1;
            // A single out-of-range position drops the whole face. Uv and normal indices are
            // range-checked later, in mergeVertex.
            if (pi < 0 || pi >= positions.size()) {
                return;
            }
            refs[i] = new int[]{pi, ti, ni};
        }
        // Fan triangulation: a quad a,b,c,d gives (a,b,c) and (a,c,d).
        for (int k = 1; k + 1 < vertexCount; k++) {
            group.outIndices.add(mergeVertex(refs[0], positions, uvs, normals, group));
            group.outIndices.add(mergeVertex(refs[k], positions, uvs, normals, group));
            group.outIndices.add(mergeVertex(refs[k + 1], positions, uvs, normals, group));
        }
    }

    /**
     * Merged vertex key uses 20 bits each for uv / normal, with the position
     * index above them. A uv or normal index that exceeds 20 bits would alias
     * an unrelated attribute.
     */
    private static int mergeVertex(int[] ref,
                                   List<float[]> positions,
                                   List<float[]> uvs,
                                   List<float[]> normals,
                                   GroupBuilder group) {
        int pi = ref[0];
        int ti = ref[1];
        int ni = ref[2];
        // The +1 maps an absent uv or normal (-1) to 0. For example, pi=2, ti=0, ni=-1 gives
        // (2<<40)|(1<<20)|0.
        long key = ((long) pi << 40) | ((long) (ti + 1) << 20) | (long) (ni + 1);
        Integer existing = group.vertexMap.get(key);
        if (existing != null) {
            return existing;
        }
        float[] p = positions.get(pi);
        group.outPos.add(p[0]);
        group.outPos.add(p[1]);
        group.outPos.add(p[2]);
        // An absent or out-of-range uv becomes (0, 0), and an absent or out-of-range normal
        // becomes +Y.
        float[] uv = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new float[]{0.0F, 0.0F};
        group.outUv.add(uv[0]);
        group.outUv.add(uv[1]);
        float[] n = ni >= 0 && ni < normals.size() ? normals.get(ni) : new float[]{0.0F, 1.0F, 0.0F};
        group.outNormal.add(n[0]);
        group.outNormal.add(n[1]);
        group.outNormal.add(n[2]);
        // Index of the vertex just appended, which is the same one reused for later equal keys.
        int index = group.outPos.size() / 3 - 1;
        group.vertexMap.put(key, index);
        return index;
    }

    private static int parseIndex(String token, int count) {
        if (token == null || token.isEmpty()) {
            return -1;
        }
        int value = Integer.parseInt(token.trim());
        // With no records of this kind yet, every reference resolves to "none". The token is still
        // parsed first, so a non-numeric token throws.
        if (count == 0) {
            return -1;
        }
        // With count 5: "1" gives 0, "-1" gives 4, "5" gives 4, and "0" gives -1.
        return value < 0 ? count + value : value - 1;
    }

    /**
     * Sets the normal of every vertex referenced by a triangle to that triangle's
     * flat normal; {@code normal} already has one entry per vertex.
     */
    private static void fillFlatNormals(List<Float> pos, List<Float> uv, List<Float> normal, List<Integer> indices) {
        Set<Integer> assigned = new HashSet<>();
        for (int i = 0; i + 2 < indices.size(); i += 3) {
            int a = indices.get(i);
            int b = indices.get(i + 1);
            int c = indices.get(i + 2);
            float ax = pos.get(a * 3), ay = pos.get(a * 3 + 1), az = pos.get(a * 3 + 2);
            float bx = pos.get(b * 3), by = pos.get(b * 3 + 1), bz = pos.get(b * 3 + 2);
            float cx = pos.get(c * 3), cy = pos.get(c * 3 + 1), cz = pos.get(c * 3 + 2);
            float ux = bx - ax, uy = by - ay, uz = bz - az;
            float vx = cx - ax, vy = cy - ay, vz = cz - az;
            float nx = uy * vz - uz * vy;
            float ny = uz * vx - ux * vz;
            float nz = ux * vy - uy * vx;
            float len = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
            // Collinear or coincident corners fall back to +Y instead of dividing by a near-zero
            // length.
            if (len <= 1.0e-6F) {
                nx = 0.0F;
                ny = 1.0F;
                nz = 0.0F;
            } else {
                nx /= len;
                ny /= len;
                nz /= len;
            }
            // A vertex already set to another triangle's normal is copied, so each face keeps its own.
            for (int j = 0; j < 3; j++) {
                int v = indices.get(i + j);
                if (!assigned.add(v) && (normal.get(v * 3) != nx || normal.get(v * 3 + 1) != ny || normal.get(v * 3 + 2) != nz)) {
                    for (int k = 0; k < 3; k++) {
                        pos.add(pos.get(v * 3 + k));
                        normal.add(0.0F);
                    }
                    uv.add(uv.get(v * 2));
                    uv.add(uv.get(v * 2 + 1));
                    v = pos.size() / 3 - 1;
                    indices.set(i + j, v);
                }
                normal.set(v * 3, nx);
                normal.set(v * 3 + 1, ny);
                normal.set(v * 3 + 2, nz);
            }
        }
    }

    private static float[] toFloatArray(List<Float> list, int stride) {
        float[] out = new float[list.size()];
        for (int i = 0; i < list.size(); i++) {
            out[i] = list.get(i);
        }
        if (stride != 0 && out.length % stride != 0) {
            throw new IllegalStateException("Mesh float array length not a multiple of stride " + stride);
        }
        return out;
    }

    private static int[] toIntArray(List<Integer> list) {
        int[] out = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            out[i] = list.get(i);
        }
        return out;
    }
}
