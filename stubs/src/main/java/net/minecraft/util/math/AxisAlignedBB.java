// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.util.math;

import net.minecraft.util.EnumFacing;

public class AxisAlignedBB {
    public final double minX, minY, minZ, maxX, maxY, maxZ;

    public AxisAlignedBB(double x1, double y1, double z1, double x2, double y2, double z2) {
        minX = Math.min(x1, x2);
        minY = Math.min(y1, y2);
        minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2);
        maxY = Math.max(y1, y2);
        maxZ = Math.max(z1, z2);
    }

    public AxisAlignedBB(BlockPos pos) { this(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1); }
    public AxisAlignedBB(BlockPos a, BlockPos b) { this(a.getX(), a.getY(), a.getZ(), b.getX(), b.getY(), b.getZ()); }
    public AxisAlignedBB(Vec3d a, Vec3d b) { this(a.getX(), a.getY(), a.getZ(), b.getX(), b.getY(), b.getZ()); }

    public AxisAlignedBB func_72317_d(double dx, double dy, double dz) {
        return new AxisAlignedBB(minX + dx, minY + dy, minZ + dz, maxX + dx, maxY + dy, maxZ + dz);
    }
    public AxisAlignedBB offset(double dx, double dy, double dz) { return func_72317_d(dx, dy, dz); }
    public AxisAlignedBB offset(BlockPos p) { return offset(p.getX(), p.getY(), p.getZ()); }

    public AxisAlignedBB func_72321_a(double x, double y, double z) {
        return new AxisAlignedBB(minX + Math.min(x, 0), minY + Math.min(y, 0), minZ + Math.min(z, 0),
                maxX + Math.max(x, 0), maxY + Math.max(y, 0), maxZ + Math.max(z, 0));
    }
    public AxisAlignedBB expand(double x, double y, double z) { return func_72321_a(x, y, z); }

    public AxisAlignedBB grow(double x, double y, double z) {
        return new AxisAlignedBB(minX - x, minY - y, minZ - z, maxX + x, maxY + y, maxZ + z);
    }
    public AxisAlignedBB func_186662_g(double v) { return grow(v, v, v); }
    public AxisAlignedBB grow(double v) { return func_186662_g(v); }

    public AxisAlignedBB union(AxisAlignedBB o) {
        return new AxisAlignedBB(Math.min(minX, o.minX), Math.min(minY, o.minY), Math.min(minZ, o.minZ),
                Math.max(maxX, o.maxX), Math.max(maxY, o.maxY), Math.max(maxZ, o.maxZ));
    }

    public boolean intersects(AxisAlignedBB o) { return intersects(o.minX, o.minY, o.minZ, o.maxX, o.maxY, o.maxZ); }
    public boolean intersects(double x1, double y1, double z1, double x2, double y2, double z2) {
        return minX < x2 && maxX > x1 && minY < y2 && maxY > y1 && minZ < z2 && maxZ > z1;
    }

    public RayTraceResult func_72327_a(Vec3d a, Vec3d b) {
        Vec3d best = null;
        EnumFacing side = null;
        Vec3d[] hits = {
                a.getIntermediateWithXValue(b, minX), a.getIntermediateWithXValue(b, maxX),
                a.getIntermediateWithYValue(b, minY), a.getIntermediateWithYValue(b, maxY),
                a.getIntermediateWithZValue(b, minZ), a.getIntermediateWithZValue(b, maxZ)};
        EnumFacing[] faces = {EnumFacing.WEST, EnumFacing.EAST, EnumFacing.DOWN, EnumFacing.UP, EnumFacing.NORTH, EnumFacing.SOUTH};
        for (int i = 0; i < 6; i++) {
            Vec3d h = hits[i];
            if (h == null) continue;
            int axis = i / 2;
            boolean inside = (axis == 0 || h.getX() >= minX && h.getX() <= maxX)
                    && (axis == 1 || h.getY() >= minY && h.getY() <= maxY)
                    && (axis == 2 || h.getZ() >= minZ && h.getZ() <= maxZ);
            if (inside && (best == null || a.squareDistanceTo(h) < a.squareDistanceTo(best))) {
                best = h;
                side = faces[i];
            }
        }
        return best == null ? null : new RayTraceResult(best, side);
    }
    public RayTraceResult calculateIntercept(Vec3d a, Vec3d b) { return func_72327_a(a, b); }

    @Override public boolean equals(Object o) {
        // Uses ==, so 0.0 equals -0.0 and NaN never matches; Minecraft compares with
        // Double.compare.
        return this == o || o instanceof AxisAlignedBB b && b.minX == minX && b.minY == minY && b.minZ == minZ
                && b.maxX == maxX && b.maxY == maxY && b.maxZ == maxZ;
    }

    @Override public int hashCode() { return java.util.Objects.hash(minX, minY, minZ, maxX, maxY, maxZ); }
}
