package com.tacz.legacy.client.model.bedrock;

import net.minecraft.client.renderer.BufferBuilder;

/**
 * A box with the classic box UV: from the offset (u, v) the strip east, north, west, south sits
 * at v + depth, with up and down above north and west. Mirroring swaps east and west and reverses
 * every face horizontally.
 */
public class BedrockCubeBox implements BedrockCube {
    private final BedrockPolygon[] polygons;

    /**
     * @param x1 … z2 the box in part-local pixels (after inflate)
     * @param width,height,depth the size that lays out the UV strip (before inflate)
     */
    public BedrockCubeBox(float x1, float y1, float z1, float x2, float y2, float z2,
                          float u, float v, float width, float height, float depth, boolean mirror,
                          float texWidth, float texHeight) {
        // The strip is laid out in whole pixels, as the game does for box UV.
        float w = (float) Math.floor(width), h = (float) Math.floor(height), d = (float) Math.floor(depth);
        float[][] rects = new float[6][];
        rects[BedrockCubePerFace.EAST] = new float[]{u, v + d, u + d, v + d + h};
        rects[BedrockCubePerFace.NORTH] = new float[]{u + d, v + d, u + d + w, v + d + h};
        rects[BedrockCubePerFace.WEST] = new float[]{u + d + w, v + d, u + d + w + d, v + d + h};
        rects[BedrockCubePerFace.SOUTH] = new float[]{u + d + w + d, v + d, u + d + w + d + w, v + d + h};
        rects[BedrockCubePerFace.UP] = new float[]{u + d, v, u + d + w, v + d};
        rects[BedrockCubePerFace.DOWN] = new float[]{u + d + w, v + d, u + d + w + w, v};
        if (mirror) {
            float[] east = rects[BedrockCubePerFace.EAST];
            rects[BedrockCubePerFace.EAST] = rects[BedrockCubePerFace.WEST];
            rects[BedrockCubePerFace.WEST] = east;
            for (float[] rect : rects) {
                float swap = rect[0];
                rect[0] = rect[2];
                rect[2] = swap;
            }
        }
        this.polygons = BedrockCubePerFace.buildFaces(x1, y1, z1, x2, y2, z2, rects, texWidth, texHeight);
    }

    public BedrockPolygon[] getPolygons() {
        return polygons;
    }

    @Override
    public void compile(BufferBuilder buffer) {
        for (BedrockPolygon polygon : polygons) {
            polygon.compile(buffer);
        }
    }
}
