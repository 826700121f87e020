// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.nbt;

public abstract class NBTPrimitive extends NBTBase {
    public abstract long getLong();
    public abstract int getInt();
    public abstract short getShort();
    public abstract byte getByte();
    public abstract double getDouble();
    public abstract float getFloat();

    @Override public boolean equals(Object o) { return o != null && o.getClass() == getClass() && ((NBTPrimitive) o).getDouble() == getDouble(); }
    @Override public int hashCode() { return Double.hashCode(getDouble()); }
}
