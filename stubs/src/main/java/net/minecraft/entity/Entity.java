// Stand-in for Entity (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.block.material.Material;
import net.minecraft.entity.datasync.DataParameter;
import net.minecraft.entity.datasync.EntityDataManager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;

public abstract class Entity {
    private static int nextEntityID;

    public World field_70170_p;
    public double field_70165_t, field_70163_u, field_70161_v;
    public double prevPosX, prevPosY, prevPosZ;
    public double lastTickPosX, lastTickPosY, lastTickPosZ;
    public double field_70159_w, field_70181_x, field_70179_y;
    public float field_70177_z, field_70125_A, field_70126_B, field_70127_C;
    public int field_70173_aa;
    public int field_71093_bK;
    public float width = 0.6F;
    public float height = 1.8F;
    public boolean onGround;
    public boolean collidedHorizontally;
    public boolean collidedVertically;
    public boolean isAirBorne;
    public boolean noClip;
    public boolean isDead;
    public int hurtResistantTime;
    private int fire;
    public boolean addedToChunk;
    public int chunkCoordX, chunkCoordY, chunkCoordZ;
    protected Random rand = new Random();
    protected EntityDataManager dataManager;
    private int entityId;
    protected UUID entityUniqueID;
    private AxisAlignedBB boundingBox = new AxisAlignedBB(0, 0, 0, 0, 0, 0);
    private boolean invulnerable;
    private boolean noGravity;
    private boolean sneaking;
    private boolean sprinting;
    private boolean invisible;
    @Nullable private Entity ridingEntity;
    private final List<Entity> passengers = new ArrayList<>();

    public Entity(World world) {
        this.field_70170_p = world;
        this.entityId = nextEntityID++;
        this.entityUniqueID = UUID.randomUUID();
        if (world != null) this.field_71093_bK = world.provider.getDimension();
        this.dataManager = new EntityDataManager(this);
        setPosition(0, 0, 0);
        entityInit();
    }

    public World getWorld() { return field_70170_p; }
    public double getPosX() { return field_70165_t; }
    public void setPosX(double v) { field_70165_t = v; }
    public double getPosY() { return field_70163_u; }
    public void setPosY(double v) { field_70163_u = v; }
    public double getPosZ() { return field_70161_v; }
    public void setPosZ(double v) { field_70161_v = v; }
    public double getMotionX() { return field_70159_w; }
    public void setMotionX(double v) { field_70159_w = v; }
    public double getMotionY() { return field_70181_x; }
    public void setMotionY(double v) { field_70181_x = v; }
    public double getMotionZ() { return field_70179_y; }
    public void setMotionZ(double v) { field_70179_y = v; }
    public float getRotationYaw() { return field_70177_z; }
    public void setRotationYaw(float v) { field_70177_z = v; }
    public float getRotationPitch() { return field_70125_A; }
    public void setRotationPitch(float v) { field_70125_A = v; }
    public float getPrevRotationYaw() { return field_70126_B; }
    public void setPrevRotationYaw(float v) { field_70126_B = v; }
    public float getPrevRotationPitch() { return field_70127_C; }
    public void setPrevRotationPitch(float v) { field_70127_C = v; }
    public int getTicksExisted() { return field_70173_aa; }
    public void setTicksExisted(int v) { field_70173_aa = v; }
    public int getDimension() { return field_71093_bK; }
    public void setDimension(int v) { field_71093_bK = v; }

    public int func_145782_y() { return entityId; }
    public int getEntityId() { return func_145782_y(); }
    public void setEntityId(int id) { entityId = id; }

    public UUID func_110124_au() { return entityUniqueID; }
    public UUID getUniqueID() { return func_110124_au(); }
    public void setUniqueId(UUID uuid) { entityUniqueID = uuid; }

    public EntityDataManager getDataManager() { return dataManager; }

    public void notifyDataManagerChange(DataParameter<?> key) {
    }

    protected void func_70088_a() {
    }

    protected void entityInit() { func_70088_a(); }

    /**
     * No custom name is consulted here; Minecraft returns an entity's custom name first when one
     * is set.
     */
    public String func_70005_c_() {
        String name = EntityList.getEntityString(this);
        return I18n.func_74837_a("entity." + (name == null ? "generic" : name) + ".name");
    }

    public String getName() { return func_70005_c_(); }

    public void func_145747_a(ITextComponent message) {
    }

    public void sendMessage(ITextComponent message) { func_145747_a(message); }

