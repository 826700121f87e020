// Stand-in for PlayerAnimator's LeftHandedHelperModifier (Minecraft 1.12.2 / PlayerAnimator): only what the mod uses.
package dev.kosmx.playerAnim.minecraftApi.layers;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractModifier;
import dev.kosmx.playerAnim.core.util.Vec3f;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumHandSide;

public class LeftHandedHelperModifier extends AbstractModifier {
    private final EntityPlayer player;

    public LeftHandedHelperModifier(EntityPlayer player) {
        this.player = player;
    }

    @Override
    public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value0) {
        if (player.getPrimaryHand() != EnumHandSide.LEFT) return super.get3DTransform(modelName, type, tickDelta, value0);
        String mirrored = modelName.startsWith("left") ? "right" + modelName.substring(4)
                : modelName.startsWith("right") ? "left" + modelName.substring(5) : modelName;
        return mirror(super.get3DTransform(mirrored, type, tickDelta, mirror(value0, type)), type);
    }

    private static Vec3f mirror(Vec3f v, TransformType type) {
        return type == TransformType.ROTATION ? new Vec3f(v.getX(), -v.getY(), -v.getZ()) : new Vec3f(-v.getX(), v.getY(), v.getZ());
    }
}
