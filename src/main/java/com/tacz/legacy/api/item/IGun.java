/*
 * Marks an item as a gun whose stacks carry a gun id. getIGunOrNull checks a stack for this.
 */
package com.tacz.legacy.api.item;

import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

import javax.annotation.Nullable;

/** A gun item: its stacks carry the pack gun id. */
public interface IGun {
    @Nullable
    static IGun getIGunOrNull(@Nullable ItemStack stack) {
        // A null or empty stack gives null before its item is looked at.
        if (stack == null || stack.isEmpty()) return null;
        return stack.getItem() instanceof IGun ? (IGun) stack.getItem() : null;
    }

    ResourceLocation getGunId(ItemStack gun);

    void setGunId(ItemStack gun, @Nullable ResourceLocation gunId);
}
