// Stand-in for FML's Loader (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraftforge.fml.common;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

public class Loader {
    private static final Loader INSTANCE = new Loader();

    private final Set<String> loadedMods = new LinkedHashSet<>();
    private File configDir = new File("config");

    public static Loader instance() {
        return INSTANCE;
    }

    public static boolean isModLoaded(String modId) {
        synchronized (INSTANCE.loadedMods) {
            return INSTANCE.loadedMods.contains(modId);
        }
    }

    public File getConfigDir() {
        return configDir;
    }

    /** Stand-in only: the host marks a mod (or a present stand-in API such as "jei") as loaded. */
    public void markLoaded(String modId) {
        synchronized (loadedMods) {
            loadedMods.add(modId);
        }
    }

    /** Stand-in only: the folder that getConfigDir and FMLPreInitializationEvent report. */
    public void setConfigDir(File dir) {
        configDir = dir;
    }

    /** Stand-in only: the mod id of a mod object (its @Mod), or the string itself. */
    public static String modIdOf(Object mod) {
        if (mod instanceof String) return (String) mod;
        Mod annotation = (mod instanceof Class ? (Class<?>) mod : mod.getClass()).getAnnotation(Mod.class);
        if (annotation == null) throw new IllegalArgumentException("Not a mod object: " + mod);
        return annotation.modid();
    }
}
