// Stand-in for NetworkManager (Minecraft 1.12.2): only what the mod uses.
package net.minecraft.network;

public class NetworkManager {
}
