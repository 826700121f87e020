// Stand-in for DataSerializers (Minecraft 1.12.2): only what the mod uses.
package net.minecraft.entity.datasync;

import java.util.function.UnaryOperator;
import net.minecraft.item.ItemStack;

/**
 * Unlike the game's serializers, these only copy values and cannot write or read a network buffer.
 */
public class DataSerializers {
    public static final DataSerializer<Byte> BYTE = of(v -> v);
    public static final DataSerializer<Integer> VARINT = of(v -> v);
    public static final DataSerializer<Float> FLOAT = of(v -> v);
    public static final DataSerializer<String> STRING = of(v -> v);
    public static final DataSerializer<Boolean> BOOLEAN = of(v -> v);
    public static final DataSerializer<ItemStack> ITEM_STACK = of(ItemStack::copy);

    private static <T> DataSerializer<T> of(UnaryOperator<T> copy) {
        return new DataSerializer<T>() {
            @Override public DataParameter<T> createKey(int id) { return new DataParameter<>(id, this); }

            @Override public T copyValue(T value) { return copy.apply(value); }
        };
    }
}
