// Stand-in for NetworkManager (Minecraft 1.12.2): only what the mod uses.
package net.minecraft.network;

/** The connection is in memory (see NetHandlerPlayServer), so the manager carries nothing. */
public class NetworkManager {
}
