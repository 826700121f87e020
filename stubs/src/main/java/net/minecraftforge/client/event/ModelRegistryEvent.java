// Stand-in for Forge's ModelRegistryEvent (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraftforge.client.event;

import net.minecraftforge.fml.common.eventhandler.Event;

public class ModelRegistryEvent extends Event {
}
