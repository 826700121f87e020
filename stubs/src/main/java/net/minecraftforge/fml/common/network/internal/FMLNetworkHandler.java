// Stand-in for Forge's FMLNetworkHandler (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraftforge.fml.common.network.internal;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.Container;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.network.IGuiHandler;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Forge sends an open-GUI packet to the client, but this stub opens the server Container and then
 * calls the mod's client GUI handler directly in the same process. It switches the effective side
 * to CLIENT for that call and restores it afterwards.
 */
public class FMLNetworkHandler {
    public static void openGui(EntityPlayer player, Object mod, int modGuiId, World world, int x, int y, int z) {
        IGuiHandler handler = NetworkRegistry.INSTANCE.getGuiHandler(Loader.modIdOf(mod));
        if (handler == null) return;
        if (player instanceof EntityPlayerMP) {
            EntityPlayerMP mp = (EntityPlayerMP) player;
            Object element = handler.getServerGuiElement(modGuiId, mp, world, x, y, z);
            if (!(element instanceof Container)) return;
            Container container = (Container) element;
            if (mp.openContainer != mp.inventoryContainer) mp.closeScreen();
            mp.getNextWindowId();
            container.windowId = mp.currentWindowId;
            mp.openContainer = container;
            NetHandlerPlayServer connection = mp.connection;
            if (connection != null && connection.client != null) {
                Side previous = FMLCommonHandler.instance().setEffectiveSide(Side.CLIENT);
                try {
                    showOnClient(handler, modGuiId, x, y, z, container.windowId);
                } finally {
                    FMLCommonHandler.instance().setEffectiveSide(previous);
                }
            }
        } else if (world.field_72995_K) {
            Object gui = handler.getClientGuiElement(modGuiId, player, world, x, y, z);
            if (gui instanceof GuiScreen) Minecraft.getMinecraft().displayGuiScreen((GuiScreen) gui);
        }
    }

    private static void showOnClient(IGuiHandler handler, int modGuiId, int x, int y, int z, int windowId) {
        Minecraft mc = Minecraft.getMinecraft();
        EntityPlayer clientPlayer = mc.field_71439_g;
        Object gui = handler.getClientGuiElement(modGuiId, clientPlayer, mc.field_71441_e, x, y, z);
        if (!(gui instanceof GuiScreen)) return;
        mc.displayGuiScreen((GuiScreen) gui);
        if (gui instanceof GuiContainer) clientPlayer.openContainer = ((GuiContainer) gui).inventorySlots;
        clientPlayer.openContainer.windowId = windowId;
    }
}
