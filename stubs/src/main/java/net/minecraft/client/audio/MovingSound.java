// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.audio;

import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;

public abstract class MovingSound extends PositionedSound implements ITickableSound {
    protected boolean donePlaying;

    protected MovingSound(SoundEvent sound, SoundCategory category) { super(sound, category); }

    @Override public boolean isDonePlaying() { return donePlaying; }
}
