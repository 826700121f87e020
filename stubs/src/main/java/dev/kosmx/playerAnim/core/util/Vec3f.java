// Stand-in for PlayerAnimator's Vec3f (Minecraft 1.12.2 / PlayerAnimator): only what the mod uses.
package dev.kosmx.playerAnim.core.util;

public final class Vec3f {
    public static final Vec3f ZERO = new Vec3f(0, 0, 0);

    private final float x;
    private final float y;
    private final float z;

    public Vec3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }

    public Vec3f add(Vec3f o) {
        return new Vec3f(x + o.x, y + o.y, z + o.z);
    }

    public Vec3f scale(float f) {
        return new Vec3f(x * f, y * f, z * f);
    }

    public Vec3f lerp(Vec3f to, float t) {
        return new Vec3f(x + (to.x - x) * t, y + (to.y - y) * t, z + (to.z - z) * t);
    }
}
