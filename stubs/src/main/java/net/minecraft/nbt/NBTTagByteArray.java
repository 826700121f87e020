// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class NBTTagByteArray extends NBTBase {
    private byte[] data;

    public NBTTagByteArray(byte[] data) { this.data = data; }

    public byte[] getByteArray() { return data; }

    @Override public byte getId() { return 7; }
    @Override public NBTTagByteArray copy() { return new NBTTagByteArray(data.clone()); }
    @Override void write(DataOutput out) throws IOException { out.writeInt(data.length); out.write(data); }
    @Override void read(DataInput in) throws IOException { data = new byte[in.readInt()]; in.readFully(data); }

    @Override public boolean equals(Object o) { return o instanceof NBTTagByteArray a && Arrays.equals(a.data, data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
    @Override public String toString() { return "[B;" + Arrays.toString(data).replaceAll("[\\[\\]]", "") + "]"; }
}
