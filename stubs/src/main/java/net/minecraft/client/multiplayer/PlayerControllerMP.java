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

/**
 * The client's actions: each does the client half on the client player, then (what the real game sends as a
 * packet) the server half on the connected EntityPlayerMP, with the effective side SERVER meanwhile.
 */
public class PlayerControllerMP {
    private final Minecraft mc;
    private final NetHandlerPlayClient connection;
    private BlockPos currentBlock;
    private boolean isHittingBlock;

    public PlayerControllerMP(Minecraft mc, NetHandlerPlayClient connection) {
        this.mc = mc;
        this.connection = connection;
    }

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

    public boolean getIsHittingBlock() { return isHittingBlock; }

    /** resetBlockRemoving: stops breaking the current block. */
    public void func_78767_c() {
        isHittingBlock = false;
        currentBlock = null;
    }

    public void resetBlockRemoving() { func_78767_c(); }

    /** Starts hitting a block; the server's interaction manager does the breaking. */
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

    /** Keeps hitting the block while attack is held; a different block starts over. */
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

    /** Interacts with an entity (EntityPlayer.interactOn posts Forge's EntityInteract on each side). */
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
        boolean activated = world.getBlockState(pos).getBlock().onBlockActivated(world, pos, world.getBlockState(pos), player, hand,
                direction, hitX, hitY, hitZ);
        return activated ? EnumActionResult.SUCCESS : server;
    }

    /** Uses the held item: the item's onItemRightClick on the client, then on the server player's own stack. */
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

    /** Clicks a slot of the client container, then of the server player's open container if it has the same window id. */
    public ItemStack windowClick(int windowId, int slotId, int mouseButton, ClickType type, EntityPlayer player) {
        ItemStack result = player.openContainer.slotClick(slotId, mouseButton, type, player);
        EntityPlayerMP sp = serverPlayer();
        if (sp.openContainer.windowId == windowId) {
            onServer(() -> sp.openContainer.slotClick(slotId, mouseButton, type, sp));
        }
        return result;
    }

    /** A button press in a container screen: Container.enchantItem on the server player's open container of that window. */
    public void sendEnchantPacket(int windowId, int button) {
        EntityPlayerMP sp = serverPlayer();
        if (sp.openContainer.windowId == windowId) onServer(() -> sp.openContainer.enchantItem(sp, button));
    }
}
