// Stand-in for MoverType (Minecraft 1.12.2): only what the mod uses.
package net.minecraft.entity;

public enum MoverType {
    SELF, PLAYER, PISTON, SHULKER_BOX, SHULKER
}
