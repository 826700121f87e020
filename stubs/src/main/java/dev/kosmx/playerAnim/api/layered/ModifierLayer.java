// Stand-in for PlayerAnimator's ModifierLayer (Minecraft 1.12.2 / PlayerAnimator): only what the mod uses.
package dev.kosmx.playerAnim.api.layered;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractModifier;
import dev.kosmx.playerAnim.core.util.Vec3f;

public class ModifierLayer<T extends IAnimation> implements IAnimation {
    private final List<AbstractModifier> modifiers = new ArrayList<>();
    @Nullable
    private T animation;

    public ModifierLayer() {
        this(null);
    }

    public ModifierLayer(@Nullable T animation, AbstractModifier... modifiers) {
        this.animation = animation;
        for (AbstractModifier m : modifiers) this.modifiers.add(m);
        relink();
    }

    @Nullable
    public T getAnimation() {
        return animation;
    }

    public void setAnimation(@Nullable T animation) {
        this.animation = animation;
        relink();
    }

    public void replaceAnimationWithFade(AbstractFadeModifier fadeModifier, @Nullable T newAnimation) {
        if (animation != null && animation.isActive()) {
            fadeModifier.setBeginAnimation(animation);
            modifiers.add(fadeModifier);
        }
        setAnimation(newAnimation);
    }

    public void addModifier(AbstractModifier modifier, int idx) {
        modifiers.add(idx, modifier);
        relink();
    }

    public void addModifierLast(AbstractModifier modifier) {
        addModifier(modifier, modifiers.size());
    }

    @Override
    public boolean isActive() {
        IAnimation head = head();
        return head != null && head.isActive();
    }

    @Override
    public void tick() {
        IAnimation head = head();
        if (head != null) head.tick();
        if (modifiers.removeIf(m -> m instanceof AbstractFadeModifier && ((AbstractFadeModifier) m).isFinished())) relink();
    }

    @Override
    public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value0) {
        IAnimation head = head();
        return head == null || !head.isActive() ? value0 : head.get3DTransform(modelName, type, tickDelta, value0);
    }

    @Nullable
    private IAnimation head() {
        return modifiers.isEmpty() ? animation : modifiers.get(0);
    }

    private void relink() {
        for (int i = 0; i < modifiers.size(); i++) {
            modifiers.get(i).setAnim(i + 1 < modifiers.size() ? modifiers.get(i + 1) : animation);
        }
    }
}
