// Stand-in for FML's FMLPostInitializationEvent (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraftforge.fml.common.event;

public class FMLPostInitializationEvent extends FMLStateEvent {
}
