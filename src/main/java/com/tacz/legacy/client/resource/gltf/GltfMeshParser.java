package com.tacz.legacy.client.resource.gltf;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tacz.legacy.client.resource.mesh.MeshGroup;
import com.tacz.legacy.client.resource.mesh.StaticMeshData;
import com.tacz.legacy.shadow.org.joml.Matrix3f;
import com.tacz.legacy.shadow.org.joml.Matrix4f;
import com.tacz.legacy.shadow.org.joml.Vector3f;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Subset glTF 2.0 (JSON) parser for static triangle meshes, beside {@link com.tacz.legacy.client.resource.obj.ObjMeshParser}.
 *
 * <p>Reads the default scene's node tree (matrix or translation/rotation/scale), each mesh's
 * triangle primitives (POSITION, NORMAL, TEXCOORD_0, indices) and gives one {@link MeshGroup} per
 * material, keyed by the material's name ("material_&lt;index&gt;" when it has none; null without a
 * material). Buffers come from {@code data:} URIs or from the loader; GLB is not read. Missing
 * normals are averaged from the triangles, missing UVs are (0, 0). Invalid input throws.</p>
 */
public final class GltfMeshParser {

    /** Gives the bytes of an external file named by a buffer's uri, or null when it is absent. */
    @FunctionalInterface
    public interface ExternalLoader {
        @Nullable
        byte[] load(String uri);
    }

    private static final int TRIANGLES = 4;

    private GltfMeshParser() {
    }

    @Nonnull
    public static StaticMeshData parse(@Nonnull String gltfJson, @Nonnull ExternalLoader loader) {
        JsonObject root = JsonParser.parseString(gltfJson).getAsJsonObject();
        List<ByteBuffer> buffers = new ArrayList<>();
        for (JsonElement buffer : array(root, "buffers")) {
            buffers.add(loadBuffer(buffer.getAsJsonObject(), loader));
        }
        Parse parse = new Parse(root, buffers);
        JsonArray nodes = array(root, "nodes");
        if (nodes.size() == 0) {
            JsonArray meshes = array(root, "meshes");
            for (int mesh = 0; mesh < meshes.size(); mesh++) {
                parse.addMesh(mesh, new Matrix4f());
            }
        } else {
            for (int node : sceneRoots(root, nodes.size())) {
                parse.walk(nodes, node, new Matrix4f());
            }
        }
        List<MeshGroup> groups = new ArrayList<>();
        for (GroupBuilder group : parse.groups.values()) {
            if (!group.indices.isEmpty()) {
                groups.add(group.build());
            }
        }
        return new StaticMeshData(groups);
    }

    private static List<Integer> sceneRoots(JsonObject root, int nodeCount) {
        List<Integer> roots = new ArrayList<>();
        JsonArray scenes = array(root, "scenes");
        if (scenes.size() > 0) {
            int scene = root.has("scene") ? root.get("scene").getAsInt() : 0;
            for (JsonElement node : array(scenes.get(scene).getAsJsonObject(), "nodes")) {
                roots.add(node.getAsInt());
            }
            return roots;
        }
        // Without scenes every node that is nobody's child is a root.
        boolean[] isChild = new boolean[nodeCount];
        for (JsonElement node : array(root, "nodes")) {
            for (JsonElement child : array(node.getAsJsonObject(), "children")) {
                isChild[child.getAsInt()] = true;
            }
        }
        for (int i = 0; i < nodeCount; i++) {
            if (!isChild[i]) {
                roots.add(i);
            }
        }
        return roots;
    }

