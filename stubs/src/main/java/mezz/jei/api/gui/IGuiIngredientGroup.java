// Stand-in for JEI's IGuiIngredientGroup (Minecraft 1.12.2 / JEI): only what the mod uses.
package mezz.jei.api.gui;

import java.util.List;
import javax.annotation.Nullable;

public interface IGuiIngredientGroup<T> {
    /** Places slot {@code slotIndex} at (xPosition, yPosition) as an input or an output. */
    void init(int slotIndex, boolean input, int xPosition, int yPosition);

    /** The alternatives the slot cycles through (null or empty: an empty slot). */
    void set(int slotIndex, @Nullable List<T> ingredients);
}
