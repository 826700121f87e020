// Stand-in for Forge's EnumHelper (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraftforge.common.util;

import javax.annotation.Nullable;

import net.minecraft.item.ItemArmor;
import net.minecraft.util.SoundEvent;

public class EnumHelper {
    /** A new armour material (the stand-in ArmorMaterial is a class, so no enum patching is needed). */
    @Nullable
    public static ItemArmor.ArmorMaterial addArmorMaterial(String name, String textureName, int durability, int[] reductionAmounts,
                                                           int enchantability, SoundEvent soundOnEquip, float toughness) {
        return new ItemArmor.ArmorMaterial(name, textureName, durability, reductionAmounts, enchantability, soundOnEquip, toughness);
    }
}
