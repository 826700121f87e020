// Stand-in for PlayerAnimator's PlayerAnimationFactory (Minecraft 1.12.2 / PlayerAnimator): only what the mod uses.
package dev.kosmx.playerAnim.minecraftApi;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.util.ResourceLocation;

@FunctionalInterface
public interface PlayerAnimationFactory {
    FactoryHolder ANIMATION_DATA_FACTORY = new FactoryHolder();

    @Nullable
    IAnimation invoke(AbstractClientPlayer player);

    class FactoryHolder {
        private final List<Entry> factories = new ArrayList<>();

        /**
         * The id is ignored in this stub; PlayerAnimator also keeps each factory's layer under its
         * id, so getPlayerAssociatedData can look it up later.
         */
        public synchronized void registerFactory(@Nullable ResourceLocation id, int priority, PlayerAnimationFactory factory) {
            PlayerAnimationAccess.ensureHooked();
            factories.add(new Entry(priority, factory));
        }

        /** Stand-in only: adds every factory's layer to a new player's stack. */
        public void prepareAnimations(AbstractClientPlayer player, AnimationStack stack) {
            List<Entry> copy;
            synchronized (this) {
                copy = new ArrayList<>(factories);
            }
            for (Entry e : copy) {
                IAnimation layer = e.factory.invoke(player);
                if (layer != null) stack.addAnimLayer(e.priority, layer);
            }
        }

        private static final class Entry {
            final int priority;
            final PlayerAnimationFactory factory;

            Entry(int priority, PlayerAnimationFactory factory) {
                this.priority = priority;
                this.factory = factory;
            }
        }
    }
}
