// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.util.math;

import net.minecraft.entity.Entity;
import net.minecraft.util.EnumFacing;

public class RayTraceResult {
    public Type typeOfHit;
    public EnumFacing sideHit;
    public Vec3d field_72307_f;
    public Entity entityHit;
    private final BlockPos blockPos;

    public RayTraceResult(Type type, Vec3d hitVec, EnumFacing side, BlockPos pos) {
        this.typeOfHit = type;
        this.field_72307_f = hitVec;
        this.sideHit = side;
        this.blockPos = pos;
    }

    public RayTraceResult(Vec3d hitVec, EnumFacing side, BlockPos pos) { this(Type.BLOCK, hitVec, side, pos); }
    public RayTraceResult(Vec3d hitVec, EnumFacing side) { this(Type.BLOCK, hitVec, side, BlockPos.ORIGIN); }
    public RayTraceResult(Entity entity) { this(entity, entity.getPositionVector()); }

    public RayTraceResult(Entity entity, Vec3d hitVec) {
        this(Type.ENTITY, hitVec, null, null);
        this.entityHit = entity;
    }

    public Vec3d getHitVec() { return field_72307_f; }
    public BlockPos getBlockPos() { return blockPos; }

    public enum Type { MISS, BLOCK, ENTITY }
}
