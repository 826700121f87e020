// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.util;

public interface ITickable {
    default void func_73660_a() {}
    default void update() { func_73660_a(); }
}
