package com.tacz.legacy.common.registry

import com.tacz.legacy.common.entity.EntityDrone
import com.tacz.legacy.common.entity.EntityFpvDrone
import com.tacz.legacy.common.entity.EntityGrenade
import com.tacz.legacy.common.entity.EntityKineticBullet
import net.minecraft.entity.Entity
import net.minecraft.util.ResourceLocation
import net.minecraftforge.event.RegistryEvent
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent
import net.minecraftforge.fml.common.registry.EntityEntry
import net.minecraftforge.fml.common.registry.EntityEntryBuilder

/** Registers the mod's entities, each with its tracking range, update interval and velocity sync. */
object EntityRegisterer {
    @SubscribeEvent
    fun onRegister(event: RegistryEvent.Register<EntityEntry>) {
        // The spawn data carries the bullet's full motion; the host's velocity packets would cut it to 3.9 a tick per axis.
        event.registry.register(entry(EntityKineticBullet::class.java, "bullet", 0, 64, 1, false))
        event.registry.register(entry(EntityDrone::class.java, "drone", 1, 80, 1, true))
        // Piloted from far away (EntityFpvDrone.MAX_RANGE), so it is tracked that far.
        event.registry.register(entry(EntityFpvDrone::class.java, "fpv_drone", 2, 128, 1, true))
        // The grenade ignores velocity packets on the client, so none are sent.
        event.registry.register(entry(EntityGrenade::class.java, "grenade", 3, 64, 1, false))
    }

    private fun <E : Entity> entry(
        type: Class<E>,
        path: String,
        networkId: Int,
        range: Int,
        interval: Int,
        velocityUpdates: Boolean,
    ): EntityEntry = EntityEntryBuilder.create<E>()
        .entity(type)
        .id(ResourceLocation("tacz", path), networkId)
        .name("tacz.$path")
        .tracker(range, interval, velocityUpdates)
        .build()
}
