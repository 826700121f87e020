/*
 * The bone tree is built in two passes over the bones: the first creates a part and a model-space
 * pivot for each bone name, and the second places each part relative to its parent's pivot, links
 * it under the parent or among the roots, and adds its cubes. Each cube is converted to model
 * space, given a child part of its own when it is rotated, made local to its owning part's pivot,
 * and built as a box, per-face, cylinder, sphere or polyhedron shape.
 */
package com.tacz.legacy.client.model.bedrock;

import com.tacz.legacy.client.resource.pojo.model.BedrockModelPOJO;
import com.tacz.legacy.client.resource.pojo.model.BedrockVersion;
import com.tacz.legacy.client.resource.pojo.model.CubesItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * A Bedrock geometry built into a bone tree. Bedrock coordinates (Y up, feet at 0) become the
 * game's model space (Y down, 24 px above the feet at 0): x → -x, y → 24 - y, z → z, and the X and
 * Y rotations change sign. Drawn after translate(0, 1.5, 0) and scale(-1, -1, 1) the model stands
 * as it was made.
 */
public class BedrockModel {
    private final List<BedrockPart> shouldRender = new ArrayList<>();
    private final Map<String, BedrockPart> nodes = new HashMap<>();

    public BedrockModel(BedrockModelPOJO pojo, BedrockVersion version) {
        // Legacy files use the legacy geometry; newer ones use the first entry of the geometry
        // list, and a missing or empty list counts as no geometry.
        BedrockModelPOJO.Geometry geometry = version == BedrockVersion.LEGACY ? pojo.geometryModelLegacy
                : pojo.geometryModelNew == null || pojo.geometryModelNew.isEmpty() ? null : pojo.geometryModelNew.get(0);
        if (geometry == null || geometry.bones == null) {
            throw new IllegalArgumentException("no geometry for format " + pojo.formatVersion);
        }
        float texWidth = geometry.description != null ? geometry.description.textureWidth : geometry.legacyTextureWidth;
        float texHeight = geometry.description != null ? geometry.description.textureHeight : geometry.legacyTextureHeight;
        // The texture size divides every UV coordinate, so zero or negative sizes are rejected
        // here.
        if (texWidth <= 0 || texHeight <= 0) {
            throw new IllegalArgumentException("texture size missing");
        }
        Map<String, float[]> pivots = new HashMap<>();
        // Every part exists before any is linked, so a bone may name a parent listed after it.
        for (BedrockModelPOJO.Bone bone : geometry.bones) {
            BedrockPart part = new BedrockPart();
            setRotation(part, bone.rotation);
            nodes.put(bone.name, part);
            pivots.put(bone.name, toModelPoint(bone.pivot));
        }
        for (BedrockModelPOJO.Bone bone : geometry.bones) {
            BedrockPart part = nodes.get(bone.name);
            float[] pivot = pivots.get(bone.name);
            // A parent name with no matching bone leaves the part as a root, offset from the model
            // origin.
            BedrockPart parent = bone.parent == null ? null : nodes.get(bone.parent);
            float[] parentPivot = parent == null ? new float[3] : pivots.get(bone.parent);
            // A pivot of Bedrock (2, 10, 3) is model (-2, 14, 3); a child pivot at Bedrock (2, 12,
            // 3), model (-2, 12, 3), sits at (0, -2, 0) under it.
            part.x = pivot[0] - parentPivot[0];
            part.y = pivot[1] - parentPivot[1];
            part.z = pivot[2] - parentPivot[2];
            (parent == null ? shouldRender : parent.children).add(part);
            if (bone.cubes != null) {
                for (CubesItem cube : bone.cubes) {
                    // A cube's own mirror flag, when present, overrides the bone's.
                    addCube(part, pivot, cube, cube.mirror != null ? cube.mirror : bone.mirror, texWidth, texHeight);
                }
            }
        }
    }

    /** The root bones, drawn by {@link #render()}. */
    public List<BedrockPart> getShouldRender() {
        return shouldRender;
    }

    /** The live bone of that name: changes to it show in the next render. */
    @Nullable
    public BedrockPart getNode(String name) {
        return nodes.get(name);
    }

    /** Draws every root bone with the bound texture at the current matrix (1 px = 1/16 block). */
    public void render() {
        for (BedrockPart part : shouldRender) {
            part.render();
        }
    }

