// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.util;

public enum EnumFacing {
    DOWN(1, 0, -1, 0), UP(0, 0, 1, 0), NORTH(3, 0, 0, -1), SOUTH(2, 0, 0, 1), WEST(5, -1, 0, 0), EAST(4, 1, 0, 0);

    private final int opposite;
    private final int dx, dy, dz;

    EnumFacing(int opposite, int dx, int dy, int dz) {
        this.opposite = opposite;
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    public int getIndex() { return ordinal(); }
    public EnumFacing getOpposite() { return values()[opposite]; }
    public int getXOffset() { return dx; }
    public int getYOffset() { return dy; }
    public int getZOffset() { return dz; }
    public int getFrontOffsetX() { return dx; }
    public int getFrontOffsetY() { return dy; }
    public int getFrontOffsetZ() { return dz; }
    public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }

    public static EnumFacing byIndex(int index) { return values()[Math.abs(index % 6)]; }
}
