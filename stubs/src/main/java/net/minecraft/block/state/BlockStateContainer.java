// Stand-in for BlockStateContainer (Minecraft 1.12.2): only what the mod uses.
package net.minecraft.block.state;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;

public class BlockStateContainer {
    private final Block block;
    private final IBlockState baseState;

    public BlockStateContainer(Block block, IProperty<?>... properties) {
        this.block = block;
        Map<IProperty<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (IProperty<?> p : properties) values.put(p, p.getAllowedValues().iterator().next());
        this.baseState = new StateImplementation(block, values);
    }

    public IBlockState getBaseState() { return baseState; }

    public static class StateImplementation implements IBlockState {
        private final Block block;
        private final Map<IProperty<?>, Comparable<?>> values;

        protected StateImplementation(Block block, Map<IProperty<?>, Comparable<?>> values) {
            this.block = block;
            this.values = Collections.unmodifiableMap(values);
        }

        @Override public Block getBlock() { return block; }

        @Override public Map<IProperty<?>, Comparable<?>> getProperties() { return values; }

        @Override
        public <T extends Comparable<T>> T getValue(IProperty<T> property) {
            if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot get property " + property.getName() + " of " + block);
            @SuppressWarnings("unchecked") T v = (T) values.get(property);
            return v;
        }

        @Override
        public <T extends Comparable<T>, V extends T> IBlockState withProperty(IProperty<T> property, V value) {
            if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property.getName() + " of " + block);
            if (!property.getAllowedValues().contains(value)) throw new IllegalArgumentException(value + " is not allowed for " + property.getName());
            Map<IProperty<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
            copy.put(property, value);
            return new StateImplementation(block, copy);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof StateImplementation && ((StateImplementation) o).block == block && ((StateImplementation) o).values.equals(values);
        }

        @Override public int hashCode() { return Objects.hash(System.identityHashCode(block), values); }

        @Override public String toString() { return block + (values.isEmpty() ? "" : values.toString()); }
    }
}
