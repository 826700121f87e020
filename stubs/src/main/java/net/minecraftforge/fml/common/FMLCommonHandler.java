// Stand-in for FML's FMLCommonHandler (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraftforge.fml.common;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.relauncher.Side;

public class FMLCommonHandler {
    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();

    private Side side = Side.SERVER;
    private Side effectiveSide = Side.SERVER;
    private MinecraftServer server;

    public static FMLCommonHandler instance() {
        return INSTANCE;
    }

    public Side getSide() {
        return side;
    }

    public Side getEffectiveSide() {
        return effectiveSide;
    }

    public MinecraftServer getMinecraftServerInstance() {
        return server;
    }

    /** Stand-in only: the physical side; also resets the effective side to it. */
    public void setSide(Side value) {
        side = value;
        effectiveSide = value;
    }

    /** Stand-in only: switches the effective side and returns the previous one (to restore it). */
    public Side setEffectiveSide(Side value) {
        Side previous = effectiveSide;
        effectiveSide = value;
        return previous;
    }

    public void handleServerAboutToStart(MinecraftServer value) {
        server = value;
    }
}
