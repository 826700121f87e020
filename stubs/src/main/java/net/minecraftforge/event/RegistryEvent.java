// Stand-in for Forge's RegistryEvent (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraftforge.event;

import java.util.Collection;

import com.google.common.collect.ImmutableList;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.eventhandler.GenericEvent;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class RegistryEvent<T extends IForgeRegistryEntry<T>> extends GenericEvent<T> {
    RegistryEvent(Class<T> type) {
        super(type);
    }

    public static class Register<T extends IForgeRegistryEntry<T>> extends RegistryEvent<T> {
        private final IForgeRegistry<T> registry;

        public Register(ResourceLocation name, IForgeRegistry<T> registry) {
            super(registry.getRegistrySuperType());
            this.registry = registry;
        }

        public IForgeRegistry<T> getRegistry() {
            return registry;
        }
    }

    public static class MissingMappings<T extends IForgeRegistryEntry<T>> extends RegistryEvent<T> {
        private final ImmutableList<Mapping<T>> mappings;

        public MissingMappings(IForgeRegistry<T> registry, Collection<Mapping<T>> missing) {
            super(registry.getRegistrySuperType());
            this.mappings = ImmutableList.copyOf(missing);
        }

        public ImmutableList<Mapping<T>> getAllMappings() {
            return mappings;
        }

        public static class Mapping<T extends IForgeRegistryEntry<T>> {
            public final IForgeRegistry<T> registry;
            public final ResourceLocation key;
            public final int id;
            private Action action = Action.DEFAULT;
            private T target;

            public Mapping(IForgeRegistry<T> registry, ResourceLocation key, int id) {
                this.registry = registry;
                this.key = key;
                this.id = id;
            }

            public void remap(T target) {
                if (registry.getKey(target) == null) throw new IllegalArgumentException("Remap target is not registered: " + target);
                this.target = target;
                action = Action.REMAP;
            }

            public Action getAction() {
                return action;
            }

            public T getTarget() {
                return target;
            }
        }

        public enum Action {
            DEFAULT, IGNORE, WARN, FAIL, REMAP
        }
    }
}
