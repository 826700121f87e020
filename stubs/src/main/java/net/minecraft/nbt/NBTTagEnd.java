// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;

public class NBTTagEnd extends NBTBase {
    @Override public byte getId() { return 0; }
    @Override public NBTTagEnd copy() { return new NBTTagEnd(); }
    @Override void write(DataOutput out) {}
    @Override void read(DataInput in) {}
    @Override public boolean equals(Object o) { return o instanceof NBTTagEnd; }
    @Override public int hashCode() { return 0; }
    @Override public String toString() { return "END"; }
}
