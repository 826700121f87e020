// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;

public class PositionedSoundRecord extends PositionedSound {
    public PositionedSoundRecord(SoundEvent sound, SoundCategory category, float volume, float pitch, BlockPos pos) {
        this(sound, category, volume, pitch, pos.getX() + 0.5f, pos.getY() + 0.5f, pos.getZ() + 0.5f);
    }

    public PositionedSoundRecord(SoundEvent sound, SoundCategory category, float volume, float pitch, float x, float y, float z) {
        this(sound.getSoundName(), category, volume, pitch, false, 0, ISound.AttenuationType.LINEAR, x, y, z);
    }

    /**
     * The repeatDelay argument is dropped in this stub, while Minecraft's class stores it and
     * returns it from getRepeatDelay.
     */
    public PositionedSoundRecord(ResourceLocation soundId, SoundCategory category, float volume, float pitch, boolean repeat,
                                 int repeatDelay, ISound.AttenuationType attenuationType, float x, float y, float z) {
        super(soundId, category);
        this.volume = volume;
        this.pitch = pitch;
        this.repeat = repeat;
        this.attenuationType = attenuationType;
        this.xPosF = x;
        this.yPosF = y;
        this.zPosF = z;
    }
}
