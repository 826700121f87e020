// Stand-in for Block (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraft.block;

import java.util.Random;
import javax.annotation.Nullable;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class Block extends IForgeRegistryEntry.Impl<Block> {
    public static final AxisAlignedBB FULL_BLOCK_AABB = new AxisAlignedBB(0, 0, 0, 1, 1, 1);
    @Nullable public static final AxisAlignedBB NULL_AABB = null;

    protected final Material material;
    protected SoundType blockSoundType = SoundType.STONE;
    protected float blockHardness;
    protected float blockResistance;
    protected boolean needsRandomTick;
    protected final BlockStateContainer blockState;
    private IBlockState defaultBlockState;
    private String unlocalizedName = "null";
    private CreativeTabs creativeTab;

    public Block(Material material) {
        this.material = material;
        this.blockState = createBlockState();
        this.defaultBlockState = blockState.getBaseState();
    }

    protected BlockStateContainer createBlockState() { return new BlockStateContainer(this); }

    public final IBlockState getDefaultState() { return defaultBlockState; }

    public IBlockState getStateFromMeta(int meta) { return getDefaultState(); }

    public int getMetaFromState(IBlockState state) { return 0; }

    public IBlockState getStateForPlacement(World world, BlockPos pos, EnumFacing facing, float hitX, float hitY, float hitZ,
                                            int meta, EntityLivingBase placer, EnumHand hand) {
        return getStateFromMeta(meta);
    }

    public Material getMaterial(IBlockState state) { return material; }

    public Block setUnlocalizedName(String name) { unlocalizedName = name; return this; }

    public String getUnlocalizedName() { return "tile." + unlocalizedName; }

    public Block setCreativeTab(CreativeTabs tab) { creativeTab = tab; return this; }

    protected Block setSoundType(SoundType sound) { blockSoundType = sound; return this; }

    protected Block func_149711_c(float hardness) {
        blockHardness = hardness;
        if (blockResistance < hardness * 5.0F) blockResistance = hardness * 5.0F;
        return this;
    }

    protected Block setHardness(float hardness) { return func_149711_c(hardness); }

    public float getBlockHardness(IBlockState state, World world, BlockPos pos) { return blockHardness; }

    protected Block func_149752_b(float resistance) { blockResistance = resistance * 3.0F; return this; }

    protected Block setResistance(float resistance) { return func_149752_b(resistance); }

    protected Block func_149675_a(boolean tickRandomly) { needsRandomTick = tickRandomly; return this; }

    protected Block setTickRandomly(boolean tickRandomly) { return func_149675_a(tickRandomly); }

    public boolean getTickRandomly() { return needsRandomTick; }

    public boolean isOpaqueCube(IBlockState state) { return true; }

    public boolean isFullCube(IBlockState state) { return true; }

    public boolean isNormalCube(IBlockState state) {
        return state.getMaterial().isOpaque() && isFullCube(state) && !canProvidePower(state);
    }

    public EnumBlockRenderType getRenderType(IBlockState state) { return EnumBlockRenderType.MODEL; }

    @Nullable
    public AxisAlignedBB getCollisionBoundingBox(IBlockState state, IBlockAccess world, BlockPos pos) {
        // Unlike Minecraft, which returns the state's bounding box, this gives a full cube or
        // nothing from the material alone and ignores any getBoundingBox override.
        return state.getMaterial().blocksMovement() ? FULL_BLOCK_AABB : NULL_AABB;
    }

    public AxisAlignedBB getBoundingBox(IBlockState state, IBlockAccess source, BlockPos pos) { return FULL_BLOCK_AABB; }

    public boolean canCollideCheck(IBlockState state, boolean hitIfLiquid) {
        // Unlike Minecraft, where a block is collidable unless it overrides this, the choice here
        // goes by material: liquids follow hitIfLiquid and only air is skipped.
        return state.getMaterial().isLiquid() ? hitIfLiquid : state.getMaterial() != Material.AIR;
    }

    public boolean isAir(IBlockState state, IBlockAccess world, BlockPos pos) { return state.getMaterial() == Material.AIR; }

    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand,
                                 EnumFacing facing, float hitX, float hitY, float hitZ) {
        return false;
    }

    public boolean onBlockActivated(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand,
                                    EnumFacing facing, float hitX, float hitY, float hitZ) {
        return func_180639_a(world, pos, state, player, hand, facing, hitX, hitY, hitZ);
    }

    public void onBlockPlacedBy(World world, BlockPos pos, IBlockState state, EntityLivingBase placer, ItemStack stack) {
    }

    public void onBlockAdded(World world, BlockPos pos, IBlockState state) {
    }

    public void func_180663_b(World world, BlockPos pos, IBlockState state) {
        if (hasTileEntity(state)) world.removeTileEntity(pos);
    }

    public void breakBlock(World world, BlockPos pos, IBlockState state) { func_180663_b(world, pos, state); }

    public void neighborChanged(IBlockState state, World world, BlockPos pos, Block blockIn, BlockPos fromPos) {
    }

    public void onNeighborChange(IBlockAccess world, BlockPos pos, BlockPos neighbor) {
    }

    public void func_180650_b(World world, BlockPos pos, IBlockState state, Random rand) {
    }

    public void updateTick(World world, BlockPos pos, IBlockState state, Random rand) { func_180650_b(world, pos, state, rand); }

    public void randomTick(World world, BlockPos pos, IBlockState state, Random random) { updateTick(world, pos, state, random); }

    public boolean func_149744_f(IBlockState state) { return false; }

    public boolean canProvidePower(IBlockState state) { return func_149744_f(state); }

    public int func_180656_a(IBlockState state, IBlockAccess world, BlockPos pos, EnumFacing side) { return 0; }

    public int getWeakPower(IBlockState state, IBlockAccess world, BlockPos pos, EnumFacing side) { return func_180656_a(state, world, pos, side); }

    public int func_176211_b(IBlockState state, IBlockAccess world, BlockPos pos, EnumFacing side) { return 0; }

    public int getStrongPower(IBlockState state, IBlockAccess world, BlockPos pos, EnumFacing side) { return func_176211_b(state, world, pos, side); }

    public boolean hasTileEntity(IBlockState state) { return this instanceof ITileEntityProvider; }

    @Nullable
    public TileEntity createTileEntity(World world, IBlockState state) {
        return this instanceof ITileEntityProvider ? ((ITileEntityProvider) this).createNewTileEntity(world, getMetaFromState(state)) : null;
    }

    /**
     * Unlike Forge, this always drops exactly one of the block's own item and ignores
     * quantityDropped, getItemDropped, damageDropped and fortune.
     */
    public void getDrops(NonNullList<ItemStack> drops, IBlockAccess world, BlockPos pos, IBlockState state, int fortune) {
        Item item = Item.getItemFromBlock(this);
        if (item != Items.AIR) drops.add(new ItemStack(item));
    }

    public ItemStack getPickBlock(IBlockState state, RayTraceResult target, World world, BlockPos pos, EntityPlayer player) {
        return new ItemStack(Item.getItemFromBlock(this));
    }

    /**
     * Unlike Forge, onBlockHarvested is not called before the block is removed.
     */
    public boolean removedByPlayer(IBlockState state, World world, BlockPos pos, EntityPlayer player, boolean willHarvest) {
        return world.setBlockToAir(pos);
    }

    public void harvestBlock(World world, EntityPlayer player, BlockPos pos, IBlockState state, @Nullable TileEntity te, ItemStack stack) {
        // Unlike Minecraft, there are no stats, no exhaustion, no silk touch and no fortune from
        // enchantments: this always drops with fortune 0.
        dropBlockAsItem(world, pos, state, 0);
    }

    public void dropBlockAsItem(World world, BlockPos pos, IBlockState state, int fortune) {
        if (world.isRemote()) return;
        NonNullList<ItemStack> drops = NonNullList.create();
        getDrops(drops, world, pos, state, fortune);
        for (ItemStack stack : drops) spawnAsEntity(world, pos, stack);
    }

    /**
     * Unlike Minecraft, the item appears at the exact centre of the block rather than at a random
     * spot, and the doTileDrops game rule is not checked.
     */
    public static void spawnAsEntity(World world, BlockPos pos, ItemStack stack) {
        if (world.isRemote() || stack.isEmpty()) return;
        EntityItem item = new EntityItem(world, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
        item.setDefaultPickupDelay();
        world.spawnEntity(item);
    }
}
