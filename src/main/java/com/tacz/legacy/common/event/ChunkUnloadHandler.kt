/*
 * On the server, when a chunk unloads, marks every kinetic bullet and drone entity stored in that
 * chunk as dead.
 */
package com.tacz.legacy.common.event

import com.tacz.legacy.common.entity.EntityDrone
import com.tacz.legacy.common.entity.EntityKineticBullet
import net.minecraftforge.event.world.ChunkEvent
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent

object ChunkUnloadHandler {
    @SubscribeEvent
    fun onChunkUnload(event: ChunkEvent.Unload) {
        val world = event.world
        if (world.isRemote) return
        // entityLists holds one list per vertical section of the chunk.
        for (entityList in event.chunk.entityLists) {
            val iter = entityList.iterator()
            while (iter.hasNext()) {
                val entity = iter.next()
                if (entity is EntityKineticBullet || entity is EntityDrone) {
                    // setDead only flags the entity, so the list is not changed while it is being
                    // iterated.
                    entity.setDead()
                }
            }
        }
    }
}
