// Stand-in for EntityLivingBase (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraft.entity;

import java.util.Arrays;
import net.minecraft.entity.ai.attributes.AbstractAttributeMap;
import net.minecraft.entity.ai.attributes.IAttribute;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.datasync.DataParameter;
import net.minecraft.entity.datasync.DataSerializers;
import net.minecraft.entity.datasync.EntityDataManager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.CombatRules;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumHandSide;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class EntityLivingBase extends Entity {
    private static final DataParameter<Float> HEALTH = EntityDataManager.createKey(EntityLivingBase.class, DataSerializers.FLOAT);

    public float field_70761_aq, field_70760_ar, field_70759_as, field_70758_at;
    public float limbSwing, limbSwingAmount, prevLimbSwingAmount;
    public boolean isSwingInProgress;
    public EnumHand swingingHand;
    public int swingProgressInt;
    public float swingProgress, prevSwingProgress;
    public int hurtTime;
    public int maxHurtTime;
    public int maxHurtResistantTime = 20;
    protected float lastDamage;
    protected boolean dead;
    private final AbstractAttributeMap attributeMap = new AbstractAttributeMap();
    private final ItemStack[] equipment = new ItemStack[6];

    public EntityLivingBase(World world) {
        super(world);
        Arrays.fill(equipment, ItemStack.EMPTY);
        applyEntityAttributes();
        setHealth(getMaxHealth());
        field_70759_as = field_70177_z;
    }

    @Override
    protected void func_70088_a() { dataManager.register(HEALTH, 1.0F); }

    protected void applyEntityAttributes() {
        attributeMap.registerAttribute(SharedMonsterAttributes.MAX_HEALTH);
        attributeMap.registerAttribute(SharedMonsterAttributes.KNOCKBACK_RESISTANCE);
        attributeMap.registerAttribute(SharedMonsterAttributes.MOVEMENT_SPEED);
        attributeMap.registerAttribute(SharedMonsterAttributes.ARMOR);
        attributeMap.registerAttribute(SharedMonsterAttributes.ARMOR_TOUGHNESS);
    }

    public AbstractAttributeMap getAttributeMap() { return attributeMap; }

    public IAttributeInstance func_110148_a(IAttribute attribute) { return attributeMap.getAttributeInstance(attribute); }

    public IAttributeInstance getEntityAttribute(IAttribute attribute) { return func_110148_a(attribute); }

    public float getHealth() { return dataManager.get(HEALTH); }

    public void setHealth(float health) { dataManager.set(HEALTH, Math.max(0.0F, Math.min(getMaxHealth(), health))); }

    public float getMaxHealth() { return (float) getEntityAttribute(SharedMonsterAttributes.MAX_HEALTH).getAttributeValue(); }

    @Override
    public boolean func_70089_S() { return !isDead && getHealth() > 0.0F; }

    @Override
    public boolean func_70067_L() { return !isDead; }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        if (isEntityInvulnerable(source) || field_70170_p.isRemote()) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (getHealth() <= 0.0F) return false;
        boolean fresh = true;
        if (hurtResistantTime > maxHurtResistantTime / 2.0F) {
            if (amount <= lastDamage) return false;
            damageEntity(source, amount - lastDamage);
            lastDamage = amount;
            fresh = false;
        } else {
            lastDamage = amount;
            hurtResistantTime = maxHurtResistantTime;
            damageEntity(source, amount);
            hurtTime = maxHurtTime = 10;
        }
        Entity attacker = source.getTrueSource();
        if (fresh && attacker != null) {
            double dx = attacker.field_70165_t - field_70165_t, dz = attacker.field_70161_v - field_70161_v;
            if (dx * dx + dz * dz < 1.0E-4) dx = (Math.random() - Math.random()) * 0.01;
            knockBack(attacker, 0.4F, dx, dz);
        }
        if (getHealth() <= 0.0F) onDeath(source);
        return true;
    }

    /**
     * Armor is the only reduction here: Minecraft also applies Resistance, protection enchantments
     * and absorption, damages worn armor and posts a LivingDamageEvent.
     */
    protected void func_70665_d(DamageSource source, float amount) {
        if (isEntityInvulnerable(source)) return;
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        amount = event.getAmount();
        if (amount <= 0) return;
        amount = applyArmorCalculations(source, amount);
        setHealth(getHealth() - amount);
    }

    protected void damageEntity(DamageSource source, float amount) { func_70665_d(source, amount); }

    protected float applyArmorCalculations(DamageSource source, float amount) {
        if (source.isUnblockable()) return amount;
        return CombatRules.getDamageAfterAbsorb(amount, getTotalArmorValue(), getArmorToughness());
    }

    /**
     * The entity is removed at once here; Minecraft drops loot and removes it only after a 20-tick
     * death animation.
     */
    public void func_70645_a(DamageSource cause) {
        if (dead || MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, cause))) return;
        dead = true;
        setDead();
    }

    public void onDeath(DamageSource cause) { func_70645_a(cause); }

    public void knockBack(Entity attacker, float strength, double xRatio, double zRatio) {
        if (rand.nextDouble() < getEntityAttribute(SharedMonsterAttributes.KNOCKBACK_RESISTANCE).getAttributeValue()) return;
        isAirBorne = true;
        double len = Math.sqrt(xRatio * xRatio + zRatio * zRatio);
        field_70159_w = field_70159_w / 2.0 - xRatio / len * strength;
        field_70179_y = field_70179_y / 2.0 - zRatio / len * strength;
        if (onGround) field_70181_x = Math.min(0.4, field_70181_x / 2.0 + strength);
    }

    public ItemStack func_184582_a(EntityEquipmentSlot slot) { return equipment[equipmentIndex(slot)]; }

    public ItemStack getItemStackFromSlot(EntityEquipmentSlot slot) { return func_184582_a(slot); }

    public void func_184201_a(EntityEquipmentSlot slot, ItemStack stack) { equipment[equipmentIndex(slot)] = stack; }

    public void setItemStackToSlot(EntityEquipmentSlot slot, ItemStack stack) { func_184201_a(slot, stack); }

    private static int equipmentIndex(EntityEquipmentSlot slot) {
        return slot.getSlotType() == EntityEquipmentSlot.Type.HAND ? slot.getIndex() : 2 + slot.getIndex();
    }

    public ItemStack func_184586_b(EnumHand hand) {
        return getItemStackFromSlot(hand == EnumHand.MAIN_HAND ? EntityEquipmentSlot.MAINHAND : EntityEquipmentSlot.OFFHAND);
    }

    public ItemStack getHeldItem(EnumHand hand) { return func_184586_b(hand); }

    public void setHeldItem(EnumHand hand, ItemStack stack) {
        setItemStackToSlot(hand == EnumHand.MAIN_HAND ? EntityEquipmentSlot.MAINHAND : EntityEquipmentSlot.OFFHAND, stack);
    }

    public ItemStack func_184614_ca() { return getItemStackFromSlot(EntityEquipmentSlot.MAINHAND); }

    public ItemStack getHeldItemMainhand() { return func_184614_ca(); }

    public Iterable<ItemStack> getArmorInventoryList() {
        return Arrays.asList(getItemStackFromSlot(EntityEquipmentSlot.FEET), getItemStackFromSlot(EntityEquipmentSlot.LEGS),
                getItemStackFromSlot(EntityEquipmentSlot.CHEST), getItemStackFromSlot(EntityEquipmentSlot.HEAD));
    }

    /**
     * Worn ItemArmor pieces are added directly here; in Minecraft they count only through the
     * attribute modifiers they apply to ARMOR and ARMOR_TOUGHNESS.
     */
    public int func_70658_aO() {
        double armor = getEntityAttribute(SharedMonsterAttributes.ARMOR).getAttributeValue();
        for (ItemStack stack : getArmorInventoryList()) {
            if (stack.getItem() instanceof ItemArmor) armor += ((ItemArmor) stack.getItem()).damageReduceAmount;
        }
        return (int) Math.floor(armor);
    }

    public int getTotalArmorValue() { return func_70658_aO(); }

    private float getArmorToughness() {
        double toughness = getEntityAttribute(SharedMonsterAttributes.ARMOR_TOUGHNESS).getAttributeValue();
        for (ItemStack stack : getArmorInventoryList()) {
            if (stack.getItem() instanceof ItemArmor) toughness += ((ItemArmor) stack.getItem()).toughness;
        }
        return (float) toughness;
    }

    @Override
    public void func_70071_h_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingUpdateEvent(this))) return;
        super.func_70071_h_();
        onLivingUpdate();
    }

    public void swingArm(EnumHand hand) {
        // The swing length is fixed at 6 ticks here; Minecraft shortens it with Haste and
        // lengthens it with Mining Fatigue.
        if (!isSwingInProgress || swingProgressInt >= 3 || swingProgressInt < 0) {
            swingProgressInt = -1;
            isSwingInProgress = true;
            swingingHand = hand;
        }
    }

    public float getSwingProgress(float partialTicks) {
        float delta = swingProgress - prevSwingProgress;
        if (delta < 0.0F) delta++;
        return prevSwingProgress + delta * partialTicks;
    }

    /**
     * Always right here; Minecraft's players and mobs can be left-handed.
     */
    public EnumHandSide getPrimaryHand() { return EnumHandSide.RIGHT; }

    @Override
    public void func_70030_z() {
        prevSwingProgress = swingProgress;
        if (isSwingInProgress && ++swingProgressInt >= 6) {
            swingProgressInt = 0;
            isSwingInProgress = false;
        } else if (!isSwingInProgress) {
            swingProgressInt = 0;
        }
        swingProgress = swingProgressInt / 6.0F;
        field_70760_ar = field_70761_aq;
        field_70758_at = field_70759_as;
        prevLimbSwingAmount = limbSwingAmount;
        super.func_70030_z();
        if (hurtTime > 0) hurtTime--;
    }

    public void onLivingUpdate() {
        if (field_70170_p.isRemote() || this instanceof EntityPlayer) return;
        if (!hasNoGravity()) field_70181_x -= 0.08;
        move(MoverType.SELF, field_70159_w, field_70181_x, field_70179_y);
        // Ground friction is fixed at 0.6 × 0.91 = 0.546 here; Minecraft uses the slipperiness of
        // the block below, so on ice, at 0.98 × 0.91, entities slide further.
        float friction = onGround ? 0.546F : 0.91F;
        field_70159_w *= friction;
        field_70181_x *= 0.98;
        field_70179_y *= friction;
        field_70761_aq = field_70177_z;
        field_70759_as = field_70177_z;
    }

    public boolean func_70608_bn() { return false; }

    public boolean func_70617_f_() { return false; }

    public boolean func_184613_cA() { return false; }

    @Override
    protected void func_70014_b(NBTTagCompound tag) { tag.setFloat("Health", getHealth()); }

    @Override
    protected void func_70037_a(NBTTagCompound tag) { if (tag.hasKey("Health")) setHealth(tag.getFloat("Health")); }
}
