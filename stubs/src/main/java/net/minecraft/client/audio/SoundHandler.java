// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.audio;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class SoundHandler {
    /** Stand-in: how many ticks a non-repeating, non-tickable sound counts as playing. */
    public static final int ONE_SHOT_TICKS = 40;
    /** Stand-in capture: every sound passed to playSound, oldest first. */
    public final List<ISound> playedSounds = new ArrayList<>();
    private final Map<ISound, Integer> playing = new IdentityHashMap<>();

    public void playSound(ISound sound) {
        if (sound == null) return;
        playedSounds.add(sound);
        playing.put(sound, 0);
    }

    public void stopSound(ISound sound) { playing.remove(sound); }

    public void stopSounds() { playing.clear(); }

    public boolean isSoundPlaying(ISound sound) { return playing.containsKey(sound); }

    public void update() {
        for (ISound sound : new ArrayList<>(playing.keySet())) {
            if (sound instanceof ITickableSound tickable) {
                tickable.update();
                if (tickable.isDonePlaying()) playing.remove(sound);
            } else {
                int age = playing.get(sound) + 1;
                if (!sound.canRepeat() && age >= ONE_SHOT_TICKS) playing.remove(sound);
                else playing.put(sound, age);
            }
        }
    }
}
