// Stand-in for IAttribute (Minecraft 1.12.2): only what the mod uses.
package net.minecraft.entity.ai.attributes;

public interface IAttribute {
    String getName();

    double clampValue(double value);

    double getDefaultValue();
}
