// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.creativetab;

import java.util.Arrays;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public abstract class CreativeTabs {
    /**
     * Starts empty, so search gets index 0; Minecraft starts with twelve built-in tabs, search at
     * index 5.
     */
    public static CreativeTabs[] CREATIVE_TAB_ARRAY = new CreativeTabs[0];
    public static final CreativeTabs SEARCH = new CreativeTabs("search") {
        // Empty icon here, where Minecraft's search tab shows a compass.
        @Override public ItemStack getTabIconItem() { return ItemStack.EMPTY; }
    };

    private final int index;
    private final String tabLabel;
    private ItemStack iconItemStack = ItemStack.EMPTY;

    public CreativeTabs(String label) { this(CREATIVE_TAB_ARRAY.length, label); }

    public CreativeTabs(int index, String label) {
        if (index >= CREATIVE_TAB_ARRAY.length) CREATIVE_TAB_ARRAY = Arrays.copyOf(CREATIVE_TAB_ARRAY, index + 1);
        CREATIVE_TAB_ARRAY[index] = this;
        this.index = index;
        this.tabLabel = label;
    }

    public String getTabLabel() { return tabLabel; }

    public abstract ItemStack getTabIconItem();

    public ItemStack getIconItemStack() {
        if (iconItemStack.isEmpty()) iconItemStack = getTabIconItem();
        return iconItemStack;
    }

    public void displayAllRelevantItems(NonNullList<ItemStack> items) {
        for (Item item : ForgeRegistries.ITEMS) item.getSubItems(this, items);
    }
}
