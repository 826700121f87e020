package com.tacz.legacy.client.resource.mesh;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Geometry that shares a single material key, taken from an OBJ {@code usemtl}.
 * A {@code null} {@link #getMaterialKey()} means the default group (geometry
 * before the first {@code usemtl} or under a {@code usemtl} without a name).
 */
public final class MeshGroup {

    @Nullable
    private final String materialKey;
    private final float[] positions;
    private final float[] uvs;
    private final float[] normals;
    private final int[] indices;

    /**
     * The arrays are stored as given, not copied. Positions and normals hold 3 floats per vertex,
     * uvs hold 2, and indices hold 3 per triangle.
     */
    public MeshGroup(@Nullable String materialKey, float[] positions, float[] uvs, float[] normals, int[] indices) {
        this.materialKey = materialKey;
        this.positions = positions;
        this.uvs = uvs;
        this.normals = normals;
        this.indices = indices;
    }

    @Nullable
    public String getMaterialKey() {
        return materialKey;
    }

    @Nonnull
    public float[] getPositions() {
        return positions;
    }

    @Nonnull
    public float[] getUvs() {
        return uvs;
    }

    @Nonnull
    public float[] getNormals() {
        return normals;
    }

    @Nonnull
    public int[] getIndices() {
        return indices;
    }

    public int getVertexCount() {
        return positions.length / 3;
    }

    public boolean isEmpty() {
        // Having either no triangles or no vertices counts as empty.
        return indices.length == 0 || positions.length == 0;
    }

    @Override
    public String toString() {
        return "MeshGroup{key=" + materialKey + ", vertices=" + getVertexCount()
                + ", triangles=" + (indices.length / 3) + '}';
    }
}
