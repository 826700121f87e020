// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.nbt;

public abstract class NBTPrimitive extends NBTBase {
    private final Number data;
    private final byte id;

    NBTPrimitive(Number data, int id) { this.data = data; this.id = (byte) id; }

    @Override public byte getId() { return id; }
    /**
     * Returns the same object, unlike Minecraft, whose number tags copy into a new instance.
     */
    @Override public NBTPrimitive copy() { return this; }
    public long getLong() { return data.longValue(); }
    public int getInt() { return data.intValue(); }
    public short getShort() { return data.shortValue(); }
    public byte getByte() { return data.byteValue(); }
    public double getDouble() { return data.doubleValue(); }
    public float getFloat() { return data.floatValue(); }

    @Override public boolean equals(Object o) { return o instanceof NBTPrimitive p && p.id == id && p.data.equals(data); }
    @Override public int hashCode() { return data.hashCode(); }
    /**
     * Prints the bare number, while Minecraft adds a type letter such as 5b or 5L, except for
     * ints.
     */
    @Override public String toString() { return data.toString(); }
}
