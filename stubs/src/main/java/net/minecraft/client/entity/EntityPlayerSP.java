// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;

public class EntityPlayerSP extends AbstractClientPlayer {
    public final NetHandlerPlayClient connection;
    protected final Minecraft mc;
    private double reportedX = Double.NaN, reportedY, reportedZ;
    private float reportedYaw = Float.NaN, reportedPitch;
    private int reportedSlot;

    public EntityPlayerSP(Minecraft mc, World world, NetHandlerPlayClient connection) {
        super(world, connection.server.player.getGameProfile());
        this.mc = mc;
        this.connection = connection;
    }

    @Override
    public void func_70071_h_() {
        GameSettings settings = mc.field_71474_y;
        setSneaking(settings.field_74311_E.isKeyDown());
        setSprinting(settings.keyBindSprint.isKeyDown() && settings.keyBindForward.isKeyDown() && !isSneaking());
        super.func_70071_h_();
        EntityPlayerMP sp = connection.server.player;
        // In this stub, sneak, sprint, slot, position and rotation are copied straight onto the
        // server player, while Minecraft sends them as packets.
        Side previous = FMLCommonHandler.instance().setEffectiveSide(Side.SERVER);
        try {
            sp.setSneaking(isSneaking());
            sp.setSprinting(isSprinting());
            if (field_71071_by.currentItem != reportedSlot) sp.field_71071_by.currentItem = reportedSlot = field_71071_by.currentItem;
            if (field_70165_t != reportedX || field_70163_u != reportedY || field_70161_v != reportedZ) {
                sp.setPosition(field_70165_t, field_70163_u, field_70161_v);
                reportedX = field_70165_t;
                reportedY = field_70163_u;
                reportedZ = field_70161_v;
            }
            if (field_70177_z != reportedYaw || field_70125_A != reportedPitch) {
                sp.field_70177_z = field_70177_z;
                sp.field_70125_A = field_70125_A;
                sp.field_70759_as = field_70759_as;
                reportedYaw = field_70177_z;
                reportedPitch = field_70125_A;
            }
        } finally {
            FMLCommonHandler.instance().setEffectiveSide(previous);
        }
    }

    @Override
    public void closeScreen() {
        EntityPlayerMP sp = connection.server.player;
        Side previous = FMLCommonHandler.instance().setEffectiveSide(Side.SERVER);
        try {
            // This stub calls the server player directly, while Minecraft sends a close-window
            // packet.
            sp.closeScreen();
        } finally {
            FMLCommonHandler.instance().setEffectiveSide(previous);
        }
        field_71071_by.setItemStack(ItemStack.EMPTY);
        super.closeScreen();
        mc.displayGuiScreen(null);
    }
}
