// Stand-in for JEI's runtime (Minecraft 1.12.2 / JEI): plays JEI's part for tests; not part of JEI's API.
package mezz.jei;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;

import mezz.jei.api.IGuiHelper;
import mezz.jei.api.IJeiHelpers;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.IModRegistry;
import mezz.jei.api.ISubtypeRegistry;
import mezz.jei.api.gui.IDrawable;
import mezz.jei.api.gui.IDrawableStatic;
import mezz.jei.api.gui.IGuiItemStackGroup;
import mezz.jei.api.gui.IRecipeLayout;
import mezz.jei.api.ingredients.IIngredients;
import mezz.jei.api.recipe.IIngredientType;
import mezz.jei.api.recipe.IRecipeCategory;
import mezz.jei.api.recipe.IRecipeWrapper;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/**
 * One object serves as subtype registry, mod registry, helpers and GUI helper, unlike JEI, whose
 * helpers are separate objects; nothing is drawn, and each registration is only recorded in the
 * public maps for tests to read.
 */
public class JeiRuntimeStandIn implements ISubtypeRegistry, IModRegistry, IJeiHelpers, IGuiHelper {
    public final Map<Item, ISubtypeInterpreter> subtypeInterpreters = new LinkedHashMap<>();
    public final Map<String, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    public final Map<String, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<String, List<Object>> catalysts = new LinkedHashMap<>();

    public static JeiRuntimeStandIn run(IModPlugin... plugins) {
        JeiRuntimeStandIn jei = new JeiRuntimeStandIn();
        for (IModPlugin p : plugins) p.registerItemSubtypes(jei);
        for (IModPlugin p : plugins) p.register(jei);
        return jei;
    }

    @Override
    public void registerSubtypeInterpreter(Item item, ISubtypeInterpreter interpreter) {
        if (subtypeInterpreters.containsKey(item)) throw new IllegalArgumentException("An interpreter is already registered for " + item);
        subtypeInterpreters.put(item, interpreter);
    }

    @Override
    public void addRecipeCategories(IRecipeCategory... recipeCategories) {
        for (IRecipeCategory<?> c : recipeCategories) {
            if (categories.containsKey(c.getUid())) throw new IllegalArgumentException("Duplicate recipe category uid " + c.getUid());
            categories.put(c.getUid(), c);
        }
    }

    @Override
    public IJeiHelpers getJeiHelpers() {
        return this;
    }

    @Override
    public void addRecipes(Collection<?> recipeList, String recipeCategoryUid) {
        recipes.computeIfAbsent(recipeCategoryUid, k -> new ArrayList<>()).addAll(recipeList);
    }

    @Override
    public void addRecipeCatalyst(Object catalystIngredient, String... recipeCategoryUids) {
        for (String uid : recipeCategoryUids) catalysts.computeIfAbsent(uid, k -> new ArrayList<>()).add(catalystIngredient);
    }

    @Override
    public IGuiHelper getGuiHelper() {
        return this;
    }

    @Override
    public IDrawableStatic createBlankDrawable(int width, int height) {
        return new Drawable(width, height, null);
    }

    @Override
    public <V> IDrawable createDrawableIngredient(V ingredient) {
        // Always 16 by 16 here, and the drawable draws nothing.
        return new Drawable(16, 16, ingredient);
    }

    /**
     * Not part of JEI: builds the recipe at the given index of a category the way JEI does for
     * display, with the wrapper's ingredients first and then setRecipe, into a layout that only
     * records slots; an unknown category throws here, and a bad index throws from List.get.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Layout layout(String categoryUid, int index) {
        IRecipeCategory category = categories.get(categoryUid);
        if (category == null) throw new IllegalArgumentException("No recipe category " + categoryUid);
        IRecipeWrapper wrapper = (IRecipeWrapper) recipes.getOrDefault(categoryUid, Collections.emptyList()).get(index);
        Ingredients ingredients = new Ingredients();
        wrapper.getIngredients(ingredients);
        Layout layout = new Layout();
        category.setRecipe(layout, wrapper, ingredients);
        return layout;
    }

    public static class Drawable implements IDrawableStatic {
        public final int width;
        public final int height;
        @Nullable
        public final Object ingredient;

        Drawable(int width, int height, @Nullable Object ingredient) {
            this.width = width;
            this.height = height;
            this.ingredient = ingredient;
        }
    }

    public static class Ingredients implements IIngredients {
        private final Map<IIngredientType<?>, List<? extends List<?>>> inputs = new HashMap<>();
        private final Map<IIngredientType<?>, List<? extends List<?>>> outputs = new HashMap<>();

        @Override
        public <T> void setInputLists(IIngredientType<T> ingredientType, List<List<T>> inputLists) {
            inputs.put(ingredientType, inputLists);
        }

        @Override
        public <T> void setOutput(IIngredientType<T> ingredientType, T output) {
            outputs.put(ingredientType, Collections.singletonList(Collections.singletonList(output)));
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> List<List<T>> getInputs(IIngredientType<T> ingredientType) {
            return (List<List<T>>) inputs.getOrDefault(ingredientType, Collections.emptyList());
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> List<List<T>> getOutputs(IIngredientType<T> ingredientType) {
            return (List<List<T>>) outputs.getOrDefault(ingredientType, Collections.emptyList());
        }
    }

    public static class Layout implements IRecipeLayout, IGuiItemStackGroup {
        public final Map<Integer, Slot> slots = new LinkedHashMap<>();

        @Override
        public IGuiItemStackGroup getItemStacks() {
            return this;
        }

        @Override
        public void init(int slotIndex, boolean input, int xPosition, int yPosition) {
            slots.put(slotIndex, new Slot(input, xPosition, yPosition));
        }

        @Override
        public void set(int slotIndex, @Nullable List<ItemStack> ingredients) {
            Slot slot = slots.get(slotIndex);
            if (slot == null) throw new IllegalStateException("Slot " + slotIndex + " was not initialised");
            slot.stacks = ingredients == null ? Collections.emptyList() : new ArrayList<>(ingredients);
        }

    }

    public static class Slot {
        public final boolean input;
        public final int x;
        public final int y;
        public List<ItemStack> stacks = Collections.emptyList();

        Slot(boolean input, int x, int y) {
            this.input = input;
            this.x = x;
            this.y = y;
        }
    }
}
