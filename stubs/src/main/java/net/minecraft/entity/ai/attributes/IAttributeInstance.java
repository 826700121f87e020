// Stand-in for IAttributeInstance (Minecraft 1.12.2): only what the mod uses.
package net.minecraft.entity.ai.attributes;

import java.util.UUID;
import javax.annotation.Nullable;

public interface IAttributeInstance {
    double getBaseValue();

    void setBaseValue(double value);

    @Nullable AttributeModifier getModifier(UUID id);

    void applyModifier(AttributeModifier modifier);

    void removeModifier(UUID id);

    double getAttributeValue();
}
