// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NBTTagList extends NBTBase implements Iterable<NBTBase> {
    private List<NBTBase> tagList = new ArrayList<>();
    private byte tagType = 0;

    @Override public byte getId() { return 9; }

    public void appendTag(NBTBase tag) {
        if (tag.getId() == 0) throw new IllegalArgumentException("cannot add an end tag to a list");
        if (tagType == 0) tagType = tag.getId();
        else if (tagType != tag.getId()) return;
        tagList.add(tag);
    }

    public void set(int index, NBTBase tag) {
        if (index < 0 || index >= tagList.size() || tagType != 0 && tagType != tag.getId()) return;
        tagList.set(index, tag);
    }

    public NBTBase removeTag(int index) { return tagList.remove(index); }
    public NBTBase get(int index) { return index >= 0 && index < tagList.size() ? tagList.get(index) : new NBTTagEnd(); }
    public int tagCount() { return tagList.size(); }
    public int getTagType() { return tagType; }
    @Override public boolean hasNoTags() { return tagList.isEmpty(); }
    @Override public Iterator<NBTBase> iterator() { return tagList.iterator(); }

    public NBTTagCompound getCompoundTagAt(int i) { return get(i) instanceof NBTTagCompound c ? c : new NBTTagCompound(); }
    public String getStringTagAt(int i) { NBTBase t = get(i); return t.getId() == 8 ? t.getString() : t.getId() == 0 ? "" : t.toString(); }

    @Override public NBTTagList copy() {
        NBTTagList l = new NBTTagList();
        l.tagType = tagType;
        for (NBTBase t : tagList) l.tagList.add(t.copy());
        return l;
    }

    @Override void write(DataOutput out) throws IOException {
        out.writeByte(tagList.isEmpty() ? 0 : tagType);
        out.writeInt(tagList.size());
        for (NBTBase t : tagList) t.write(out);
    }

    @Override void read(DataInput in) throws IOException {
        tagType = in.readByte();
        int n = in.readInt();
        tagList = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            NBTBase t = create(tagType);
            t.read(in);
            tagList.add(t);
        }
    }

    @Override public boolean equals(Object o) { return o instanceof NBTTagList l && l.tagType == tagType && l.tagList.equals(tagList); }
    @Override public int hashCode() { return tagList.hashCode(); }

    @Override public String toString() {
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < tagList.size(); i++) b.append(i == 0 ? "" : ",").append(tagList.get(i));
        return b.append(']').toString();
    }
}
