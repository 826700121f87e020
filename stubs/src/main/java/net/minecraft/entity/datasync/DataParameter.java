// Stand-in for DataParameter (Minecraft 1.12.2): only what the mod uses.
package net.minecraft.entity.datasync;

public class DataParameter<T> {
    private final int id;
    private final DataSerializer<T> serializer;

    public DataParameter(int id, DataSerializer<T> serializer) {
        this.id = id;
        this.serializer = serializer;
    }

    public int getId() { return id; }

    public DataSerializer<T> getSerializer() { return serializer; }

    @Override public boolean equals(Object o) { return o instanceof DataParameter && ((DataParameter<?>) o).id == id; }

    @Override public int hashCode() { return id; }
}
