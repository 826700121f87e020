// Stand-in for SoundType (Minecraft 1.12.2): only what the mod uses.
package net.minecraft.block;

/**
 * Unlike Minecraft's, this carries only volume and pitch, with no sounds.
 */
public class SoundType {
    public static final SoundType WOOD = new SoundType(1.0F, 1.0F);
    public static final SoundType STONE = new SoundType(1.0F, 1.0F);
    public static final SoundType field_185848_a = WOOD;
    public static final SoundType field_185851_d = STONE;

    public final float volume;
    public final float pitch;

    public SoundType(float volume, float pitch) {
        this.volume = volume;
        this.pitch = pitch;
    }
}
