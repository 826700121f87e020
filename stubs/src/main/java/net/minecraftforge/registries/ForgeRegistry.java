// Stand-in for Forge's ForgeRegistry (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;

public class ForgeRegistry<V extends IForgeRegistryEntry<V>> implements IForgeRegistry<V> {
    private final Class<V> superType;
    @Nullable
    private final ResourceLocation defaultKey;
    /**
     * Forge also gives each entry a numeric id and tracks overrides, but this stub keeps only a
     * name map, so a repeated name simply replaces the earlier entry.
     */
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();

    public ForgeRegistry(Class<V> superType, @Nullable ResourceLocation defaultKey) {
        this.superType = superType;
        this.defaultKey = defaultKey;
    }

    @Override
    public Class<V> getRegistrySuperType() {
        return superType;
    }

    @Override
    public void register(V value) {
        ResourceLocation name = value.getRegistryName();
        if (name == null) throw new NullPointerException("Can't use a null-name for the registry, object " + value);
        synchronized (this) {
            entries.put(name, value);
        }
        onAdd(value);
    }

    protected void onAdd(V value) {
    }

    @Override
    public synchronized boolean containsKey(ResourceLocation key) {
        return entries.containsKey(key);
    }

    @Override
    @Nullable
    public synchronized V getValue(ResourceLocation key) {
        V v = entries.get(key);
        return v != null || defaultKey == null ? v : entries.get(defaultKey);
    }

    @Override
    @Nullable
    public synchronized ResourceLocation getKey(V value) {
        ResourceLocation name = value.getRegistryName();
        return name != null && entries.get(name) == value ? name : null;
    }

    @Override
    public synchronized Set<ResourceLocation> getKeys() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(entries.keySet()));
    }

    @Override
    public synchronized Iterator<V> iterator() {
        return new ArrayList<>(entries.values()).iterator();
    }
}
