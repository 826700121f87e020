// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.multiplayer;

import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.ClickType;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;

public class PlayerControllerMP {
    private final Minecraft mc;
    private final NetHandlerPlayClient connection;
    private BlockPos currentBlock;
    private boolean isHittingBlock;

    public PlayerControllerMP(Minecraft mc, NetHandlerPlayClient connection) {
        this.mc = mc;
        this.connection = connection;
    }

    /**
     * Unlike Minecraft, which sends packets, this stub runs each action directly on the server
     * player with the effective side set to SERVER, and restores the previous side even if the
     * work throws.
     */
    private <T> T onServer(Supplier<T> work) {
        Side previous = FMLCommonHandler.instance().setEffectiveSide(Side.SERVER);
        try {
            return work.get();
        } finally {
            FMLCommonHandler.instance().setEffectiveSide(previous);
        }
    }

    private EntityPlayerMP serverPlayer() { return connection.server.player; }

    private Entity serverTwin(Entity clientEntity) { return serverPlayer().field_70170_p.getEntityByID(clientEntity.getEntityId()); }

    public float getBlockReachDistance() { return mc.field_71439_g.field_71075_bZ.field_75098_d ? 5f : 4.5f; }

    public void func_78767_c() {
        isHittingBlock = false;
        currentBlock = null;
    }

    public void resetBlockRemoving() { func_78767_c(); }

    public boolean clickBlock(BlockPos pos, EnumFacing face) {
        isHittingBlock = true;
        currentBlock = pos;
        EntityPlayerMP sp = serverPlayer();
        onServer(() -> {
            sp.interactionManager.onBlockClicked(pos, face);
            return null;
        });
        return true;
    }

    /**
     * Unlike Minecraft, no breaking progress builds up and no block is ever broken; a held click
     * only starts again when the target block changes.
     */
    public boolean onPlayerDamageBlock(BlockPos pos, EnumFacing face) {
        if (!isHittingBlock || !pos.equals(currentBlock)) return clickBlock(pos, face);
        return true;
    }

    public void attackEntity(EntityPlayer player, Entity target) {
        EntityPlayerMP sp = serverPlayer();
        Entity twin = serverTwin(target);
        if (twin != null) {
            onServer(() -> {
                sp.attackTargetEntityWithCurrentItem(twin);
                return null;
            });
        }
        player.attackTargetEntityWithCurrentItem(target);
    }

    public EnumActionResult interactWithEntity(EntityPlayer player, Entity target, EnumHand hand) {
        EntityPlayerMP sp = serverPlayer();
        Entity twin = serverTwin(target);
        if (twin != null) onServer(() -> sp.interactOn(twin, hand));
        return player.interactOn(target, hand);
    }

    public EnumActionResult processRightClickBlock(EntityPlayerSP player, WorldClient world, BlockPos pos, EnumFacing direction,
                                                   Vec3d vec, EnumHand hand) {
        float hitX = (float) (vec.field_72450_a - pos.getX()), hitY = (float) (vec.field_72448_b - pos.getY()), hitZ = (float) (vec.field_72449_c - pos.getZ());
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, pos, direction, vec);
        if (MinecraftForge.EVENT_BUS.post(event)) return EnumActionResult.PASS;
        EntityPlayerMP sp = serverPlayer();
        EnumActionResult server = onServer(() -> sp.interactionManager.processRightClickBlock(sp, sp.field_70170_p, sp.getHeldItem(hand), hand,
                pos, direction, hitX, hitY, hitZ));
        // Unlike Minecraft, the held item's use on the block is never run on the client; when the
        // block is not activated, the server's result is returned.
        boolean activated = world.getBlockState(pos).getBlock().onBlockActivated(world, pos, world.getBlockState(pos), player, hand,
                direction, hitX, hitY, hitZ);
        return activated ? EnumActionResult.SUCCESS : server;
    }

    public EnumActionResult processRightClick(EntityPlayer player, World world, EnumHand hand) {
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(player, hand);
        if (MinecraftForge.EVENT_BUS.post(event)) return EnumActionResult.PASS;
        ItemStack stack = player.getHeldItem(hand);
        if (stack.isEmpty()) return EnumActionResult.PASS;
        ActionResult<ItemStack> result = stack.useItemRightClick(world, player, hand);
        if (result.getResult() != stack) player.setHeldItem(hand, result.getResult());
        EntityPlayerMP sp = serverPlayer();
        onServer(() -> sp.interactionManager.processRightClick(sp, sp.field_70170_p, sp.getHeldItem(hand), hand));
        return result.getType();
    }

    public ItemStack windowClick(int windowId, int slotId, int mouseButton, ClickType type, EntityPlayer player) {
        ItemStack result = player.openContainer.slotClick(slotId, mouseButton, type, player);
        EntityPlayerMP sp = serverPlayer();
        if (sp.openContainer.windowId == windowId) {
            onServer(() -> sp.openContainer.slotClick(slotId, mouseButton, type, sp));
        }
        return result;
    }

    public void sendEnchantPacket(int windowId, int button) {
        EntityPlayerMP sp = serverPlayer();
        if (sp.openContainer.windowId == windowId) onServer(() -> sp.openContainer.enchantItem(sp, button));
    }
}
