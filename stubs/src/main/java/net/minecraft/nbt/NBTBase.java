// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.nbt;

public abstract class NBTBase {
    public abstract byte getId();
    public abstract NBTBase copy();
}
