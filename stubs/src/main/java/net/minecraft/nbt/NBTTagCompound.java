// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class NBTTagCompound extends NBTBase {
    /**
     * Keeps keys in insertion order, which sets the order that toString prints them in.
     */
    private final Map<String, NBTBase> tagMap = new LinkedHashMap<>();

    @Override public byte getId() { return 10; }

    public void func_74782_a(String key, NBTBase tag) { tagMap.put(key, java.util.Objects.requireNonNull(tag)); }
    public void setTag(String key, NBTBase tag) { func_74782_a(key, tag); }
    public void setByte(String key, byte v) { setTag(key, new NBTTagByte(v)); }
    public void setShort(String key, short v) { setTag(key, new NBTTagShort(v)); }
    public void func_74768_a(String key, int v) { setTag(key, new NBTTagInt(v)); }
    public void setInteger(String key, int v) { func_74768_a(key, v); }
    public void func_74772_a(String key, long v) { setTag(key, new NBTTagLong(v)); }
    public void func_74776_a(String key, float v) { setTag(key, new NBTTagFloat(v)); }
    public void setFloat(String key, float v) { func_74776_a(key, v); }
    public void setDouble(String key, double v) { setTag(key, new NBTTagDouble(v)); }
    public void func_74778_a(String key, String v) { setTag(key, new NBTTagString(v)); }
    public void setString(String key, String v) { func_74778_a(key, v); }
    public void func_74757_a(String key, boolean v) { setByte(key, (byte) (v ? 1 : 0)); }
    public void setBoolean(String key, boolean v) { func_74757_a(key, v); }

    public byte getTagId(String key) { NBTBase t = tagMap.get(key); return t == null ? 0 : t.getId(); }
    public boolean func_74764_b(String key) { return tagMap.containsKey(key); }
    public boolean hasKey(String key) { return func_74764_b(key); }

    public boolean func_150297_b(String key, int type) {
        byte id = getTagId(key);
        return id == type || type == 99 && id >= 1 && id <= 6;
    }
    public boolean hasKey(String key, int type) { return func_150297_b(key, type); }

    private NBTPrimitive number(String key) { return tagMap.get(key) instanceof NBTPrimitive p ? p : null; }
    public byte getByte(String key) { NBTPrimitive p = number(key); return p == null ? 0 : p.getByte(); }
    public short getShort(String key) { NBTPrimitive p = number(key); return p == null ? 0 : p.getShort(); }
    public int func_74762_e(String key) { NBTPrimitive p = number(key); return p == null ? 0 : p.getInt(); }
    public int getInteger(String key) { return func_74762_e(key); }
    public long getLong(String key) { NBTPrimitive p = number(key); return p == null ? 0 : p.getLong(); }
    public float func_74760_g(String key) { NBTPrimitive p = number(key); return p == null ? 0 : p.getFloat(); }
    public float getFloat(String key) { return func_74760_g(key); }
    public double getDouble(String key) { NBTPrimitive p = number(key); return p == null ? 0 : p.getDouble(); }
    public String func_74779_i(String key) { return tagMap.get(key) instanceof NBTTagString s ? s.getString() : ""; }
    public String getString(String key) { return func_74779_i(key); }
    public NBTTagCompound func_74775_l(String key) { return tagMap.get(key) instanceof NBTTagCompound c ? c : new NBTTagCompound(); }
    public NBTTagCompound getCompoundTag(String key) { return func_74775_l(key); }
    public boolean func_74767_n(String key) { return getByte(key) != 0; }
    public boolean getBoolean(String key) { return func_74767_n(key); }

    public void func_82580_o(String key) { tagMap.remove(key); }
    public void removeTag(String key) { func_82580_o(key); }

    @Override public NBTTagCompound copy() {
        NBTTagCompound c = new NBTTagCompound();
        for (Map.Entry<String, NBTBase> e : tagMap.entrySet()) c.setTag(e.getKey(), e.getValue().copy());
        return c;
    }

    @Override public boolean equals(Object o) { return o instanceof NBTTagCompound c && c.tagMap.equals(tagMap); }
    @Override public int hashCode() { return tagMap.hashCode(); }

    /**
     * Keys are printed unquoted, unlike Minecraft, which quotes and escapes any key that is not a
     * plain name.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder("{");
        for (Map.Entry<String, NBTBase> e : tagMap.entrySet())
            b.append(b.length() == 1 ? "" : ",").append(e.getKey()).append(':').append(e.getValue());
        return b.append('}').toString();
    }
}
