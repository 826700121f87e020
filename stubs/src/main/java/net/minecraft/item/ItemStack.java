// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null);
    public static final ItemStack field_190927_a = EMPTY;

    private final Item item;
    private int stackSize;
    private int itemDamage;
    private NBTTagCompound stackTagCompound;

    public ItemStack(Block block) { this(block, 1); }
    public ItemStack(Block block, int count) { this(block, count, 0); }
    public ItemStack(Block block, int count, int meta) { this(Item.getItemFromBlock(block), count, meta); }
    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this(item, count, 0); }
    public ItemStack(Item item, int count, int meta) { this(item, count, meta, null); }

    public ItemStack(Item item, int count, int meta, NBTTagCompound tag) {
        this.item = item;
        this.stackSize = count;
        this.itemDamage = Math.max(0, meta);
        this.stackTagCompound = tag;
    }

    public ItemStack(NBTTagCompound nbt) {
        Item found = nbt.getString("id").isEmpty() ? null : ForgeRegistries.ITEMS.getValue(new ResourceLocation(nbt.getString("id")));
        this.item = found;
        // Reads the count as an int, where Minecraft reads it as a byte.
        this.stackSize = found == null ? 0 : nbt.getInteger("Count");
        this.itemDamage = Math.max(0, nbt.getShort("Damage"));
        if (nbt.hasKey("tag", 10)) stackTagCompound = nbt.getCompoundTag("tag").copy();
    }

    public NBTTagCompound func_77955_b(NBTTagCompound nbt) {
        ResourceLocation id = item == null ? null : item.getRegistryName();
        nbt.setString("id", id == null ? "minecraft:air" : id.toString());
        // Counts outside the byte range are written as an int tag, unlike Minecraft, which always
        // stores the count as a byte.
        if (stackSize == (byte) stackSize) nbt.setByte("Count", (byte) stackSize);
        else nbt.setInteger("Count", stackSize);
        nbt.setShort("Damage", (short) itemDamage);
        if (stackTagCompound != null) nbt.setTag("tag", stackTagCompound.copy());
        return nbt;
    }

    public NBTTagCompound writeToNBT(NBTTagCompound nbt) { return func_77955_b(nbt); }

    /**
     * Minecraft's isEmpty also treats damage outside -32768 to 65535 as empty; this test does not.
     */
    public boolean func_190926_b() { return this == EMPTY || item == null || item == Items.AIR || stackSize <= 0; }
    public boolean isEmpty() { return func_190926_b(); }

    public Item func_77973_b() { return isEmpty() ? Items.AIR : item; }
    public Item getItem() { return func_77973_b(); }

    public int func_190916_E() { return isEmpty() ? 0 : stackSize; }
    public int getCount() { return func_190916_E(); }

    public void func_190920_e(int count) { if (this != EMPTY) stackSize = count; }
    public void setCount(int count) { func_190920_e(count); }
    public void grow(int n) { setCount(stackSize + n); }
    public void func_190918_g(int n) { grow(-n); }
    public void shrink(int n) { func_190918_g(n); }

    public ItemStack splitStack(int n) {
        int taken = Math.min(n, getCount());
        ItemStack out = copy();
        out.setCount(taken);
        shrink(taken);
        return out;
    }

    public ItemStack func_77946_l() {
        if (isEmpty()) return EMPTY;
        return new ItemStack(item, stackSize, itemDamage, stackTagCompound == null ? null : stackTagCompound.copy());
    }

    public ItemStack copy() { return func_77946_l(); }

    public int getMetadata() { return itemDamage; }
    public boolean isItemStackDamageable() { return !isEmpty() && getItem().isDamageable(); }
    public boolean isItemDamaged() { return isItemStackDamageable() && itemDamage > 0; }

    public int getMaxStackSize() { return getItem().getItemStackLimit(this); }
    public boolean isStackable() { return getMaxStackSize() > 1 && !isItemDamaged(); }

    public NBTTagCompound func_77978_p() { return stackTagCompound; }
    public NBTTagCompound getTagCompound() { return func_77978_p(); }
    public void setTagCompound(NBTTagCompound tag) { stackTagCompound = tag; }

    public NBTTagCompound getSubCompound(String key) {
        return stackTagCompound != null && stackTagCompound.hasKey(key, 10) ? stackTagCompound.getCompoundTag(key) : null;
    }

    public String getDisplayName() {
        NBTTagCompound display = getSubCompound("display");
        if (display != null && display.hasKey("Name", 8)) return display.getString("Name");
        return getItem().getItemStackDisplayName(this);
    }

    public boolean isItemEqual(ItemStack other) { return !other.isEmpty() && item == other.item && itemDamage == other.itemDamage; }

    public static boolean areItemsEqual(ItemStack a, ItemStack b) {
        return a == b || !a.isEmpty() && !b.isEmpty() && a.isItemEqual(b);
    }

    public static boolean areItemStackTagsEqual(ItemStack a, ItemStack b) {
        if (a.isEmpty() && b.isEmpty()) return true;
        if (a.isEmpty() || b.isEmpty()) return false;
        return java.util.Objects.equals(a.stackTagCompound, b.stackTagCompound);
    }

    public static boolean areItemStacksEqual(ItemStack a, ItemStack b) {
        if (a.isEmpty() && b.isEmpty()) return true;
        if (a.isEmpty() || b.isEmpty()) return false;
        return a.stackSize == b.stackSize && a.isItemEqual(b) && areItemStackTagsEqual(a, b);
    }

    public ActionResult<ItemStack> useItemRightClick(World world, EntityPlayer player, EnumHand hand) {
        return getItem().onItemRightClick(world, player, hand);
    }

    public EnumActionResult onItemUse(EntityPlayer player, World world, BlockPos pos, EnumHand hand, EnumFacing side, float hitX, float hitY, float hitZ) {
        return getItem().onItemUse(player, world, pos, hand, side, hitX, hitY, hitZ);
    }
}
