// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;

public abstract class PositionedSound implements ISound {
    protected ResourceLocation positionedSoundLocation;
    protected SoundCategory category;
    protected float volume = 1f;
    protected float pitch = 1f;
    protected float xPosF;
    protected float yPosF;
    protected float zPosF;
    protected boolean repeat;
    protected ISound.AttenuationType attenuationType = ISound.AttenuationType.LINEAR;

    protected PositionedSound(SoundEvent sound, SoundCategory category) { this(sound.getSoundName(), category); }

    protected PositionedSound(ResourceLocation soundId, SoundCategory category) {
        this.positionedSoundLocation = soundId;
        this.category = category;
    }

    @Override public ResourceLocation getSoundLocation() { return positionedSoundLocation; }
    @Override public SoundCategory getCategory() { return category; }
    @Override public boolean canRepeat() { return repeat; }
    /**
     * In this stub the volume and pitch getters return their fields alone, unlike Minecraft's
     * PositionedSound, which multiplies each by the Sound resolved in createAccessor.
     */
    @Override public float getVolume() { return volume; }
    @Override public float getPitch() { return pitch; }
    @Override public float getXPosF() { return xPosF; }
    @Override public float getYPosF() { return yPosF; }
    @Override public float getZPosF() { return zPosF; }
    @Override public ISound.AttenuationType getAttenuationType() { return attenuationType; }
}
