// Stand-in for Forge's NetworkRegistry (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraftforge.fml.common.network;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;

import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;

public enum NetworkRegistry {
    INSTANCE;

    private final Map<String, IGuiHandler> guiHandlers = new HashMap<>();

    public SimpleNetworkWrapper newSimpleChannel(String name) {
        return new SimpleNetworkWrapper(name);
    }

    public synchronized void registerGuiHandler(Object mod, IGuiHandler handler) {
        guiHandlers.put(Loader.modIdOf(mod), handler);
    }

    /** Stand-in only: the GUI handler FMLNetworkHandler.openGui asks for a mod. */
    @Nullable
    public synchronized IGuiHandler getGuiHandler(String modId) {
        return guiHandlers.get(modId);
    }
}