    /**
     * The box is always rebuilt centred on the position here; Minecraft does that only when
     * shrinking, and when growing keeps the box's minimum corner and then moves the entity.
     */
    protected void func_70105_a(float width, float height) {
        this.width = width;
        this.height = height;
        setPosition(field_70165_t, field_70163_u, field_70161_v);
    }

    protected void setSize(float width, float height) { func_70105_a(width, height); }

    public void func_70107_b(double x, double y, double z) {
        field_70165_t = x;
        field_70163_u = y;
        field_70161_v = z;
        double w = width / 2.0;
        boundingBox = new AxisAlignedBB(x - w, y, z - w, x + w, y + height, z + w);
    }

    public void setPosition(double x, double y, double z) { func_70107_b(x, y, z); }

    protected void setRotation(float yaw, float pitch) {
        field_70177_z = yaw % 360.0F;
        field_70125_A = pitch % 360.0F;
    }

    /**
     * Pitch is not clamped to -90..90 and coordinates are not clamped to ±30,000,000 here, unlike
     * Minecraft.
     */
    public void setPositionAndRotation(double x, double y, double z, float yaw, float pitch) {
        prevPosX = x;
        prevPosY = y;
        prevPosZ = z;
        field_70126_B = yaw;
        field_70127_C = pitch;
        setRotation(yaw, pitch);
        setPosition(x, y, z);
    }

    public void setLocationAndAngles(double x, double y, double z, float yaw, float pitch) {
        setPositionAndRotation(x, y, z, yaw, pitch);
        lastTickPosX = x;
        lastTickPosY = y;
        lastTickPosZ = z;
    }

    public void setPositionAndRotationDirect(double x, double y, double z, float yaw, float pitch, int posRotationIncrements, boolean teleport) {
        setPosition(x, y, z);
        setRotation(yaw, pitch);
    }

    public void setVelocity(double x, double y, double z) {
        field_70159_w = x;
        field_70181_x = y;
        field_70179_y = z;
    }

    public void addVelocity(double x, double y, double z) {
        field_70159_w += x;
        field_70181_x += y;
        field_70179_y += z;
        isAirBorne = true;
    }

    public AxisAlignedBB func_174813_aQ() { return boundingBox; }

    public AxisAlignedBB getEntityBoundingBox() { return func_174813_aQ(); }

    public void setEntityBoundingBox(AxisAlignedBB bb) { boundingBox = bb; }

    public void resetPositionToBB() {
        field_70165_t = (boundingBox.minX + boundingBox.maxX) / 2.0;
        field_70163_u = boundingBox.minY;
        field_70161_v = (boundingBox.minZ + boundingBox.maxZ) / 2.0;
    }

    public Vec3d getPositionVector() { return new Vec3d(field_70165_t, field_70163_u, field_70161_v); }

    public float func_70047_e() { return height * 0.85F; }

    public float getEyeHeight() { return func_70047_e(); }

    public Vec3d func_174824_e(float partialTicks) {
        double x = prevPosX + (field_70165_t - prevPosX) * partialTicks;
        double y = prevPosY + (field_70163_u - prevPosY) * partialTicks + getEyeHeight();
        double z = prevPosZ + (field_70161_v - prevPosZ) * partialTicks;
        return new Vec3d(x, y, z);
    }

    public Vec3d getPositionEyes(float partialTicks) { return func_174824_e(partialTicks); }

    protected final Vec3d getVectorForRotation(float pitch, float yaw) {
        double p = Math.toRadians(pitch), y = Math.toRadians(yaw);
        return new Vec3d(-Math.sin(y) * Math.cos(p), -Math.sin(p), Math.cos(y) * Math.cos(p));
    }

    public Vec3d func_70676_i(float partialTicks) {
        float pitch = field_70127_C + (field_70125_A - field_70127_C) * partialTicks;
        float yaw = field_70126_B + (field_70177_z - field_70126_B) * partialTicks;
        return getVectorForRotation(pitch, yaw);
    }

    public Vec3d getLook(float partialTicks) { return func_70676_i(partialTicks); }

    public Vec3d func_70040_Z() { return getVectorForRotation(field_70125_A, field_70177_z); }

    public Vec3d getLookVec() { return func_70040_Z(); }

    public float func_70032_d(Entity other) { return (float) Math.sqrt(getDistanceSq(other)); }

    public float getDistance(Entity other) { return func_70032_d(other); }

    public double getDistance(double x, double y, double z) { return Math.sqrt(getDistanceSq(x, y, z)); }

