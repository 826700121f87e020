// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagLong extends NBTPrimitive {
    private long data;

    public NBTTagLong(long data) { this.data = data; }

    @Override public byte getId() { return 4; }
    @Override public NBTTagLong copy() { return new NBTTagLong(data); }
    @Override void write(DataOutput out) throws IOException { out.writeLong(data); }
    @Override void read(DataInput in) throws IOException { data = in.readLong(); }

    @Override public long getLong() { return (long) data; }
    @Override public int getInt() { return (int) data; }
    @Override public short getShort() { return (short) data; }
    @Override public byte getByte() { return (byte) data; }
    @Override public double getDouble() { return data; }
    @Override public float getFloat() { return (float) data; }

    @Override public String toString() { return data + "L"; }
}
