// Stand-in for PlayerAnimator's AbstractModifier (Minecraft 1.12.2 / PlayerAnimator): only what the mod uses.
package dev.kosmx.playerAnim.api.layered.modifier;

import dev.kosmx.playerAnim.api.layered.AnimationContainer;
import dev.kosmx.playerAnim.api.layered.IAnimation;

public abstract class AbstractModifier extends AnimationContainer<IAnimation> {
    public AbstractModifier() {
        super(null);
    }
}
