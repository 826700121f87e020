// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.entity;

import com.mojang.authlib.GameProfile;
import net.minecraft.world.World;

/** Another player as the client sees it; the server's tracker moves it. */
public class EntityOtherPlayerMP extends AbstractClientPlayer {
    public EntityOtherPlayerMP(World world, GameProfile profile) { super(world, profile); }
}
