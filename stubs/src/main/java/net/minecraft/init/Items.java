// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.init;

import net.minecraft.item.Item;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class Items {
    public static final Item AIR = register("air", new Item());
    public static final Item field_151116_aA = register("leather", new Item());

    private static Item register(String name, Item item) {
        // The game fetches these from the registry instead.
        ForgeRegistries.ITEMS.register(item.setRegistryName("minecraft", name).setUnlocalizedName(name));
        return item;
    }
}
