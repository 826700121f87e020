package com.tacz.legacy.client.model.bedrock;

import com.tacz.legacy.shadow.org.joml.Vector3f;

/** A polygon corner: position in part-local pixels and a texture coordinate already divided by the texture size. */
public class BedrockVertex {
    public final Vector3f pos;
    public final float u;
    public final float v;

    public BedrockVertex(float x, float y, float z, float u, float v) {
        this.pos = new Vector3f(x, y, z);
        this.u = u;
        this.v = v;
    }
}
