// Stand-in for PlayerAnimator's PlayerAnimationAccess (Minecraft 1.12.2 / PlayerAnimator): only what the mod uses.
package dev.kosmx.playerAnim.minecraftApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public final class PlayerAnimationAccess {
    /** The players' stacks, ticked each client tick; each player holds its own (a new entity with the same id too). */
    private static final Set<AnimationStack> stacks = Collections.newSetFromMap(new WeakHashMap<>());
    private static boolean hooked;

    private PlayerAnimationAccess() {
    }

    /**
     * Here the stack is made on first call or on joining the world; PlayerAnimator instead returns
     * the stack each player gets when constructed, and throws IllegalArgumentException for a
     * player without one.
     */
    public static AnimationStack getPlayerAnimLayer(AbstractClientPlayer player) {
        ensureHooked();
        synchronized (stacks) {
            if (player.animationStack == null) stacks.add(player.animationStack = new AnimationStack());
            return player.animationStack;
        }
    }

    static synchronized void ensureHooked() {
        if (hooked) return;
        hooked = true;
        MinecraftForge.EVENT_BUS.register(new PlayerAnimationAccess());
    }

    @SubscribeEvent
    public void onJoin(EntityJoinWorldEvent event) {
        if (!(event.getEntity() instanceof AbstractClientPlayer)) return;
        AbstractClientPlayer player = (AbstractClientPlayer) event.getEntity();
        AnimationStack stack = new AnimationStack();
        synchronized (stacks) {
            if (player.animationStack != null) return;
            stacks.add(player.animationStack = stack);
        }
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.prepareAnimations(player, stack);
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.START) return;
        List<AnimationStack> all;
        synchronized (stacks) {
            all = new ArrayList<>(stacks);
        }
        for (AnimationStack s : all) s.tick();
    }
}
