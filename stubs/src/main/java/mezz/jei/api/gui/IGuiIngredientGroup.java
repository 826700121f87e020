// Stand-in for JEI's IGuiIngredientGroup (Minecraft 1.12.2 / JEI): only what the mod uses.
package mezz.jei.api.gui;

import java.util.List;
import javax.annotation.Nullable;

public interface IGuiIngredientGroup<T> {
    void init(int slotIndex, boolean input, int xPosition, int yPosition);

    void set(int slotIndex, @Nullable List<T> ingredients);
}
