// Stand-in for FML's FMLPreInitializationEvent (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraftforge.fml.common.event;

import java.io.File;

import net.minecraftforge.fml.common.Loader;

public class FMLPreInitializationEvent extends FMLStateEvent {
    private final String modId;

    /** Stand-in constructor: the event for one mod; the folders come from {@link Loader}. */
    public FMLPreInitializationEvent(String modId) {
        this.modId = modId;
    }

    public File getModConfigurationDirectory() {
        return Loader.instance().getConfigDir();
    }

    public File getSuggestedConfigurationFile() {
        return new File(getModConfigurationDirectory(), modId + ".cfg");
    }

}
