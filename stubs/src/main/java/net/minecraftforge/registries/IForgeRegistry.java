// Stand-in for Forge's IForgeRegistry (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraftforge.registries;

import java.util.Set;
import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;

/** Iterates its entries in registration order. */
public interface IForgeRegistry<V extends IForgeRegistryEntry<V>> extends Iterable<V> {
    Class<V> getRegistrySuperType();

    void register(V value);

    boolean containsKey(ResourceLocation key);

    /** The entry, or the registry's default entry (air for blocks and items) when one is registered. */
    @Nullable
    V getValue(ResourceLocation key);

    /** The entry's name when it is registered here, else null. */
    @Nullable
    ResourceLocation getKey(V value);

    Set<ResourceLocation> getKeys();
}
