package com.tacz.legacy.client.resource.mesh;

import com.tacz.legacy.client.model.bedrock.BedrockCube;
import com.tacz.legacy.client.model.bedrock.BedrockCubeBox;
import com.tacz.legacy.client.model.bedrock.BedrockCubePerFace;
import com.tacz.legacy.client.model.bedrock.BedrockModel;
import com.tacz.legacy.client.model.bedrock.BedrockPart;
import com.tacz.legacy.client.model.bedrock.BedrockPolygon;
import com.tacz.legacy.client.model.bedrock.BedrockVertex;
import com.tacz.legacy.shadow.org.joml.Matrix4f;
import com.tacz.legacy.shadow.org.joml.Vector3f;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Converts a {@link BedrockModel} into one combined {@link StaticMeshData}.
 *
 * <p>All geometry from every rendered {@link BedrockPart} root and its visible
 * subtree is gathered into a single mesh. Cube positions are divided by 16.</p>
 *
 * <p>Supported cube types:
 * <ul>
 *   <li>{@link BedrockCubeBox}</li>
 *   <li>{@link BedrockCubePerFace}</li>
 * </ul>
 * Any other {@link BedrockCube} subclass is treated as unsupported and the
 * whole model returns {@code null}.</p>
 *
 * <p><strong>Per-part transform order.</strong> translate(offset),
 * translate(x, y, z / 16), rotate(zRot, yRot, xRot),
 * rotate(additionalQuaternion), scale; the result is multiplied onto the
 * parent transform.</p>
 */
public final class BedrockMeshBaker {

    private BedrockMeshBaker() {
    }

    /**
     * Bake all rendered roots of the model into one mesh. Returns
     * {@code null} for an unsupported cube type or an empty result.
     */
    @Nullable
    public static StaticMeshData bake(BedrockModel model) {
        return bakeRoots(model.getShouldRender());
    }

    @Nullable
    static StaticMeshData bakeRoots(List<BedrockPart> roots) {
        List<Float> positions = new ArrayList<>();
        List<Float> uvs = new ArrayList<>();
        List<Float> normals = new ArrayList<>();
        List<Integer> indices = new ArrayList<>();
        // Single-element array so the recursive walk can report an unsupported cube back here;
        // once it is set, walk returns early and this method returns null.
        boolean[] unsupported = new boolean[]{false};

        // One identity matrix serves every root because walk copies the parent before multiplying
        // and never changes it.
        Matrix4f identity = new Matrix4f();
        for (BedrockPart root : roots) {
            walk(root, identity, positions, uvs, normals, indices, unsupported);
            if (unsupported[0]) {
                return null;
            }
        }
        // A model with no visible polygons gives null rather than an empty mesh.
        if (indices.isEmpty()) {
            return null;
        }
        return new StaticMeshData(
                toFloatArray(positions, 3),
                toFloatArray(uvs, 2),
                toFloatArray(normals, 3),
                toIntArray(indices));
    }

    /**
     * Walk one part and its children, accumulating transformed geometry.
     * Invisible parts and their subtrees are skipped.
     */
    private static void walk(BedrockPart part,
                             Matrix4f parent,
                             List<Float> positions,
                             List<Float> uvs,
                             List<Float> normals,
                             List<Integer> indices,
                             boolean[] unsupported) {
        // Checking the flag first stops traversal of siblings and children as soon as any cube has
        // been rejected.
        if (!part.visible || unsupported[0]) {
            return;
        }
        Matrix4f local = new Matrix4f();
        // offset
        local.translate(part.offsetX, part.offsetY, part.offsetZ);
        // x/y/z in pixels, converted to units
        local.translate(part.x / 16.0F, part.y / 16.0F, part.z / 16.0F);
        // rotations: zRot · yRot · xRot
        local.rotateZ(part.zRot);
        // JOML post-multiplies, so with Z, then Y, then X applied here, a vertex is rotated about
        // X first, then Y, then Z.
        local.rotateY(part.yRot);
        local.rotateX(part.xRot);
        // additionalQuaternion, skipped when it is the identity
        if (part.additionalQuaternion.x != 0.0F
                || part.additionalQuaternion.y != 0.0F
                || part.additionalQuaternion.z != 0.0F
                || part.additionalQuaternion.w != 1.0F) {
            // The exact identity quaternion (0, 0, 0, 1) skips this no-op multiplication.
            local.rotate(part.additionalQuaternion);
        }
        // scale
        local.scale(part.xScale, part.yScale, part.zScale);

        // parent × local: the part's own transform reaches its vertices first, then the parent
        // chain. The copy keeps parent unchanged for sibling parts.
        Matrix4f world = new Matrix4f(parent).mul(local);

        for (BedrockCube cube : part.cubes) {
            BedrockPolygon[] polys;
            if (cube instanceof BedrockCubeBox box) {
                polys = box.getPolygons();
            } else if (cube instanceof BedrockCubePerFace perFace) {
                polys = perFace.getPolygons();
            } else {
                // Any other cube type aborts the whole bake, and bakeRoots discards the geometry
                // already gathered.
                unsupported[0] = true;
                return;
            }
            extractPolygons(polys, world, positions, uvs, normals, indices);
        }

        for (BedrockPart child : part.children) {
            walk(child, world, positions, uvs, normals, indices, unsupported);
        }
    }

