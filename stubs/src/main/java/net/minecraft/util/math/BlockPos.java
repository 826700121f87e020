// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.util.math;

import net.minecraft.util.EnumFacing;

public class BlockPos extends Vec3i {
    public static final BlockPos ORIGIN = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) { super(x, y, z); }
    public BlockPos(double x, double y, double z) { super(x, y, z); }
    public BlockPos(Vec3i v) { this(v.getX(), v.getY(), v.getZ()); }
    public BlockPos(Vec3d v) { this(v.getX(), v.getY(), v.getZ()); }

    public BlockPos add(int dx, int dy, int dz) { return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(getX() + dx, getY() + dy, getZ() + dz); }

    public BlockPos offset(EnumFacing f) { return offset(f, 1); }
    public BlockPos func_177972_a(EnumFacing f) { return offset(f); }
    public BlockPos offset(EnumFacing f, int n) { return add(f.getXOffset() * n, f.getYOffset() * n, f.getZOffset() * n); }
    public BlockPos up() { return up(1); }
    public BlockPos up(int n) { return offset(EnumFacing.UP, n); }
    public BlockPos down() { return down(1); }
    public BlockPos down(int n) { return offset(EnumFacing.DOWN, n); }
    public BlockPos north() { return offset(EnumFacing.NORTH); }
    public BlockPos south() { return offset(EnumFacing.SOUTH); }
    public BlockPos west() { return offset(EnumFacing.WEST); }
    public BlockPos east() { return offset(EnumFacing.EAST); }

    public BlockPos toImmutable() { return this; }
}
