// Stand-in for Forge's ModelLoader (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraftforge.client.model;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;

import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.item.Item;

public class ModelLoader {
    private static final Map<Item, Map<Integer, ModelResourceLocation>> customModels = new HashMap<>();

    public static synchronized void setCustomModelResourceLocation(Item item, int metadata, ModelResourceLocation model) {
        customModels.computeIfAbsent(item, i -> new HashMap<>()).put(metadata, model);
    }

    /** Stand-in only: the model location set for an item and metadata, for the client's item models. */
    @Nullable
    public static synchronized ModelResourceLocation getCustomModelResourceLocation(Item item, int metadata) {
        Map<Integer, ModelResourceLocation> byMeta = customModels.get(item);
        return byMeta == null ? null : byMeta.get(metadata);
    }
}
