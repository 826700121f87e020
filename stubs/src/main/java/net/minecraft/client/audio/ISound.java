// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;

public interface ISound {
    ResourceLocation getSoundLocation();

    SoundCategory getCategory();

    boolean canRepeat();

    float getVolume();

    float getPitch();

    float getXPosF();

    float getYPosF();

    float getZPosF();

    AttenuationType getAttenuationType();

    enum AttenuationType { NONE, LINEAR }
}
