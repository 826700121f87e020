// Stand-in for Forge's AttackEntityEvent (Minecraft 1.12.2 / Forge): only what the mod uses.
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.common.eventhandler.Cancelable;

@Cancelable
public class AttackEntityEvent extends PlayerEvent {
    public AttackEntityEvent(EntityPlayer player, Entity target) {
        super(player);
    }
}
