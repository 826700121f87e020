/*
 * Holds one quad face and writes its corners into a buffer in stored order, each with the face's
 * shared normal.
 */
package com.tacz.legacy.client.model.bedrock;

import com.tacz.legacy.shadow.org.joml.Vector3f;
import net.minecraft.client.renderer.BufferBuilder;

/** One quad face with its outward normal in part space. */
public class BedrockPolygon {
    public final BedrockVertex[] vertices;
    public final Vector3f normal;

    public BedrockPolygon(BedrockVertex[] vertices, Vector3f normal) {
        this.vertices = vertices;
        this.normal = normal;
    }

    /**
     * Writes position, texture and normal in that order, matching the POSITION_TEX_NORMAL format
     * BedrockPart.render begins with.
     */
    public void compile(BufferBuilder buffer) {
        for (BedrockVertex vertex : vertices) {
            // Pixels become blocks: a corner at x = 8 lands at 0.5.
            buffer.pos(vertex.pos.x / 16f, vertex.pos.y / 16f, vertex.pos.z / 16f)
                    .tex(vertex.u, vertex.v)
                    .normal(normal.x, normal.y, normal.z)
                    .endVertex();
        }
    }
}
