// Stand-in for JEI's ISubtypeRegistry (Minecraft 1.12.2 / JEI): only what the mod uses.
package mezz.jei.api;

import java.util.function.Function;
import javax.annotation.Nullable;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public interface ISubtypeRegistry {
    void registerSubtypeInterpreter(Item item, ISubtypeInterpreter interpreter);

    @FunctionalInterface
    interface ISubtypeInterpreter extends Function<ItemStack, String> {
        @Override
        @Nullable
        String apply(ItemStack itemStack);
    }
}
