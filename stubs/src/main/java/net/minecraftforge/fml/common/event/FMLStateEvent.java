// Stand-in for FML's FMLStateEvent (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraftforge.fml.common.event;

public class FMLStateEvent {
}
