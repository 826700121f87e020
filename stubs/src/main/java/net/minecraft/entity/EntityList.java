// Stand-in for EntityList (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraft.entity;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

public class EntityList {
    private static final Map<Class<? extends Entity>, ResourceLocation> KEYS = new HashMap<>();
    private static final Map<ResourceLocation, Class<? extends Entity>> CLASSES = new HashMap<>();
    private static final Map<Class<? extends Entity>, String> NAMES = new HashMap<>();

    /** Stand-in: registers an entity class under its key and (translation) name. */
    public static void register(ResourceLocation key, Class<? extends Entity> clazz, String name) {
        KEYS.put(clazz, key);
        CLASSES.put(key, clazz);
        NAMES.put(clazz, name);
    }

    @Nullable public static ResourceLocation func_191301_a(Entity entity) { return getKey(entity.getClass()); }

    @Nullable public static ResourceLocation getKey(Entity entity) { return func_191301_a(entity); }

    @Nullable public static ResourceLocation getKey(Class<? extends Entity> clazz) { return KEYS.get(clazz); }

    @Nullable public static String getEntityString(Entity entity) { return NAMES.get(entity.getClass()); }

    @Nullable
    public static Entity newEntity(@Nullable Class<? extends Entity> clazz, World world) {
        if (clazz == null) return null;
        try {
            return clazz.getConstructor(World.class).newInstance(world);
        } catch (ReflectiveOperationException e) {
            // A failing constructor throws here; Minecraft's newEntity prints the error and
            // returns null.
            throw new IllegalStateException("Cannot create entity " + clazz.getName(), e);
        }
    }

    @Nullable
    public static Entity createEntityByIDFromName(ResourceLocation key, World world) { return newEntity(CLASSES.get(key), world); }

    @Nullable
    public static Entity createEntityFromNBT(NBTTagCompound tag, World world) {
        Entity entity = createEntityByIDFromName(new ResourceLocation(tag.getString("id")), world);
        // A read failure propagates here; Minecraft catches it, logs it and returns null.
        if (entity != null) entity.readFromNBT(tag);
        return entity;
    }
}
