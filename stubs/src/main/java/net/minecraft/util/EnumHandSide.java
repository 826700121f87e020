// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.util;

public enum EnumHandSide {
    LEFT, RIGHT
}