    public double func_70092_e(double x, double y, double z) {
        double dx = field_70165_t - x, dy = field_70163_u - y, dz = field_70161_v - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double getDistanceSq(double x, double y, double z) { return func_70092_e(x, y, z); }

    public double getDistanceSq(Entity other) { return getDistanceSq(other.field_70165_t, other.field_70163_u, other.field_70161_v); }

    /**
     * A plain sweep of Y, then X, then Z against the world's boxes: unlike Minecraft, it ignores
     * the mover type, never steps up ledges, never stops sneaking entities at edges and tracks no
     * fall distance or block collision callbacks.
     */
    public void func_70091_d(MoverType type, double x, double y, double z) {
        AxisAlignedBB bb = getEntityBoundingBox();
        if (noClip) {
            setEntityBoundingBox(bb.offset(x, y, z));
            resetPositionToBB();
            return;
        }
        double ox = x, oy = y, oz = z;
        List<AxisAlignedBB> boxes = field_70170_p.getCollisionBoxes(this, bb.expand(x, y, z));
        for (AxisAlignedBB b : boxes) {
            if (overlaps(bb.minX, bb.maxX, b.minX, b.maxX) && overlaps(bb.minZ, bb.maxZ, b.minZ, b.maxZ)) y = clip(y, bb.minY, bb.maxY, b.minY, b.maxY);
        }
        bb = bb.offset(0, y, 0);
        for (AxisAlignedBB b : boxes) {
            if (overlaps(bb.minY, bb.maxY, b.minY, b.maxY) && overlaps(bb.minZ, bb.maxZ, b.minZ, b.maxZ)) x = clip(x, bb.minX, bb.maxX, b.minX, b.maxX);
        }
        bb = bb.offset(x, 0, 0);
        for (AxisAlignedBB b : boxes) {
            if (overlaps(bb.minX, bb.maxX, b.minX, b.maxX) && overlaps(bb.minY, bb.maxY, b.minY, b.maxY)) z = clip(z, bb.minZ, bb.maxZ, b.minZ, b.maxZ);
        }
        bb = bb.offset(0, 0, z);
        setEntityBoundingBox(bb);
        resetPositionToBB();
        collidedHorizontally = ox != x || oz != z;
        collidedVertically = oy != y;
        onGround = collidedVertically && oy < 0;
        if (ox != x) field_70159_w = 0;
        if (oy != y) field_70181_x = 0;
        if (oz != z) field_70179_y = 0;
    }

    public void move(MoverType type, double x, double y, double z) { func_70091_d(type, x, y, z); }

    private static boolean overlaps(double aMin, double aMax, double bMin, double bMax) { return aMax > bMin && aMin < bMax; }

    private static double clip(double d, double eMin, double eMax, double bMin, double bMax) {
        if (d > 0 && eMax <= bMin) return Math.min(d, bMin - eMax);
        if (d < 0 && eMin >= bMax) return Math.max(d, bMax - eMin);
        return d;
    }

    public boolean hasNoGravity() { return noGravity; }

    /**
     * Only the block at the feet position is checked here; Minecraft tests the slightly shrunk
     * bounding box for water and caches the result once per tick.
     */
    public boolean func_70090_H() {
        return field_70170_p.getBlockState(new BlockPos(field_70165_t, field_70163_u, field_70161_v)).getMaterial() == Material.WATER;
    }

    public boolean isInWater() { return func_70090_H(); }

    public boolean func_70093_af() { return sneaking; }

    public boolean isSneaking() { return func_70093_af(); }

    public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }

