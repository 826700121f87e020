package com.tacz.legacy.client.model.bedrock;

import com.tacz.legacy.shadow.org.joml.Vector3f;
import net.minecraft.client.renderer.BufferBuilder;

import javax.annotation.Nullable;

/**
 * A box whose faces each take their own UV rectangle. Coordinates are part-local pixels in the
 * model's Y-down space (X and Y of the Bedrock file negated); a face without a rectangle is left out.
 */
public class BedrockCubePerFace implements BedrockCube {
    /** Face order of the rectangle arrays: Bedrock north (-Z), south (+Z), east (-X here), west (+X here), up (-Y here), down (+Y here). */
    public static final int NORTH = 0, SOUTH = 1, EAST = 2, WEST = 3, UP = 4, DOWN = 5;

    private final BedrockPolygon[] polygons;

    /** @param rects per face {uA, vA, uB, vB} in texture pixels (uA/vA at the face's top-left as seen from outside), or null */
    public BedrockCubePerFace(float x1, float y1, float z1, float x2, float y2, float z2,
                              float[][] rects, float texWidth, float texHeight) {
        this.polygons = buildFaces(x1, y1, z1, x2, y2, z2, rects, texWidth, texHeight);
    }

    public BedrockPolygon[] getPolygons() {
        return polygons;
    }

    @Override
    public void compile(BufferBuilder buffer) {
        for (BedrockPolygon polygon : polygons) {
            if (polygon != null) {
                polygon.compile(buffer);
            }
        }
    }

    static BedrockPolygon[] buildFaces(float x1, float y1, float z1, float x2, float y2, float z2,
                                       float[][] rects, float texWidth, float texHeight) {
        // Corners in the order top-left, bottom-left, bottom-right, top-right as seen from outside,
        // which winds each quad counter-clockwise.
        float[][][] corners = {
                {{x1, y1, z1}, {x1, y2, z1}, {x2, y2, z1}, {x2, y1, z1}},
                {{x2, y1, z2}, {x2, y2, z2}, {x1, y2, z2}, {x1, y1, z2}},
                {{x1, y1, z2}, {x1, y2, z2}, {x1, y2, z1}, {x1, y1, z1}},
                {{x2, y1, z1}, {x2, y2, z1}, {x2, y2, z2}, {x2, y1, z2}},
                {{x1, y1, z2}, {x1, y1, z1}, {x2, y1, z1}, {x2, y1, z2}},
                {{x1, y2, z1}, {x1, y2, z2}, {x2, y2, z2}, {x2, y2, z1}},
        };
        float[][] normals = {{0, 0, -1}, {0, 0, 1}, {-1, 0, 0}, {1, 0, 0}, {0, -1, 0}, {0, 1, 0}};
        BedrockPolygon[] out = new BedrockPolygon[6];
        for (int face = 0; face < 6; face++) {
            out[face] = face(corners[face], rects[face], normals[face], texWidth, texHeight);
        }
        return out;
    }

    @Nullable
    private static BedrockPolygon face(float[][] c, @Nullable float[] rect, float[] n, float texWidth, float texHeight) {
        if (rect == null) {
            return null;
        }
        float uA = rect[0] / texWidth, vA = rect[1] / texHeight, uB = rect[2] / texWidth, vB = rect[3] / texHeight;
        BedrockVertex[] vertices = {
                new BedrockVertex(c[0][0], c[0][1], c[0][2], uA, vA),
                new BedrockVertex(c[1][0], c[1][1], c[1][2], uA, vB),
                new BedrockVertex(c[2][0], c[2][1], c[2][2], uB, vB),
                new BedrockVertex(c[3][0], c[3][1], c[3][2], uB, vA),
        };
        return new BedrockPolygon(vertices, new Vector3f(n[0], n[1], n[2]));
    }
}
