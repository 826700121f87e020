// Stand-in for EntityItem (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.MoverType;
import net.minecraft.entity.datasync.DataParameter;
import net.minecraft.entity.datasync.DataSerializers;
import net.minecraft.entity.datasync.EntityDataManager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;

/**
 * Reduced dropped item: ground friction is fixed at 0.6 times 0.98 rather than read from the block
 * below, and stacks do not merge with nearby items.
 */
public class EntityItem extends Entity {
    private static final DataParameter<ItemStack> ITEM = EntityDataManager.createKey(EntityItem.class, DataSerializers.ITEM_STACK);

    private int age;
    private int pickupDelay;
    public int lifespan = 6000;

    public EntityItem(World world) {
        super(world);
        setSize(0.25F, 0.25F);
    }

    public EntityItem(World world, double x, double y, double z) {
        this(world);
        setPosition(x, y, z);
        field_70177_z = (float) (Math.random() * 360.0);
        field_70159_w = Math.random() * 0.2 - 0.1;
        field_70181_x = 0.2;
        field_70179_y = Math.random() * 0.2 - 0.1;
    }

    public EntityItem(World world, double x, double y, double z, ItemStack stack) {
        this(world, x, y, z);
        setItem(stack);
    }

    @Override
    protected void func_70088_a() { dataManager.register(ITEM, ItemStack.EMPTY); }

    public ItemStack getItem() { return dataManager.get(ITEM); }

    public void setItem(ItemStack stack) { dataManager.set(ITEM, stack); }

    public void setPickupDelay(int ticks) { pickupDelay = ticks; }

    public void setDefaultPickupDelay() { pickupDelay = 10; }

    @Override
    public void func_70071_h_() {
        if (getItem().isEmpty()) {
            setDead();
            return;
        }
        super.func_70071_h_();
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        if (!hasNoGravity()) field_70181_x -= 0.04;
        move(MoverType.SELF, field_70159_w, field_70181_x, field_70179_y);
        double friction = onGround ? 0.6 * 0.98 : 0.98;
        field_70159_w *= friction;
        field_70181_x *= 0.98;
        field_70179_y *= friction;
        if (onGround) field_70181_x *= -0.5;
        // Despawns at lifespan without posting Forge's item expire event.
        if (!field_70170_p.isRemote() && ++age >= lifespan) setDead();
    }

    @Override
    public void onCollideWithPlayer(EntityPlayer player) {
        if (field_70170_p.isRemote() || pickupDelay > 0) return;
        // Only cancellation counts here; an allowed result does not force the pickup, as it does
        // in Forge.
        if (MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(player, this))) return;
        ItemStack stack = getItem();
        if (player.field_71071_by.addItemStackToInventory(stack) && stack.isEmpty()) setDead();
        else setItem(stack);
    }

    @Override
    protected void func_70014_b(NBTTagCompound tag) {
        tag.setInteger("Age", age);
        tag.setInteger("PickupDelay", pickupDelay);
        tag.setInteger("Lifespan", lifespan);
        tag.setTag("Item", getItem().writeToNBT(new NBTTagCompound()));
    }

    @Override
    protected void func_70037_a(NBTTagCompound tag) {
        age = tag.getInteger("Age");
        pickupDelay = tag.getInteger("PickupDelay");
        if (tag.hasKey("Lifespan")) lifespan = tag.getInteger("Lifespan");
        setItem(new ItemStack(tag.getCompoundTag("Item")));
    }
}
