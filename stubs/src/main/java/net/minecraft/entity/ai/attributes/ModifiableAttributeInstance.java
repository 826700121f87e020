// Stand-in for ModifiableAttributeInstance (Minecraft 1.12.2): only what the mod uses.
package net.minecraft.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import javax.annotation.Nullable;

/**
 * Combines modifiers in the game's order: flat additions, then percentages of that sum, then
 * multipliers, then clamping. Unlike the game, it recomputes on every call and reports no change
 * to an attribute map.
 */
public class ModifiableAttributeInstance implements IAttributeInstance {
    private final IAttribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public ModifiableAttributeInstance(IAttribute attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.getDefaultValue();
    }

    @Override public double getBaseValue() { return baseValue; }

    @Override public void setBaseValue(double value) { baseValue = value; }

    @Override @Nullable public AttributeModifier getModifier(UUID id) { return modifiers.get(id); }

    @Override
    public void applyModifier(AttributeModifier modifier) {
        if (modifiers.containsKey(modifier.getID())) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        modifiers.put(modifier.getID(), modifier);
    }

    @Override public void removeModifier(UUID id) { modifiers.remove(id); }

    @Override
    public double getAttributeValue() {
        double value = baseValue;
        for (AttributeModifier m : modifiers.values()) if (m.getOperation() == 0) value += m.getAmount();
        double total = value;
        for (AttributeModifier m : modifiers.values()) if (m.getOperation() == 1) total += value * m.getAmount();
        for (AttributeModifier m : modifiers.values()) if (m.getOperation() == 2) total *= 1.0 + m.getAmount();
        return attribute.clampValue(total);
    }
}
