// Stand-in for PlayerAnimator's TransformType (Minecraft 1.12.2 / PlayerAnimator): only what the mod uses.
package dev.kosmx.playerAnim.api;

/** What a part transform is: its offset (pixels) or its rotation (radians). */
public enum TransformType {
    POSITION, ROTATION
}
