// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.entity;

import com.mojang.authlib.GameProfile;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

public abstract class AbstractClientPlayer extends EntityPlayer {
    private static final ResourceLocation STEVE = new ResourceLocation("textures/entity/steve.png");
    private static final ResourceLocation ALEX = new ResourceLocation("textures/entity/alex.png");

    /** PlayerAnimator's stack of this player, kept on the entity as that library keeps it. */
    public dev.kosmx.playerAnim.api.layered.AnimationStack animationStack;

    public AbstractClientPlayer(World world, GameProfile profile) { super(world, profile); }

    public ResourceLocation func_110306_p() { return "slim".equals(getSkinType()) ? ALEX : STEVE; }

    public ResourceLocation getLocationSkin() { return func_110306_p(); }

    public String getSkinType() { return (getUniqueID().hashCode() & 1) == 0 ? "default" : "slim"; }
}
