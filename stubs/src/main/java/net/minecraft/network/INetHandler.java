// Stand-in for INetHandler (Minecraft 1.12.2): only what the mod uses.
package net.minecraft.network;

public interface INetHandler {
}
