package com.tacz.legacy.client.model.bedrock;

import net.minecraft.client.renderer.BufferBuilder;

/**
 * One element of a bone. compile appends its quads (position in blocks, normalised UV, normal)
 * to a buffer begun with GL_QUADS and a position-texture-normal format.
 */
public interface BedrockCube {
    void compile(BufferBuilder buffer);
}
