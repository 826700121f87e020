/*
 * Holds a mesh as an unmodifiable list of groups and mirrors the first group's arrays as flat
 * fields. Single-mesh callers can read the flat getters directly, while multi-group callers walk
 * the groups. Vertex count and toString look only at that first group, whereas isEmpty checks
 * every group.
 */
package com.tacz.legacy.client.resource.mesh;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Immutable triangle-mesh result, structured as one or more
 * {@link MeshGroup}s. The flat fields (positions/uvs/normals/indices) on the
 * root are taken from the first group, or are empty when there is none.
 */
public final class StaticMeshData {

    private final List<MeshGroup> groups;
    private final float[] positions;
    private final float[] uvs;
    private final float[] normals;
    private final int[] indices;

    /** Single-group constructor: wraps one group with a default (null) key. */
    public StaticMeshData(float[] positions, float[] uvs, float[] normals, int[] indices) {
        this(Collections.singletonList(new MeshGroup(null, positions, uvs, normals, indices)));
    }

    public StaticMeshData(@Nonnull List<MeshGroup> groups) {
        // The caller's list is copied before wrapping, so later changes to it do not show here;
        // the float and int arrays are the groups' own, not copies.
        this.groups = Collections.unmodifiableList(new ArrayList<>(groups));
        MeshGroup primary = this.groups.isEmpty() ? null : this.groups.get(0);
        this.positions = primary == null ? new float[0] : primary.getPositions();
        this.uvs = primary == null ? new float[0] : primary.getUvs();
        this.normals = primary == null ? new float[0] : primary.getNormals();
        this.indices = primary == null ? new int[0] : primary.getIndices();
    }

    @Nonnull
    public List<MeshGroup> getGroups() {
        return groups;
    }

    public int getGroupCount() {
        return groups.size();
    }

    @Nullable
    public MeshGroup getGroup(int index) {
        // A negative or too-large index gives null instead of throwing.
        return index >= 0 && index < groups.size() ? groups.get(index) : null;
    }

    public int getVertexCount() {
        // Counts only the first group; for example, groups of 4 and 6 vertices give 4.
        return positions.length / 3;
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

    public boolean isEmpty() {
        // An empty first group followed by a filled second group is not empty here, though the
        // flat getters return empty arrays. With no groups at all, the result is true.
        for (MeshGroup group : groups) {
            if (!group.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return "StaticMeshData{groups=" + groups.size() + ", vertices=" + getVertexCount()
                + ", triangles=" + (indices.length / 3) + '}';
    }
}
