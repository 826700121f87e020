// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.audio;

import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.resources.IResourcePack;
import net.minecraft.util.ResourceLocation;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SoundHandler {
    private static final Logger LOGGER = LogManager.getLogger();
    /** Stand-in: how many ticks a non-repeating, non-tickable sound counts as playing. */
    public static final int ONE_SHOT_TICKS = 40;
    /** Stand-in capture: every sound passed to playSound, oldest first. */
    public final List<ISound> playedSounds = new ArrayList<>();
    private final Map<ISound, Integer> playing = new IdentityHashMap<>();
    private final List<IResourcePack> resources;
    /** The sound events of the resources' sounds.json files, as of the last resource reload. */
    private final Set<ResourceLocation> soundEvents = new HashSet<>();
    private final Set<ResourceLocation> unableToPlay = new HashSet<>();

    public SoundHandler(List<IResourcePack> resources) { this.resources = resources; }

    /** Stand-in: a resource reload reads the events of every resource's assets/<ns>/sounds.json. */
    public void onResourceManagerReload() {
        soundEvents.clear();
        for (IResourcePack pack : resources) {
            for (String domain : pack.getResourceDomains()) {
                ResourceLocation list = new ResourceLocation(domain, "sounds.json");
                if (!pack.resourceExists(list)) continue;
                try (Reader reader = new InputStreamReader(pack.getInputStream(list), StandardCharsets.UTF_8)) {
                    // Only the event names are kept here, while Minecraft also reads each event's
                    // sound entries.
                    JsonParser.parseReader(reader).getAsJsonObject().keySet().forEach(name -> soundEvents.add(new ResourceLocation(domain, name)));
                } catch (Exception e) {
                    LOGGER.warn("Invalid sounds.json in {}", domain, e);
                }
            }
        }
    }

    public void playSound(ISound sound) {
        if (sound == null) return;
        if (!soundEvents.contains(sound.getSoundLocation())) {
            if (unableToPlay.add(sound.getSoundLocation())) LOGGER.warn("Unable to play unknown soundEvent: {}", sound.getSoundLocation());
            return;
        }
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
                // In this stub a one-shot sound ends after ONE_SHOT_TICKS updates, while in
                // Minecraft it ends when its audio finishes; a repeating sound stays until
                // stopped.
                if (!sound.canRepeat() && age >= ONE_SHOT_TICKS) playing.remove(sound);
                else playing.put(sound, age);
            }
        }
    }
}
