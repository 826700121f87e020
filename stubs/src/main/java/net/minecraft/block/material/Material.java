// Stand-in for Material (Minecraft 1.12.2): only what the mod uses.
package net.minecraft.block.material;

/**
 * Unlike Minecraft's, opacity is a stored flag rather than derived from blocksMovement, and there
 * is no map colour or tool requirement.
 */
public class Material {
    public static final Material AIR = new Material(false, false, false);
    public static final Material ROCK = new Material(true, false, true);
    public static final Material WOOD = new Material(true, false, true);
    public static final Material IRON = new Material(true, false, true);
    public static final Material WATER = new Material(false, true, false);
    public static final Material FIRE = new Material(false, false, false);
    public static final Material field_151576_e = ROCK;
    public static final Material field_151575_d = WOOD;
    public static final Material field_151586_h = WATER;

    private final boolean solid;
    private final boolean liquid;
    private final boolean opaque;

    public Material(boolean solid, boolean liquid, boolean opaque) {
        this.solid = solid;
        this.liquid = liquid;
        this.opaque = opaque;
    }

    public boolean isLiquid() { return liquid; }
    public boolean blocksMovement() { return solid; }
    public boolean isOpaque() { return opaque; }
}
