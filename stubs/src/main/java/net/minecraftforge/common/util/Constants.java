// Stand-in for Forge's Constants (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraftforge.common.util;

public class Constants {
    /** NBT tag type ids, as NBTBase.getId() returns them; TAG_ANY_NUMERIC matches any number in hasKey. */
    public static class NBT {
        public static final int TAG_INT = 3;
        public static final int TAG_COMPOUND = 10;
        public static final int TAG_ANY_NUMERIC = 99;
    }
}
