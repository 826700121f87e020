// Stand-in for EntityPlayer (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.ContainerPlayer;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumHandSide;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.network.internal.FMLNetworkHandler;

public abstract class EntityPlayer extends EntityLivingBase {
    public InventoryPlayer field_71071_by;
    public Container inventoryContainer;
    public Container openContainer;
    public PlayerCapabilities field_71075_bZ = new PlayerCapabilities();
    /** Stand-in: every message sent to this player (sendMessage), oldest first. */
    public final List<ITextComponent> receivedMessages = new ArrayList<>();
    private final GameProfile gameProfile;
    private EnumHandSide primaryHand = EnumHandSide.RIGHT;

    public EntityPlayer(World world, GameProfile profile) {
        super(world);
        this.gameProfile = profile;
        setUniqueId(profile.getId());
        this.field_71071_by = new InventoryPlayer(this);
        this.inventoryContainer = new ContainerPlayer(field_71071_by, !world.isRemote(), this);
        this.openContainer = inventoryContainer;
        setSize(0.6F, 1.8F);
    }

    public InventoryPlayer getInventory() { return field_71071_by; }

    public PlayerCapabilities getCapabilities() { return field_71075_bZ; }

    public GameProfile getGameProfile() { return gameProfile; }

    @Override
    protected void applyEntityAttributes() {
        super.applyEntityAttributes();
        // The game also registers ATTACK_SPEED and LUCK for players. This stub registers only
        // ATTACK_DAMAGE and sets the movement speed.
        getAttributeMap().registerAttribute(SharedMonsterAttributes.ATTACK_DAMAGE).setBaseValue(1.0);
        getEntityAttribute(SharedMonsterAttributes.MOVEMENT_SPEED).setBaseValue(0.1);
    }

    @Override
    public String func_70005_c_() { return gameProfile.getName(); }

    @Override
    public void func_145747_a(ITextComponent message) { receivedMessages.add(message); }

    public boolean func_70003_b(int permLevel, String commandName) { return false; }

    public boolean canUseCommand(int permLevel, String commandName) { return func_70003_b(permLevel, commandName); }

    public boolean isCreative() { return field_71075_bZ.field_75098_d; }

    /**
     * This always returns false, so the spectator checks in interactOn and onLivingUpdate never
     * fire. In the game, spectator mode follows the player's game type.
     */
    public boolean isSpectator() { return false; }

    @Override
    public float func_70047_e() { return isSneaking() ? 1.54F : 1.62F; }

    public void openGui(Object mod, int modGuiId, World world, int x, int y, int z) {
        FMLNetworkHandler.openGui(this, mod, modGuiId, world, x, y, z);
    }

    public void closeScreen() { openContainer = inventoryContainer; }

    public void attackTargetEntityWithCurrentItem(Entity target) {
        // This stub deals only the ATTACK_DAMAGE attribute value. The game also applies cooldown
        // scaling, critical hits, knockback, sweeping and enchantment bonuses.
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return;
        float damage = (float) getEntityAttribute(SharedMonsterAttributes.ATTACK_DAMAGE).getAttributeValue();
        if (damage > 0.0F) target.attackEntityFrom(DamageSource.causePlayerDamage(this), damage);
    }

    public EnumActionResult interactOn(Entity entity, EnumHand hand) {
        if (isSpectator() || MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, entity))) return EnumActionResult.PASS;
        return entity.processInitialInteract(this, hand) ? EnumActionResult.SUCCESS : EnumActionResult.PASS;
    }

    @Override
    public EnumHandSide getPrimaryHand() { return primaryHand; }

    public void setPrimaryHand(EnumHandSide side) { primaryHand = side; }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        if ((field_71075_bZ.disableDamage || isCreative()) && !source.canHarmInCreative()) return false;
        // Damage reaches the superclass unchanged. The game also scales difficulty-scaled damage
        // by world difficulty, giving none on peaceful.
        return super.func_70097_a(source, amount);
    }

    @Override
    public ItemStack func_184582_a(EntityEquipmentSlot slot) {
        if (slot == EntityEquipmentSlot.MAINHAND) return field_71071_by.getCurrentItem();
        if (slot == EntityEquipmentSlot.OFFHAND) return field_71071_by.field_184439_c.get(0);
        return field_71071_by.armorInventory.get(slot.getIndex());
    }

    @Override
    public void func_184201_a(EntityEquipmentSlot slot, ItemStack stack) {
        if (slot == EntityEquipmentSlot.MAINHAND) {
            if (InventoryPlayer.isHotbar(field_71071_by.currentItem)) field_71071_by.field_70462_a.set(field_71071_by.currentItem, stack);
        } else if (slot == EntityEquipmentSlot.OFFHAND) {
            field_71071_by.field_184439_c.set(0, stack);
        } else {
            field_71071_by.armorInventory.set(slot.getIndex(), stack);
        }
    }

    @Nullable
    public EntityItem dropItem(ItemStack stack, boolean traceItem) { return dropItem(stack, false, traceItem); }

    @Nullable
    public EntityItem dropItem(ItemStack stack, boolean dropAround, boolean traceItem) {
        if (stack.isEmpty()) return null;
        EntityItem item = new EntityItem(field_70170_p, field_70165_t, field_70163_u - 0.3 + getEyeHeight(), field_70161_v, stack);
        item.setPickupDelay(40);
        if (dropAround) {
            double angle = rand.nextDouble() * Math.PI * 2, speed = rand.nextDouble() * 0.5;
            item.setVelocity(-Math.sin(angle) * speed, 0.2, Math.cos(angle) * speed);
        } else {
            Vec3d look = getLookVec();
            // This forward throw has no random spread. The game adds a small random nudge to each
            // tossed item.
            item.setVelocity(look.field_72450_a * 0.3, look.field_72448_b * 0.3 + 0.1, look.field_72449_c * 0.3);
        }
        field_70170_p.spawnEntity(item);
        return item;
    }

    @Override
    public void func_70071_h_() {
        if (!field_70170_p.isRemote() && openContainer != inventoryContainer && !openContainer.canInteractWith(this)) closeScreen();
        super.func_70071_h_();
    }

    @Override
    public void onLivingUpdate() {
        super.onLivingUpdate();
        if (field_70170_p.isRemote() || getHealth() <= 0 || isSpectator()) return;
        AxisAlignedBB bb = getEntityBoundingBox();
        AxisAlignedBB reach = new AxisAlignedBB(bb.minX - 1, bb.minY - 0.5, bb.minZ - 1, bb.maxX + 1, bb.maxY + 0.5, bb.maxZ + 1);
        for (Entity e : field_70170_p.getEntitiesWithinAABBExcludingEntity(this, reach)) {
            if (!e.isDead) e.onCollideWithPlayer(this);
        }
    }
}
