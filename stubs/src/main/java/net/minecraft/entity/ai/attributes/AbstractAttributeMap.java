// Stand-in for AbstractAttributeMap (Minecraft 1.12.2): only what the mod uses.
package net.minecraft.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;

/**
 * Concrete here, making ModifiableAttributeInstance directly; the game's class is abstract and
 * leaves instance creation to subclasses.
 */
public class AbstractAttributeMap {
    private final Map<String, IAttributeInstance> instances = new LinkedHashMap<>();

    public IAttributeInstance registerAttribute(IAttribute attribute) {
        if (instances.containsKey(attribute.getName())) throw new IllegalArgumentException("Attribute is already registered!");
        IAttributeInstance instance = new ModifiableAttributeInstance(attribute);
        instances.put(attribute.getName(), instance);
        return instance;
    }

    @Nullable public IAttributeInstance getAttributeInstance(IAttribute attribute) { return instances.get(attribute.getName()); }
}