    private static void addCube(BedrockPart part, float[] pivot, CubesItem cube, boolean mirror, float texWidth, float texHeight) {
        float[] o = cube.origin, s = cube.size;
        float inflate = cube.inflate;
        // The box in model space: Bedrock's max X and max Y become the minimum corner.
        float x1 = -(o[0] + s[0]) - inflate, y1 = 24f - (o[1] + s[1]) - inflate, z1 = o[2] - inflate;
        // Example: origin (1, 0, 2), size (2, 4, 1) and no inflate give x from -3 to -1, y from 20
        // to 24 and z from 2 to 3.
        float x2 = -o[0] + inflate, y2 = 24f - o[1] + inflate, z2 = o[2] + s[2] + inflate;
        BedrockPart owner = part;
        float[] origin = pivot;
        if (cube.rotation != null && (cube.rotation[0] != 0 || cube.rotation[1] != 0 || cube.rotation[2] != 0)) {
            // A rotated cube turns about its own pivot, so it gets a child bone there.
            origin = cube.pivot == null ? new float[]{(x1 + x2) / 2f, (y1 + y2) / 2f, (z1 + z2) / 2f} : toModelPoint(cube.pivot);
            owner = new BedrockPart();
            owner.x = origin[0] - pivot[0];
            owner.y = origin[1] - pivot[1];
            owner.z = origin[2] - pivot[2];
            setRotation(owner, cube.rotation);
            part.children.add(owner);
        }
        // The corners become local to the owning part's pivot, the bone's or the rotated cube's
        // own.
        x1 -= origin[0];
        x2 -= origin[0];
        y1 -= origin[1];
        y2 -= origin[1];
        z1 -= origin[2];
        z2 -= origin[2];
        owner.cubes.add(createCube(cube, x1, y1, z1, x2, y2, z2, mirror, texWidth, texHeight));
    }

    private static BedrockCube createCube(CubesItem cube, float x1, float y1, float z1, float x2, float y2, float z2,
                                          boolean mirror, float texWidth, float texHeight) {
        // The shaped cubes get the inflated extent; the box UV below is laid out from the
        // uninflated size instead.
        float w = x2 - x1, h = y2 - y1, d = z2 - z1;
        float[] uv = cube.uv == null ? new float[2] : cube.uv;
        // A missing UV offset starts at (0, 0); a missing UV size falls back to the cube's width
        // and height.
        float[] uvSize = cube.uvSize == null ? new float[]{cube.size[0], cube.size[1]} : cube.uvSize;
        float u2 = uv[0] + uvSize[0], v2 = uv[1] + uvSize[1];
        if ("cylinder".equals(cube.type)) {
            return new CylinderCube(x1, y1, z1, w, h, d, cube.segments, cube.caps, uv[0], uv[1], u2, v2, texWidth, texHeight);
        }
        if ("sphere".equals(cube.type)) {
            return new SphereCube(x1, y1, z1, w, h, d, cube.segments, cube.rings, uv[0], uv[1], u2, v2, texWidth, texHeight);
        }
        if ("polyhedron".equals(cube.type)) {
            return new PolyhedronCube(x1, y1, z1, w, h, d, cube.sides, cube.caps, uv[0], uv[1], u2, v2, texWidth, texHeight);
        }
        if (cube.faceUv != null) {
            // Same order as BedrockCubePerFace's NORTH to DOWN indices; each {u, v, width, height}
            // becomes {u, v, u + width, v + height}, and a missing face stays null, which leaves
            // that face out.
            String[] names = {"north", "south", "east", "west", "up", "down"};
            float[][] rects = new float[6][];
            for (int face = 0; face < 6; face++) {
                float[] f = cube.faceUv.get(names[face]);
                rects[face] = f == null ? null : new float[]{f[0], f[1], f[0] + f[2], f[1] + f[3]};
            }
            return new BedrockCubePerFace(x1, y1, z1, x2, y2, z2, rects, texWidth, texHeight);
        }
        return new BedrockCubeBox(x1, y1, z1, x2, y2, z2, uv[0], uv[1], cube.size[0], cube.size[1], cube.size[2],
                mirror, texWidth, texHeight);
    }

    private static float[] toModelPoint(@Nullable float[] bedrock) {
        // A missing pivot means the Bedrock origin, which is model (0, 24, 0).
        return bedrock == null ? new float[]{0f, 24f, 0f} : new float[]{-bedrock[0], 24f - bedrock[1], bedrock[2]};
    }

    private static void setRotation(BedrockPart part, @Nullable float[] degrees) {
        // A missing rotation leaves the part's angles untouched; given degrees are stored as
        // radians.
        if (degrees != null) {
            part.xRot = (float) Math.toRadians(-degrees[0]);
            part.yRot = (float) Math.toRadians(-degrees[1]);
            part.zRot = (float) Math.toRadians(degrees[2]);
        }
    }
}
