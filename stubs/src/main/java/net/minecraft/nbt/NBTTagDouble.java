// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagDouble extends NBTPrimitive {
    private double data;

    public NBTTagDouble(double data) { this.data = data; }

    @Override public byte getId() { return 6; }
    @Override public NBTTagDouble copy() { return new NBTTagDouble(data); }
    @Override void write(DataOutput out) throws IOException { out.writeDouble(data); }
    @Override void read(DataInput in) throws IOException { data = in.readDouble(); }

    @Override public long getLong() { return (long) data; }
    @Override public int getInt() { return (int) data; }
    @Override public short getShort() { return (short) data; }
    @Override public byte getByte() { return (byte) data; }
    @Override public double getDouble() { return data; }
    @Override public float getFloat() { return (float) data; }

    @Override public String toString() { return data + "d"; }
}
