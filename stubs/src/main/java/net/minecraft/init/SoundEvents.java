// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.init;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class SoundEvents {
    public static final SoundEvent field_187728_s = register("item.armor.equip_leather");
    public static final SoundEvent field_187620_cL = register("entity.itemframe.add_item");
    public static final SoundEvent field_187629_cO = register("entity.itemframe.remove_item");
    public static final SoundEvent field_187891_gV = register("block.wood.place");

    private static SoundEvent register(String name) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        SoundEvent e = new SoundEvent(id).setRegistryName(id);
        // The game looks these up in the registry; this stub registers them.
        ForgeRegistries.SOUND_EVENTS.register(e);
        return e;
    }
}
