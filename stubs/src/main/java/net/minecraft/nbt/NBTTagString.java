// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.nbt;

public class NBTTagString extends NBTBase {
    private final String data;

    public NBTTagString(String data) { this.data = java.util.Objects.requireNonNull(data); }

    @Override public byte getId() { return 8; }
    /**
     * Gives back this same tag, where Minecraft returns a new one.
     */
    @Override public NBTTagString copy() { return this; }
    public String getString() { return data; }

    @Override public boolean equals(Object o) { return o instanceof NBTTagString s && s.data.equals(data); }
    @Override public int hashCode() { return data.hashCode(); }
    @Override public String toString() { return "\"" + data + "\""; }
}
