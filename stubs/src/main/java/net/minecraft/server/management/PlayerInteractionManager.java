// Stand-in for PlayerInteractionManager (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraft.server.management;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class PlayerInteractionManager {
    public World world;
    public EntityPlayerMP player;

    public PlayerInteractionManager(World world) { this.world = world; }

    public void onBlockClicked(BlockPos pos, EnumFacing side) {
        Vec3d hit = new Vec3d(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos, side, hit))) return;
        IBlockState state = world.getBlockState(pos);
        // Only creative players or zero-hardness blocks break here, and nothing else happens;
        // Minecraft breaks a block at once when relative hardness reaches 1 and otherwise starts
        // timed digging.
        if (player.isCreative() || state.getBlock().getBlockHardness(state, world, pos) == 0.0F) tryHarvestBlock(pos);
    }

    /** As the host: the block is removed first, then harvested with the tile entity it had. */
    public boolean tryHarvestBlock(BlockPos pos) {
        // No block-break event is posted and no tool or harvest check is made, unlike Minecraft,
        // so nothing can cancel this break.
        IBlockState state = world.getBlockState(pos);
        TileEntity te = world.getTileEntity(pos);
        boolean harvest = !player.isCreative();
        boolean removed = state.getBlock().removedByPlayer(state, world, pos, player, harvest);
        if (removed && harvest) state.getBlock().harvestBlock(world, player, pos, state, te, player.getHeldItemMainhand());
        return removed;
    }

    public EnumActionResult processRightClick(EntityPlayer player, World world, ItemStack stack, EnumHand hand) {
        if (player.isSpectator() || MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand))) return EnumActionResult.PASS;
        // Item cooldowns are not checked, where Minecraft returns PASS for an item on cooldown.
        if (stack.isEmpty()) return EnumActionResult.PASS;
        int count = stack.getCount();
        ActionResult<ItemStack> result = stack.useItemRightClick(world, player, hand);
        ItemStack after = result.getResult();
        if (after != stack || after.getCount() != count) player.setHeldItem(hand, after.isEmpty() ? ItemStack.EMPTY : after);
        return result.getType();
    }

    public EnumActionResult processRightClickBlock(EntityPlayer player, World world, ItemStack stack, EnumHand hand, BlockPos pos,
                                                   EnumFacing facing, float hitX, float hitY, float hitZ) {
        Vec3d hit = new Vec3d(pos.getX() + hitX, pos.getY() + hitY, pos.getZ() + hitZ);
        if (player.isSpectator() || MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos, facing, hit))) {
            return EnumActionResult.PASS;
        }
        if (!player.isSneaking() || stack.isEmpty()) {
            IBlockState state = world.getBlockState(pos);
            if (state.getBlock().onBlockActivated(world, pos, state, player, hand, facing, hitX, hitY, hitZ)) return EnumActionResult.SUCCESS;
        }
        if (stack.isEmpty()) return EnumActionResult.PASS;
        int count = stack.getCount();
        EnumActionResult result = stack.onItemUse(player, world, pos, hand, facing, hitX, hitY, hitZ);
        if (player.isCreative()) stack.setCount(count);
        return result;
    }
}
