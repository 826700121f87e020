// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.item.crafting;

import com.google.common.base.Predicate;
import java.util.Arrays;
import net.minecraft.item.ItemStack;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient();

    private final ItemStack[] matchingStacks;

    protected Ingredient(ItemStack... stacks) { this.matchingStacks = stacks; }

    public static Ingredient fromStacks(ItemStack... stacks) {
        // This stub drops empty stacks, unlike Minecraft's fromStacks, which keeps the whole array
        // when any stack is non-empty.
        ItemStack[] kept = Arrays.stream(stacks).filter(s -> !s.isEmpty()).toArray(ItemStack[]::new);
        return kept.length == 0 ? EMPTY : new Ingredient(kept);
    }

    public ItemStack[] getMatchingStacks() { return matchingStacks; }

    @Override public boolean apply(ItemStack stack) {
        if (stack == null) return false;
        if (matchingStacks.length == 0) return stack.isEmpty();
        for (ItemStack s : matchingStacks)
            if (s.getItem() == stack.getItem() && (s.getMetadata() == 32767 || s.getMetadata() == stack.getMetadata())) return true;
        return false;
    }
}