    private static void extractPolygons(BedrockPolygon[] polys,
                                        Matrix4f world,
                                        List<Float> positions,
                                        List<Float> uvs,
                                        List<Float> normals,
                                        List<Integer> indices) {
        for (BedrockPolygon polygon : polys) {
            // Polygons with fewer than four vertices are skipped, because the index pattern below
            // assumes a quad.
            if (polygon == null || polygon.vertices == null || polygon.vertices.length < 4) {
                continue;
            }
            BedrockVertex[] verts = polygon.vertices;
            if (isDegenerate(verts)) {
                continue;
            }
            // Index of this polygon's first vertex. Positions hold three floats per vertex, so 12
            // floats already stored gives firstVertex = 4.
            int firstVertex = positions.size() / 3;
            Vector3f polyNormal = polygon.normal;
            for (BedrockVertex v : polygon.vertices) {
                Vector3f worldPos = new Vector3f(
                        v.pos.x() / 16.0F, v.pos.y() / 16.0F, v.pos.z() / 16.0F);
                // Vertex positions are in pixels like the part offsets, so dividing by 16 puts
                // them in the same units before the world transform.
                world.transformPosition(worldPos);
                // Transform the polygon normal into world space; fall back to +Y
                // when it collapses to zero length.
                Vector3f n = new Vector3f(polyNormal);
                // transformDirection uses only the 3×3 part of the matrix, so translation does not
                // move the normal.
                world.transformDirection(n);
                // A squared length of at most 1e-8 means a length of at most 1e-4.
                if (n.lengthSquared() <= 1e-8F) {
                    n.set(0.0F, 1.0F, 0.0F);
                } else {
                    n.normalize();
                }
                positions.add(worldPos.x);
                positions.add(worldPos.y);
                positions.add(worldPos.z);
                uvs.add(v.u);
                uvs.add(v.v);
                normals.add(n.x);
                normals.add(n.y);
                normals.add(n.z);
            }
            // Two triangles, (0,1,2) and (0,2,3), split the quad along its 0–2 diagonal, keeping
            // the vertex winding order.
            indices.add(firstVertex);
            indices.add(firstVertex + 1);
            indices.add(firstVertex + 2);
            indices.add(firstVertex);
            indices.add(firstVertex + 2);
            indices.add(firstVertex + 3);
        }
    }

    /** Reject a polygon whose corners all coincide. */
    private static boolean isDegenerate(BedrockVertex[] verts) {
        // Only corners that are all exactly equal count as degenerate. The caller has already
        // ensured at least four vertices.
        Vector3f a = verts[0].pos;
        for (int i = 1; i < verts.length; i++) {
            Vector3f b = verts[i].pos;
            if (a.x() != b.x() || a.y() != b.y() || a.z() != b.z()) {
                return false;
            }
        }
        return true;
    }

    private static float[] toFloatArray(List<Float> list, int stride) {
        float[] out = new float[list.size()];
        for (int i = 0; i < list.size(); i++) {
            out[i] = list.get(i);
        }
        // A length that is not a multiple of the stride means the parallel arrays have fallen out
        // of step, so this throws rather than return a misaligned mesh.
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
