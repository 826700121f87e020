// Stand-in for Forge's Side (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraftforge.fml.relauncher;

public enum Side {
    CLIENT, SERVER
}
