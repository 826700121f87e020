// Stand-in for DataSerializer (Minecraft 1.12.2): only what the mod uses.
package net.minecraft.entity.datasync;

public interface DataSerializer<T> {
    DataParameter<T> createKey(int id);

    T copyValue(T value);
}
