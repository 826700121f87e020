// Stand-in for RangedAttribute (Minecraft 1.12.2): only what the mod uses.
package net.minecraft.entity.ai.attributes;

import javax.annotation.Nullable;

/**
 * Unlike the game, the parent is dropped and the default is not checked against the bounds.
 */
public class RangedAttribute implements IAttribute {
    private final String name;
    private final double defaultValue;
    private final double minimumValue;
    private final double maximumValue;

    public RangedAttribute(@Nullable IAttribute parent, String name, double defaultValue, double minimumValue, double maximumValue) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.minimumValue = minimumValue;
        this.maximumValue = maximumValue;
    }

    @Override public String getName() { return name; }

    @Override public double getDefaultValue() { return defaultValue; }

    @Override public double clampValue(double value) { return Math.max(minimumValue, Math.min(maximumValue, value)); }
}
