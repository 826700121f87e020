// Stand-in for EntityThrowable (Minecraft 1.12.2): only what the mod uses.
package net.minecraft.entity.projectile;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public abstract class EntityThrowable extends Entity {
    @Nullable private EntityLivingBase thrower;
    @Nullable private UUID throwerId;

    public EntityThrowable(World world) {
        super(world);
        setSize(0.25F, 0.25F);
    }

    public EntityThrowable(World world, double x, double y, double z) {
        this(world);
        setPosition(x, y, z);
    }

    public EntityThrowable(World world, EntityLivingBase thrower) {
        this(world, thrower.field_70165_t, thrower.field_70163_u + thrower.getEyeHeight() - 0.1, thrower.field_70161_v);
        this.thrower = thrower;
        this.throwerId = thrower.getUniqueID();
    }

    @Nullable
    public EntityLivingBase getThrower() {
        if (thrower == null && throwerId != null && field_70170_p != null) {
            for (Entity e : field_70170_p.field_72996_f) {
                if (e instanceof EntityLivingBase && throwerId.equals(e.getUniqueID())) thrower = (EntityLivingBase) e;
            }
        }
        return thrower;
    }

    protected float getGravityVelocity() { return 0.03F; }

    protected abstract void onImpact(RayTraceResult result);

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        Vec3d start = getPositionVector();
        Vec3d end = new Vec3d(field_70165_t + field_70159_w, field_70163_u + field_70181_x, field_70161_v + field_70179_y);
        RayTraceResult hit = field_70170_p.rayTraceBlocks(start, end);
        if (hit != null) end = hit.field_72307_f;
        AxisAlignedBB sweep = getEntityBoundingBox().expand(field_70159_w, field_70181_x, field_70179_y).grow(1.0);
        double best = Double.MAX_VALUE;
        Entity hitEntity = null;
        for (Entity e : field_70170_p.getEntitiesWithinAABBExcludingEntity(this, sweep)) {
            if (!e.canBeCollidedWith() || (e == getThrower() && field_70173_aa < 5)) continue;
            RayTraceResult r = e.getEntityBoundingBox().grow(0.3).calculateIntercept(start, end);
            if (r != null && start.squareDistanceTo(r.field_72307_f) < best) {
                best = start.squareDistanceTo(r.field_72307_f);
                hitEntity = e;
            }
        }
        if (hitEntity != null) hit = new RayTraceResult(hitEntity);
        // No Forge ProjectileImpactEvent is posted before onImpact, so a listener cannot cancel
        // the impact. Portal blocks also get no special handling.
        if (hit != null) onImpact(hit);
        field_70165_t += field_70159_w;
        field_70163_u += field_70181_x;
        field_70161_v += field_70179_y;
        double horizontal = Math.sqrt(field_70159_w * field_70159_w + field_70179_y * field_70179_y);
        field_70177_z = (float) Math.toDegrees(Math.atan2(field_70159_w, field_70179_y));
        field_70125_A = (float) Math.toDegrees(Math.atan2(field_70181_x, horizontal));
        float drag = isInWater() ? 0.8F : 0.99F;
        field_70159_w *= drag;
        field_70181_x *= drag;
        field_70179_y *= drag;
        if (!hasNoGravity()) field_70181_x -= getGravityVelocity();
        setPosition(field_70165_t, field_70163_u, field_70161_v);
    }

    @Override
    protected void func_70014_b(NBTTagCompound tag) {
        UUID id = thrower != null ? thrower.getUniqueID() : throwerId;
        // The game saves the owner as a player name under ownerName, along with tile and ground
        // state. This stub saves only an ownerUUID string.
        if (id != null) tag.setString("ownerUUID", id.toString());
    }

    @Override
    protected void func_70037_a(NBTTagCompound tag) {
        thrower = null;
        throwerId = tag.hasKey("ownerUUID") ? UUID.fromString(tag.getString("ownerUUID")) : null;
    }
}