    public boolean isSprinting() { return sprinting; }

    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }

    public boolean isInvisible() { return invisible; }

    public void func_70071_h_() { onEntityUpdate(); }

    public void onUpdate() { func_70071_h_(); }

    public void func_70030_z() {
        prevPosX = field_70165_t;
        prevPosY = field_70163_u;
        prevPosZ = field_70161_v;
        field_70126_B = field_70177_z;
        field_70127_C = field_70125_A;
        if (hurtResistantTime > 0) hurtResistantTime--;
        // Minecraft burns fire-immune entities off four ticks at a time without damage; here every
        // burning entity takes 1 damage whenever the counter is a multiple of 20.
        if (fire > 0 && !field_70170_p.field_72995_K && fire-- % 20 == 0) attackEntityFrom(DamageSource.ON_FIRE, 1.0F);
        // Every entity below -64 is removed here; Minecraft does that only for non-living entities
        // and gives living ones 4 out-of-world damage instead.
        if (field_70163_u < -64.0) setDead();
    }

    public void onEntityUpdate() { func_70030_z(); }

    public void func_70106_y() { isDead = true; }

    public void setDead() { func_70106_y(); }

    public boolean func_70089_S() { return !isDead; }

    public boolean isEntityAlive() { return func_70089_S(); }

    public void onAddedToWorld() {
    }

    public void onRemovedFromWorld() {
    }

    public void onCollideWithPlayer(EntityPlayer player) {
    }

    public boolean processInitialInteract(EntityPlayer player, EnumHand hand) { return false; }

    public boolean func_70067_L() { return false; }

    public boolean canBeCollidedWith() { return func_70067_L(); }

    public boolean func_70097_a(DamageSource source, float amount) { return false; }

    public boolean attackEntityFrom(DamageSource source, float amount) { return func_70097_a(source, amount); }

    public boolean func_180431_b(DamageSource source) {
        return invulnerable && source != DamageSource.OUT_OF_WORLD
                && !(source.getTrueSource() instanceof EntityPlayer && ((EntityPlayer) source.getTrueSource()).isCreative());
    }

    public boolean isEntityInvulnerable(DamageSource source) { return func_180431_b(source); }

    public boolean isImmuneToExplosions() { return false; }

    /**
     * Fire Protection does not shorten the burn here, as it does for living entities in Minecraft.
     */
    public void setFire(int seconds) { fire = Math.max(fire, seconds * 20); }

    public boolean isBurning() { return fire > 0; }

    @Nullable public Entity func_184187_bx() { return ridingEntity; }

    @Nullable public Entity getRidingEntity() { return func_184187_bx(); }

    public boolean isRiding() { return ridingEntity != null; }

    public void dismountRidingEntity() {
        if (ridingEntity != null) {
            ridingEntity.passengers.remove(this);
            ridingEntity = null;
        }
    }

    public double getMountedYOffset() { return height * 0.75; }

    public double getYOffset() { return 0.0; }

    /**
     * Keys differ from Minecraft, which stores Pos, Motion and Rotation as lists and the UUID as
     * UUIDMost and UUIDLeast longs, and also saves fire, air and fall distance.
     */
    public NBTTagCompound func_189511_e(NBTTagCompound tag) {
        tag.setDouble("PosX", field_70165_t);
        tag.setDouble("PosY", field_70163_u);
        tag.setDouble("PosZ", field_70161_v);
        tag.setDouble("MotionX", field_70159_w);
        tag.setDouble("MotionY", field_70181_x);
        tag.setDouble("MotionZ", field_70179_y);
        tag.setFloat("Yaw", field_70177_z);
        tag.setFloat("Pitch", field_70125_A);
        tag.setBoolean("OnGround", onGround);
        tag.setInteger("Dimension", field_71093_bK);
        tag.setBoolean("Invulnerable", invulnerable);
        tag.setBoolean("NoGravity", noGravity);
        tag.setString("UUID", entityUniqueID.toString());
        writeEntityToNBT(tag);
        return tag;
    }

    public NBTTagCompound writeToNBT(NBTTagCompound tag) { return func_189511_e(tag); }

    public void func_70020_e(NBTTagCompound tag) {
        setLocationAndAngles(tag.getDouble("PosX"), tag.getDouble("PosY"), tag.getDouble("PosZ"), tag.getFloat("Yaw"), tag.getFloat("Pitch"));
        field_70159_w = tag.getDouble("MotionX");
        field_70181_x = tag.getDouble("MotionY");
        field_70179_y = tag.getDouble("MotionZ");
        onGround = tag.getBoolean("OnGround");
        field_71093_bK = tag.getInteger("Dimension");
        invulnerable = tag.getBoolean("Invulnerable");
        noGravity = tag.getBoolean("NoGravity");
        if (tag.hasKey("UUID")) entityUniqueID = UUID.fromString(tag.getString("UUID"));
        readEntityFromNBT(tag);
    }

    public void readFromNBT(NBTTagCompound tag) { func_70020_e(tag); }

    public boolean writeToNBTOptional(NBTTagCompound tag) {
        ResourceLocation key = EntityList.getKey(this);
        if (isDead || key == null || isRiding()) return false;
        tag.setString("id", key.toString());
        writeToNBT(tag);
        return true;
    }

    protected void func_70014_b(NBTTagCompound tag) {
    }

    protected void writeEntityToNBT(NBTTagCompound tag) { func_70014_b(tag); }

    protected void func_70037_a(NBTTagCompound tag) {
    }

    protected void readEntityFromNBT(NBTTagCompound tag) { func_70037_a(tag); }

    @Override
    public boolean equals(Object o) { return o instanceof Entity && ((Entity) o).entityId == entityId; }

    @Override
    public int hashCode() { return entityId; }
}
