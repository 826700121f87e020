// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.world.World;

public class WorldClient extends World {
    public WorldClient(NetHandlerPlayClient netHandler, int dimension) {
        super(true, dimension);
    }

    public void addEntityToWorld(int entityID, Entity entity) {
        Entity old = getEntityByID(entityID);
        if (old != null) removeEntity(old);
        entity.setEntityId(entityID);
        spawnEntity(entity);
    }

    public Entity removeEntityFromWorld(int entityID) {
        Entity entity = getEntityByID(entityID);
        if (entity != null) removeEntity(entity);
        return entity;
    }

    @Override
    public void func_184148_a(EntityPlayer player, double x, double y, double z, SoundEvent sound, SoundCategory category, float volume, float pitch) {
        if (player == Minecraft.getMinecraft().field_71439_g) playSound(x, y, z, sound, category, volume, pitch, false);
    }

    @Override
    public void playSound(double x, double y, double z, SoundEvent sound, SoundCategory category, float volume, float pitch, boolean distanceDelay) {
        // distanceDelay is ignored; Minecraft delays a far sound by its distance when it is set.
        Minecraft.getMinecraft().getSoundHandler().playSound(new PositionedSoundRecord(sound, category, volume, pitch, (float) x, (float) y, (float) z));
    }
}
