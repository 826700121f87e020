// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public abstract class NBTBase {
    public abstract byte getId();
    public abstract NBTBase copy();
    abstract void write(DataOutput out) throws IOException;
    abstract void read(DataInput in) throws IOException;

    public boolean hasNoTags() { return false; }

    public String getString() { return toString(); }

    static NBTBase create(byte id) {
        return switch (id) {
            case 0 -> new NBTTagEnd();
            case 1 -> new NBTTagByte((byte) 0);
            case 2 -> new NBTTagShort((short) 0);
            case 3 -> new NBTTagInt(0);
            case 4 -> new NBTTagLong(0);
            case 5 -> new NBTTagFloat(0);
            case 6 -> new NBTTagDouble(0);
            case 7 -> new NBTTagByteArray(new byte[0]);
            case 8 -> new NBTTagString("");
            case 9 -> new NBTTagList();
            case 10 -> new NBTTagCompound();
            case 11 -> new NBTTagIntArray(new int[0]);
            default -> throw new IllegalArgumentException("unknown NBT type " + id);
        };
    }
}
