package com.tacz.legacy.client.model;

/**
 * Extra drawing attached to a model bone (for example the player's arm at a hand bone). It runs
 * inside the bone's transform, after the bone's own cubes.
 */
public interface IFunctionalRenderer {
    void render(int light);
}
