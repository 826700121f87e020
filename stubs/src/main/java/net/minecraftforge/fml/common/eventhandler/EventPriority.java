// Stand-in for Forge's EventPriority (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraftforge.fml.common.eventhandler;

public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
