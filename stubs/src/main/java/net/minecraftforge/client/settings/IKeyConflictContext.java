// Stand-in for Forge's IKeyConflictContext (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraftforge.client.settings;

public interface IKeyConflictContext {
    boolean isActive();
}