    private static ByteBuffer loadBuffer(JsonObject buffer, ExternalLoader loader) {
        if (!buffer.has("uri")) {
            throw new IllegalArgumentException("buffer without uri (GLB is not supported)");
        }
        String uri = buffer.get("uri").getAsString();
        byte[] bytes;
        if (uri.startsWith("data:")) {
            bytes = Base64.getDecoder().decode(uri.substring(uri.indexOf(',') + 1).getBytes(StandardCharsets.US_ASCII));
        } else {
            bytes = loader.load(uri);
            if (bytes == null) {
                throw new IllegalArgumentException("missing buffer " + uri);
            }
        }
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static JsonArray array(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    private static final class Parse {
        final JsonObject root;
        final List<ByteBuffer> buffers;
        final Map<String, GroupBuilder> groups = new LinkedHashMap<>();

        Parse(JsonObject root, List<ByteBuffer> buffers) {
            this.root = root;
            this.buffers = buffers;
        }

        void walk(JsonArray nodes, int index, Matrix4f parent) {
            JsonObject node = nodes.get(index).getAsJsonObject();
            Matrix4f local = new Matrix4f();
            if (node.has("matrix")) {
                local.set(floats(node.getAsJsonArray("matrix")));
            } else {
                float[] t = node.has("translation") ? floats(node.getAsJsonArray("translation")) : new float[3];
                float[] r = node.has("rotation") ? floats(node.getAsJsonArray("rotation")) : new float[]{0, 0, 0, 1};
                float[] s = node.has("scale") ? floats(node.getAsJsonArray("scale")) : new float[]{1, 1, 1};
                local.translationRotateScale(t[0], t[1], t[2], r[0], r[1], r[2], r[3], s[0], s[1], s[2]);
            }
            Matrix4f world = new Matrix4f(parent).mul(local);
            if (node.has("mesh")) {
                addMesh(node.get("mesh").getAsInt(), world);
            }
            for (JsonElement child : array(node, "children")) {
                walk(nodes, child.getAsInt(), world);
            }
        }

        void addMesh(int meshIndex, Matrix4f world) {
            Matrix3f normalMatrix = world.normal(new Matrix3f());
            JsonObject mesh = array(root, "meshes").get(meshIndex).getAsJsonObject();
            for (JsonElement element : array(mesh, "primitives")) {
                JsonObject primitive = element.getAsJsonObject();
                int mode = primitive.has("mode") ? primitive.get("mode").getAsInt() : TRIANGLES;
                JsonObject attributes = primitive.getAsJsonObject("attributes");
                if (mode != TRIANGLES || attributes == null || !attributes.has("POSITION")) {
                    continue;
                }
                float[] positions = read(attributes.get("POSITION").getAsInt());
                int count = positions.length / 3;
                int[] indices;
                if (primitive.has("indices")) {
                    float[] raw = read(primitive.get("indices").getAsInt());
                    indices = new int[raw.length];
                    for (int i = 0; i < raw.length; i++) {
                        indices[i] = (int) raw[i];
                    }
                } else {
                    indices = new int[count];
                    for (int i = 0; i < count; i++) {
                        indices[i] = i;
                    }
                }
                float[] uvs = attributes.has("TEXCOORD_0") ? read(attributes.get("TEXCOORD_0").getAsInt()) : new float[count * 2];
                float[] normals = attributes.has("NORMAL") ? read(attributes.get("NORMAL").getAsInt()) : averagedNormals(positions, indices);
                GroupBuilder group = groups.computeIfAbsent(materialKey(primitive), GroupBuilder::new);
                group.add(positions, uvs, normals, indices, world, normalMatrix);
            }
        }

        @Nullable
        String materialKey(JsonObject primitive) {
            if (!primitive.has("material")) {
                return null;
            }
            int index = primitive.get("material").getAsInt();
            JsonObject material = array(root, "materials").get(index).getAsJsonObject();
            return material.has("name") && !material.get("name").getAsString().isEmpty()
                    ? material.get("name").getAsString() : "material_" + index;
        }

        /** An accessor's values as floats (integers exactly, normalised integers scaled to [0, 1] or [-1, 1]). */
        float[] read(int accessorIndex) {
            JsonObject accessor = array(root, "accessors").get(accessorIndex).getAsJsonObject();
            int count = accessor.get("count").getAsInt();
            int componentType = accessor.get("componentType").getAsInt();
            boolean normalized = accessor.has("normalized") && accessor.get("normalized").getAsBoolean();
            int components = switch (accessor.get("type").getAsString()) {
                case "SCALAR" -> 1;
                case "VEC2" -> 2;
                case "VEC3" -> 3;
                case "VEC4", "MAT2" -> 4;
                case "MAT3" -> 9;
                case "MAT4" -> 16;
                default -> throw new IllegalArgumentException("accessor type " + accessor.get("type"));
            };
            float[] out = new float[count * components];
            if (!accessor.has("bufferView")) {
                return out;
            }
            JsonObject view = array(root, "bufferViews").get(accessor.get("bufferView").getAsInt()).getAsJsonObject();
            ByteBuffer buffer = buffers.get(view.get("buffer").getAsInt());
            int size = componentSize(componentType);
            int base = (view.has("byteOffset") ? view.get("byteOffset").getAsInt() : 0)
                    + (accessor.has("byteOffset") ? accessor.get("byteOffset").getAsInt() : 0);
            int stride = view.has("byteStride") ? view.get("byteStride").getAsInt() : size * components;
            for (int i = 0; i < count; i++) {
                for (int c = 0; c < components; c++) {
                    out[i * components + c] = component(buffer, base + i * stride + c * size, componentType, normalized);
                }
            }
            return out;
        }
    }

    private static int componentSize(int componentType) {
        return switch (componentType) {
            case 5120, 5121 -> 1;
            case 5122, 5123 -> 2;
            case 5125, 5126 -> 4;
            default -> throw new IllegalArgumentException("component type " + componentType);
        };
    }

    private static float component(ByteBuffer buffer, int at, int componentType, boolean normalized) {
        return switch (componentType) {
            case 5120 -> normalized ? Math.max(buffer.get(at) / 127f, -1f) : buffer.get(at);
            case 5121 -> normalized ? (buffer.get(at) & 0xFF) / 255f : buffer.get(at) & 0xFF;
            case 5122 -> normalized ? Math.max(buffer.getShort(at) / 32767f, -1f) : buffer.getShort(at);
            case 5123 -> normalized ? (buffer.getShort(at) & 0xFFFF) / 65535f : buffer.getShort(at) & 0xFFFF;
            case 5125 -> buffer.getInt(at);
            default -> buffer.getFloat(at);
        };
    }

    private static float[] floats(JsonArray array) {
        float[] out = new float[array.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = array.get(i).getAsFloat();
        }
        return out;
    }

    /** Per-vertex normals as the normalised sum of the face normals of the triangles that use the vertex. */
    private static float[] averagedNormals(float[] positions, int[] indices) {
        float[] normals = new float[positions.length];
        for (int t = 0; t + 2 < indices.length; t += 3) {
            Vector3f a = vertex(positions, indices[t]);
            Vector3f ab = vertex(positions, indices[t + 1]).sub(a);
            Vector3f ac = vertex(positions, indices[t + 2]).sub(a);
            Vector3f n = ab.cross(ac);
            for (int k = 0; k < 3; k++) {
                int v = indices[t + k] * 3;
                normals[v] += n.x;
                normals[v + 1] += n.y;
                normals[v + 2] += n.z;
            }
        }
        for (int v = 0; v < normals.length; v += 3) {
            Vector3f n = new Vector3f(normals[v], normals[v + 1], normals[v + 2]);
            if (n.lengthSquared() > 1e-12f) {
                n.normalize();
            } else {
                n.set(0f, 1f, 0f);
            }
            normals[v] = n.x;
            normals[v + 1] = n.y;
            normals[v + 2] = n.z;
        }
        return normals;
    }

    private static Vector3f vertex(float[] positions, int index) {
        return new Vector3f(positions[index * 3], positions[index * 3 + 1], positions[index * 3 + 2]);
    }

    private static final class GroupBuilder {
        @Nullable
        final String key;
        final List<Float> positions = new ArrayList<>();
        final List<Float> uvs = new ArrayList<>();
        final List<Float> normals = new ArrayList<>();
        final List<Integer> indices = new ArrayList<>();

        GroupBuilder(@Nullable String key) {
            this.key = key;
        }

        void add(float[] pos, float[] uv, float[] normal, int[] tris, Matrix4f world, Matrix3f normalMatrix) {
            int base = positions.size() / 3;
            for (int v = 0; v < pos.length / 3; v++) {
                Vector3f p = world.transformPosition(vertex(pos, v));
                Vector3f n = normalMatrix.transform(vertex(normal, v));
                if (n.lengthSquared() > 1e-12f) {
                    n.normalize();
                }
                positions.add(p.x);
                positions.add(p.y);
                positions.add(p.z);
                normals.add(n.x);
                normals.add(n.y);
                normals.add(n.z);
                uvs.add(uv[v * 2]);
                uvs.add(uv[v * 2 + 1]);
            }
            for (int i = 0; i + 2 < tris.length; i += 3) {
                indices.add(base + tris[i]);
                indices.add(base + tris[i + 1]);
                indices.add(base + tris[i + 2]);
            }
        }

        MeshGroup build() {
            float[] p = new float[positions.size()];
            float[] u = new float[uvs.size()];
            float[] n = new float[normals.size()];
            int[] i = new int[indices.size()];
            for (int k = 0; k < p.length; k++) {
                p[k] = positions.get(k);
                n[k] = normals.get(k);
            }
            for (int k = 0; k < u.length; k++) {
                u[k] = uvs.get(k);
            }
            for (int k = 0; k < i.length; k++) {
                i[k] = indices.get(k);
            }
            return new MeshGroup(key, p, u, n, i);
        }
    }
}
