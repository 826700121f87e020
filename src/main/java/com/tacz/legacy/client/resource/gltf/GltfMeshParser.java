/*
 * Turns a glTF document into a StaticMeshData whose vertices are already placed in scene space.
 * parse builds the parser, whose constructor decodes every buffer up front. It then walks each
 * root node of the chosen scene depth-first, multiplying node transforms into a world matrix.
 * addMesh reads each kept primitive's accessors through read, transforms positions and normals,
 * and appends them to the Group for its material key. All groups share one LinkedHashMap, so the
 * output holds one MeshGroup per distinct key, in the order the keys were first met, with each
 * group's indices shifted to point into that group's merged vertex lists.
 */
package com.tacz.legacy.client.resource.gltf;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tacz.legacy.client.resource.mesh.MeshGroup;
import com.tacz.legacy.client.resource.mesh.StaticMeshData;
import com.tacz.legacy.shadow.org.joml.Matrix3f;
import com.tacz.legacy.shadow.org.joml.Matrix4f;
import com.tacz.legacy.shadow.org.joml.Quaternionf;
import com.tacz.legacy.shadow.org.joml.Vector3f;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Subset glTF 2.0 (JSON) parser for static triangle meshes, beside {@link com.tacz.legacy.client.resource.obj.ObjMeshParser}:
 * the scene's node tree (matrix or translation/rotation/scale) and each triangle primitive's POSITION, NORMAL,
 * TEXCOORD_0 and indices (float or unsigned integer accessors), one {@link MeshGroup} per material, keyed by its
 * name ("material_&lt;index&gt;" without one, null without a material). Buffers are {@code data:} URIs or files
 * from the loader. Invalid input throws.
 */
public final class GltfMeshParser {
    /** Gives the bytes of an external file named by a buffer's uri, or null when it is absent. */
    @FunctionalInterface
    public interface ExternalLoader {
        @Nullable
        byte[] load(String uri);
    }

    /**
     * The parsed document; walk, addMesh and read look up nodes, meshes, materials, accessors and
     * bufferViews in it by index.
     */
    private final JsonObject root;
    /**
     * Decoded buffers, kept at the same positions as the document's "buffers" array, so a
     * bufferView's "buffer" number indexes this list directly.
     */
    private final List<ByteBuffer> buffers = new ArrayList<>();
    /**
     * One Group per material key, the null key included; insertion order fixes the order of the
     * output MeshGroups.
     */
    private final Map<String, Group> groups = new LinkedHashMap<>();

