// Stand-in for PlayerAnimator's TransformType (Minecraft 1.12.2 / PlayerAnimator): only what the mod uses.
package dev.kosmx.playerAnim.api;

public enum TransformType {
    POSITION, ROTATION
}
