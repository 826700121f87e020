// Stand-in for FML's FMLInitializationEvent (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraftforge.fml.common.event;

public class FMLInitializationEvent extends FMLStateEvent {
}