    private GltfMeshParser(JsonObject root, ExternalLoader loader) {
        this.root = root;
        for (JsonElement element : array(root, "buffers")) {
            String uri = element.getAsJsonObject().get("uri").getAsString();
            // A data: URI keeps its base64 payload after the first comma, so the media type and
            // encoding before it are skipped; any other uri goes to the loader.
            byte[] bytes = uri.startsWith("data:")
                    ? Base64.getDecoder().decode(uri.substring(uri.indexOf(',') + 1).getBytes(StandardCharsets.US_ASCII))
                    : loader.load(uri);
            if (bytes == null) {
                throw new IllegalArgumentException("missing buffer " + uri);
            }
            // glTF binary data is little-endian, while a freshly wrapped ByteBuffer reads
            // big-endian.
            buffers.add(ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN));
        }
    }

    public static StaticMeshData parse(String gltfJson, ExternalLoader loader) {
        JsonObject root = JsonParser.parseString(gltfJson).getAsJsonObject();
        GltfMeshParser parser = new GltfMeshParser(root, loader);
        // Without "scene" the first scene is used; a document with no scenes at all throws here,
        // because array returns an empty array.
        JsonObject scene = array(root, "scenes").get(root.has("scene") ? root.get("scene").getAsInt() : 0).getAsJsonObject();
        for (JsonElement node : array(scene, "nodes")) {
            // Each root node starts from the identity matrix.
            parser.walk(node.getAsInt(), new Matrix4f());
        }
        List<MeshGroup> out = new ArrayList<>();
        for (Group group : parser.groups.values()) {
            // The boxed lists are flattened only now, after every node has been walked, because
            // later primitives may still append to any group.
            out.add(new MeshGroup(group.key, floats(group.positions), floats(group.uvs), floats(group.normals),
                    group.indices.stream().mapToInt(Integer::intValue).toArray()));
        }
        return new StaticMeshData(out);
    }

    private void walk(int index, Matrix4f parent) {
        JsonObject node = array(root, "nodes").get(index).getAsJsonObject();
        // A copy, so this node's transform reaches its children but not its siblings, which
        // receive the same parent.
        Matrix4f world = new Matrix4f(parent);
        if (node.has("matrix")) {
            // JOML's set reads the 16 floats in column-major order, which is glTF's matrix layout;
            // the null fallback is never used because the key was checked above.
            world.mul(new Matrix4f().set(floats(node, "matrix", null)));
        } else {
            float[] t = floats(node, "translation", new float[3]);
            float[] r = floats(node, "rotation", new float[]{0, 0, 0, 1});
            float[] s = floats(node, "scale", new float[]{1, 1, 1});
            // Applied in this order, the local matrix is T * R * S, so a vertex is scaled, then
            // rotated, then translated, and only then given the parent's transform.
            world.translate(t[0], t[1], t[2]).rotate(new Quaternionf(r[0], r[1], r[2], r[3])).scale(s[0], s[1], s[2]);
        }
        if (node.has("mesh")) {
            addMesh(array(root, "meshes").get(node.get("mesh").getAsInt()).getAsJsonObject(), world);
        }
        for (JsonElement child : array(node, "children")) {
            walk(child.getAsInt(), world);
        }
    }

    private void addMesh(JsonObject mesh, Matrix4f world) {
        // Normals go through the inverse transpose of the world matrix's upper 3x3, which keeps
        // them perpendicular to surfaces under non-uniform scale.
        Matrix3f normalMatrix = world.normal(new Matrix3f());
        for (JsonElement element : array(mesh, "primitives")) {
            JsonObject primitive = element.getAsJsonObject();
            JsonObject attributes = primitive.getAsJsonObject("attributes");
            // A primitive with no mode is kept; one whose mode is anything other than 4 is
            // skipped.
            if (primitive.has("mode") && primitive.get("mode").getAsInt() != 4) {
                continue;
            }
            float[] positions = read(attributes.get("POSITION"));
            int count = positions.length / 3;
            // Missing texture coordinates or normals become zero-filled arrays sized by the vertex
            // count, so the loop below can index them without checks.
            float[] uvs = attributes.has("TEXCOORD_0") ? read(attributes.get("TEXCOORD_0")) : new float[count * 2];
            float[] normals = attributes.has("NORMAL") ? read(attributes.get("NORMAL")) : new float[count * 3];
            float[] indices = primitive.has("indices") ? read(primitive.get("indices")) : null;
            String key = null;
            if (primitive.has("material")) {
                int material = primitive.get("material").getAsInt();
                JsonElement name = array(root, "materials").get(material).getAsJsonObject().get("name");
                // A material whose name is empty or absent gets "material_" plus its index, for
                // example "material_2"; a primitive with no material stays under the null key.
                key = name != null && !name.getAsString().isEmpty() ? name.getAsString() : "material_" + material;
            }
            Group group = groups.computeIfAbsent(key, Group::new);
            // Number of vertices already in the group, added to each of this primitive's indices;
            // for example, 9 stored position floats give base 3, so index 0 becomes 3.
            int base = group.positions.size() / 3;
            for (int v = 0; v < count; v++) {
                Vector3f p = world.transformPosition(new Vector3f(positions[v * 3], positions[v * 3 + 1], positions[v * 3 + 2]));
                Vector3f n = normalMatrix.transform(new Vector3f(normals[v * 3], normals[v * 3 + 1], normals[v * 3 + 2]));
                // A zero normal, such as those filled in when NORMAL is absent, is left at zero
                // instead of being divided by a zero length.
                if (n.lengthSquared() > 1e-12f) {
                    n.normalize();
                }
                add(group.positions, p.x, p.y, p.z);
                add(group.normals, n.x, n.y, n.z);
                add(group.uvs, uvs[v * 2], uvs[v * 2 + 1]);
            }
            // Without an index accessor, the vertices are taken in order, 0 to count - 1, before
            // the base is added.
            for (int i = 0; i < (indices == null ? count : indices.length); i++) {
                group.indices.add(base + (indices == null ? i : (int) indices[i]));
            }
        }
    }

    /** An accessor's values as floats. */
    private float[] read(JsonElement accessorIndex) {
        JsonObject accessor = array(root, "accessors").get(accessorIndex.getAsInt()).getAsJsonObject();
        // Components per element come from "type"; any type other than SCALAR, VEC2 or VEC3 is
        // read with 4.
        int components = switch (accessor.get("type").getAsString()) {
            case "SCALAR" -> 1;
            case "VEC2" -> 2;
            case "VEC3" -> 3;
            default -> 4;
        };
        int type = accessor.get("componentType").getAsInt();
        // Bytes per component: 1 for 5121, 2 for 5123, and 4 for every other componentType.
        int size = type == 5121 ? 1 : type == 5123 ? 2 : 4;
        JsonObject view = array(root, "bufferViews").get(accessor.get("bufferView").getAsInt()).getAsJsonObject();
        ByteBuffer buffer = buffers.get(view.get("buffer").getAsInt());
        int base = offset(view) + offset(accessor);
        // Without byteStride the elements are tightly packed, one every size * components bytes.
        int stride = view.has("byteStride") ? view.get("byteStride").getAsInt() : size * components;
        float[] out = new float[accessor.get("count").getAsInt() * components];
        for (int i = 0; i < out.length; i++) {
            // Flat value i is element i / components, stepped by stride, and component i %
            // components within it, stepped by size; for example, VEC3 floats with no byteStride
            // (stride 12) at i = 4 give base + 12 + 4.
            int at = base + i / components * stride + i % components * size;
            out[i] = switch (type) {
                // 5121 and 5123 are masked to unsigned values, 5125 is read as a signed int, and
                // any other type is read as a float.
                case 5121 -> buffer.get(at) & 0xFF;
                case 5123 -> buffer.getShort(at) & 0xFFFF;
                case 5125 -> buffer.getInt(at);
                default -> buffer.getFloat(at);
            };
        }
        return out;
    }

    private static int offset(JsonObject object) {
        return object.has("byteOffset") ? object.get("byteOffset").getAsInt() : 0;
    }

    private static JsonArray array(JsonObject object, String key) {
        // An absent key yields an empty array, so loops over optional lists simply do nothing.
        return object.has(key) ? object.getAsJsonArray(key) : new JsonArray();
    }

    private static float[] floats(JsonObject object, String key, @Nullable float[] fallback) {
        if (!object.has(key)) {
            return fallback;
        }
        JsonArray array = object.getAsJsonArray(key);
        float[] out = new float[array.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = array.get(i).getAsFloat();
        }
        return out;
    }

    private static float[] floats(List<Float> list) {
        float[] out = new float[list.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = list.get(i);
        }
        return out;
    }

    private static void add(List<Float> list, float... values) {
        for (float value : values) {
            list.add(value);
        }
    }

    /**
     * Collects one material's vertices across every primitive and node that uses it: 3 floats per
     * vertex in positions and normals, 2 in uvs, and indices already offset into these lists.
     */
    private static final class Group {
        @Nullable
        final String key;
        final List<Float> positions = new ArrayList<>();
        final List<Float> uvs = new ArrayList<>();
        final List<Float> normals = new ArrayList<>();
        final List<Integer> indices = new ArrayList<>();

        Group(@Nullable String key) {
            this.key = key;
        }
    }
}
