// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.block.Block;
import net.minecraft.client.renderer.tileentity.TileEntityItemStackRenderer;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class Item extends IForgeRegistryEntry.Impl<Item> {
    static final Map<Block, Item> BLOCK_TO_ITEM = new HashMap<>();

    protected int field_77777_bU = 64;
    private int maxDamage;
    private String unlocalizedName;
    private CreativeTabs tabToDisplayOn;
    private TileEntityItemStackRenderer teisr;

    public static Item getItemFromBlock(Block block) {
        Item item = BLOCK_TO_ITEM.get(block);
        return item == null ? Items.AIR : item;
    }

    public Item setMaxStackSize(int size) {
        field_77777_bU = size;
        return this;
    }

    public int getItemStackLimit() { return field_77777_bU; }
    public int getItemStackLimit(ItemStack stack) { return getItemStackLimit(); }

    public Item setMaxDamage(int v) {
        maxDamage = v;
        // Also caps the stack limit at one when the damage is positive; Minecraft's setMaxDamage
        // leaves the stack limit as it is.
        if (v > 0) field_77777_bU = 1;
        return this;
    }

    /**
     * Ignores subtypes, unlike Minecraft, which also needs the item to have no subtypes or a stack
     * limit of one.
     */
    public boolean isDamageable() { return maxDamage > 0; }

    public Item setUnlocalizedName(String name) {
        unlocalizedName = name;
        return this;
    }

    public String getUnlocalizedName() { return "item." + unlocalizedName; }
    public String getUnlocalizedName(ItemStack stack) { return getUnlocalizedName(); }

    public Item func_77637_a(CreativeTabs tab) {
        tabToDisplayOn = tab;
        return this;
    }

    public Item setCreativeTab(CreativeTabs tab) { return func_77637_a(tab); }
    public CreativeTabs getCreativeTab() { return tabToDisplayOn; }
    public CreativeTabs[] getCreativeTabs() { return new CreativeTabs[] {getCreativeTab()}; }

    protected boolean func_194125_a(CreativeTabs tab) {
        for (CreativeTabs t : getCreativeTabs()) if (t != null && t == tab) return true;
        return tab == CreativeTabs.SEARCH && getCreativeTab() != null;
    }

    protected boolean isInCreativeTab(CreativeTabs tab) { return func_194125_a(tab); }

    public void func_150895_a(CreativeTabs tab, NonNullList<ItemStack> items) {
        if (isInCreativeTab(tab)) items.add(new ItemStack(this));
    }

    public void getSubItems(CreativeTabs tab, NonNullList<ItemStack> items) { func_150895_a(tab, items); }

    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        return new ActionResult<>(EnumActionResult.PASS, player.getHeldItem(hand));
    }

    public ActionResult<ItemStack> onItemRightClick(World world, EntityPlayer player, EnumHand hand) { return func_77659_a(world, player, hand); }

    public EnumActionResult onItemUse(EntityPlayer player, World world, BlockPos pos, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
        return EnumActionResult.PASS;
    }

    public void func_77624_a(ItemStack stack, World world, List<String> tooltip, ITooltipFlag flag) {}

    public void addInformation(ItemStack stack, World world, List<String> tooltip, ITooltipFlag flag) { func_77624_a(stack, world, tooltip, flag); }

    public String func_77653_i(ItemStack stack) { return I18n.translateToLocal(getUnlocalizedName(stack) + ".name").trim(); }

    public String getItemStackDisplayName(ItemStack stack) { return func_77653_i(stack); }

    public String getArmorTexture(ItemStack stack, Entity entity, EntityEquipmentSlot slot, String type) { return null; }

    public void setTileEntityItemStackRenderer(TileEntityItemStackRenderer renderer) { teisr = renderer; }
    public TileEntityItemStackRenderer getTileEntityItemStackRenderer() { return teisr; }
}
