// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagInt extends NBTPrimitive {
    private int data;

    public NBTTagInt(int data) { this.data = data; }

    @Override public byte getId() { return 3; }
    @Override public NBTTagInt copy() { return new NBTTagInt(data); }
    @Override void write(DataOutput out) throws IOException { out.writeInt(data); }
    @Override void read(DataInput in) throws IOException { data = in.readInt(); }

    @Override public long getLong() { return (long) data; }
    @Override public int getInt() { return (int) data; }
    @Override public short getShort() { return (short) data; }
    @Override public byte getByte() { return (byte) data; }
    @Override public double getDouble() { return data; }
    @Override public float getFloat() { return (float) data; }

    @Override public String toString() { return data + ""; }
}
