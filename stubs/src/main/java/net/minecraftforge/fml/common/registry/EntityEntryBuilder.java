// Stand-in for Forge's EntityEntryBuilder (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraftforge.fml.common.registry;

import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

public final class EntityEntryBuilder<E extends Entity> {
    private Class<? extends E> entity;
    private ResourceLocation id;
    private String name;

    private EntityEntryBuilder() {
    }

    public static <E extends Entity> EntityEntryBuilder<E> create() {
        return new EntityEntryBuilder<>();
    }

    @SuppressWarnings("unchecked")
    public <T extends E> EntityEntryBuilder<T> entity(Class<T> entity) {
        this.entity = entity;
        return (EntityEntryBuilder<T>) this;
    }

    public EntityEntryBuilder<E> id(ResourceLocation id, int network) {
        this.id = id;
        return this;
    }

    public EntityEntryBuilder<E> name(String name) {
        this.name = name;
        return this;
    }

    /**
     * The range, update frequency and velocity flag are ignored here, though Forge records them
     * for entity tracking; id() likewise drops its network id.
     */
    public EntityEntryBuilder<E> tracker(int range, int updateFrequency, boolean sendVelocityUpdates) {
        return this;
    }

    public EntityEntry build() {
        if (entity == null || id == null || name == null) {
            throw new IllegalStateException("An entity entry needs entity(), id() and name(): " + id);
        }
        EntityEntry entry = new EntityEntry(entity, name);
        entry.setRegistryName(id);
        return entry;
    }
}
