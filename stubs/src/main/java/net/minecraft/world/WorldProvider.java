// Stand-in for WorldProvider (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraft.world;

public class WorldProvider {
    private int dimension;

    public int getDimension() { return dimension; }

    public void setDimension(int dimension) { this.dimension = dimension; }
}
