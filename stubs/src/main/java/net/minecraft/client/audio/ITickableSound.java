// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.audio;

import net.minecraft.util.ITickable;

public interface ITickableSound extends ISound, ITickable {
    boolean isDonePlaying();
}
