// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.util;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class ClassInheritanceMultiMap<T> extends AbstractSet<T> {
    private final Set<T> values = new LinkedHashSet<>();

    public ClassInheritanceMultiMap(Class<T> baseClass) {}

    @Override public boolean add(T value) { return values.add(value); }
    @Override public boolean remove(Object value) { return values.remove(value); }
    @Override public boolean contains(Object value) { return values.contains(value); }
    @Override public int size() { return values.size(); }

    /**
     * Iterates over a copy, so removing entries mid-loop cannot throw, unlike Minecraft's live
     * iterator.
     */
    @Override public Iterator<T> iterator() { return new ArrayList<>(values).iterator(); }
}
