// Stand-in for EntityDataManager (Minecraft 1.12.2): only what the mod uses.
package net.minecraft.entity.datasync;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import javax.annotation.Nullable;
import net.minecraft.entity.Entity;

/**
 * Keeps an entity's tracked values by id and hands out copies of changed or all entries for
 * another manager to apply. Unlike the game's class, it uses no lock and serializes nothing to the
 * network.
 */
public class EntityDataManager {
    private static final Map<Class<? extends Entity>, Integer> NEXT_ID = new HashMap<>();

    private final Entity entity;
    private final Map<Integer, DataEntry<?>> entries = new TreeMap<>();
    private boolean dirty;

    public EntityDataManager(Entity entity) { this.entity = entity; }

    @SuppressWarnings("unchecked")
    public static <T> DataParameter<T> createKey(Class<? extends Entity> clazz, DataSerializer<T> serializer) {
        int id = -1;
        for (Class<?> c = clazz; c != null && id < 0; c = c.getSuperclass()) {
            Integer last = NEXT_ID.get(c);
            if (last != null) id = last;
        }
        // Unlike the game, no upper limit is enforced on ids; the game rejects ids above 254.
        NEXT_ID.put(clazz, ++id);
        return serializer.createKey(id);
    }

    public <T> void register(DataParameter<T> key, T value) {
        if (entries.containsKey(key.getId())) throw new IllegalArgumentException("Duplicate id value for " + key.getId() + "!");
        entries.put(key.getId(), new DataEntry<>(key, value));
    }

    @SuppressWarnings("unchecked")
    private <T> DataEntry<T> entry(DataParameter<T> key) {
        DataEntry<T> entry = (DataEntry<T>) entries.get(key.getId());
        if (entry == null) throw new IllegalArgumentException("Unknown data parameter " + key.getId());
        return entry;
    }

    public <T> T get(DataParameter<T> key) { return entry(key).getValue(); }

    public <T> void set(DataParameter<T> key, T value) {
        DataEntry<T> entry = entry(key);
        if (Objects.equals(value, entry.getValue())) return;
        entry.setValue(value);
        entity.notifyDataManagerChange(key);
        entry.setDirty(true);
        dirty = true;
    }

    @Nullable
    public List<DataEntry<?>> getDirty() {
        if (!dirty) return null;
        List<DataEntry<?>> out = new ArrayList<>();
        for (DataEntry<?> e : entries.values()) {
            if (e.isDirty()) {
                e.setDirty(false);
                out.add(e.copy());
            }
        }
        dirty = false;
        return out;
    }

    @Nullable
    public List<DataEntry<?>> getAll() {
        List<DataEntry<?>> out = new ArrayList<>();
        for (DataEntry<?> e : entries.values()) out.add(e.copy());
        return out.isEmpty() ? null : out;
    }

    @SuppressWarnings("unchecked")
    public void setEntryValues(List<DataEntry<?>> values) {
        for (DataEntry<?> v : values) {
            DataEntry<Object> local = (DataEntry<Object>) entries.get(v.getKey().getId());
            if (local == null) continue;
            local.setValue(v.getValue());
            entity.notifyDataManagerChange(v.getKey());
        }
    }

    public static class DataEntry<T> {
        private final DataParameter<T> key;
        private T value;
        private boolean dirty;

        public DataEntry(DataParameter<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public DataParameter<T> getKey() { return key; }

        public T getValue() { return value; }

        public void setValue(T value) { this.value = value; }

        public boolean isDirty() { return dirty; }

        public void setDirty(boolean dirty) { this.dirty = dirty; }

        public DataEntry<T> copy() { return new DataEntry<>(key, key.getSerializer().copyValue(value)); }
    }
}
