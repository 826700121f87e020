// Stand-in for Forge's ForgeRegistries (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraftforge.fml.common.registry;

import net.minecraft.block.Block;
import net.minecraft.entity.EntityList;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;

public class ForgeRegistries {
    /**
     * This registry starts empty, unlike Forge's, which holds the vanilla blocks, so an unknown
     * key falls back to air only after air is registered and gives null until then.
     */
    public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<>(Block.class, new ResourceLocation("minecraft", "air"));
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>(Item.class, new ResourceLocation("minecraft", "air"));
    public static final IForgeRegistry<EntityEntry> ENTITIES = new ForgeRegistry<EntityEntry>(EntityEntry.class, null) {
        @Override
        protected void onAdd(EntityEntry entry) {
            EntityList.register(entry.getRegistryName(), entry.getEntityClass(), entry.getName());
        }
    };
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new ForgeRegistry<>(SoundEvent.class, null);
}
