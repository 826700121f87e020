// Stand-in for DataSerializer (Minecraft 1.12.2): only what the mod uses.
package net.minecraft.entity.datasync;

/** The in-memory host copies values instead of writing them to a buffer. */
public interface DataSerializer<T> {
    DataParameter<T> createKey(int id);

    T copyValue(T value);
}
