// Stand-in for IAttributeInstance (Minecraft 1.12.2): only what the mod uses.
package net.minecraft.entity.ai.attributes;

import java.util.Collection;
import java.util.UUID;
import javax.annotation.Nullable;

public interface IAttributeInstance {
    IAttribute getAttribute();

    double getBaseValue();

    void setBaseValue(double value);

    Collection<AttributeModifier> getModifiers();

    @Nullable AttributeModifier getModifier(UUID id);

    boolean hasModifier(AttributeModifier modifier);

    void applyModifier(AttributeModifier modifier);

    void removeModifier(AttributeModifier modifier);

    void removeModifier(UUID id);

    void removeAllModifiers();

    double getAttributeValue();
}
