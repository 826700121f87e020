// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.util.math;

public class Vec3d {
    public static final Vec3d ZERO = new Vec3d(0, 0, 0);

    public final double field_72450_a;
    public final double field_72448_b;
    public final double field_72449_c;

    public Vec3d(double x, double y, double z) {
        field_72450_a = x == -0.0 ? 0.0 : x;
        field_72448_b = y == -0.0 ? 0.0 : y;
        field_72449_c = z == -0.0 ? 0.0 : z;
    }

    public Vec3d(Vec3i v) { this(v.getX(), v.getY(), v.getZ()); }

    public double getX() { return field_72450_a; }
    public double getY() { return field_72448_b; }
    public double getZ() { return field_72449_c; }

    public Vec3d func_72441_c(double dx, double dy, double dz) { return new Vec3d(field_72450_a + dx, field_72448_b + dy, field_72449_c + dz); }
    public Vec3d add(double dx, double dy, double dz) { return func_72441_c(dx, dy, dz); }
    public Vec3d add(Vec3d v) { return add(v.field_72450_a, v.field_72448_b, v.field_72449_c); }
    public Vec3d subtract(double dx, double dy, double dz) { return add(-dx, -dy, -dz); }
    public Vec3d subtract(Vec3d v) { return subtract(v.field_72450_a, v.field_72448_b, v.field_72449_c); }
    public Vec3d scale(double f) { return new Vec3d(field_72450_a * f, field_72448_b * f, field_72449_c * f); }

    public double func_72436_e(Vec3d v) { return squareDistanceTo(v.field_72450_a, v.field_72448_b, v.field_72449_c); }
    public double squareDistanceTo(Vec3d v) { return func_72436_e(v); }

    public double squareDistanceTo(double px, double py, double pz) {
        double dx = px - field_72450_a, dy = py - field_72448_b, dz = pz - field_72449_c;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceTo(Vec3d v) { return Math.sqrt(squareDistanceTo(v)); }

    public Vec3d getIntermediateWithXValue(Vec3d v, double value) { return intermediate(v, 0, value); }
    public Vec3d getIntermediateWithYValue(Vec3d v, double value) { return intermediate(v, 1, value); }
    public Vec3d getIntermediateWithZValue(Vec3d v, double value) { return intermediate(v, 2, value); }

    private Vec3d intermediate(Vec3d v, int axis, double value) {
        double from = axis == 0 ? field_72450_a : axis == 1 ? field_72448_b : field_72449_c;
        double to = axis == 0 ? v.field_72450_a : axis == 1 ? v.field_72448_b : v.field_72449_c;
        // Minecraft returns null when the squared axis difference is below 1.0E-7, so points about
        // 3.2E-4 apart; this stub tests the plain difference instead.
        if (Math.abs(to - from) < 1.0E-7) return null;
        double t = (value - from) / (to - from);
        return t < 0 || t > 1 ? null : add(v.subtract(this).scale(t));
    }

    @Override public boolean equals(Object o) {
        return this == o || o instanceof Vec3d v && Double.compare(v.field_72450_a, field_72450_a) == 0
                && Double.compare(v.field_72448_b, field_72448_b) == 0 && Double.compare(v.field_72449_c, field_72449_c) == 0;
    }

    @Override public int hashCode() {
        return java.util.Objects.hash(field_72450_a, field_72448_b, field_72449_c);
    }
}
