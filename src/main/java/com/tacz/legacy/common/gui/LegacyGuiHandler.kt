/*
 * Maps GUI ids to GUIs. On the server, getServerGuiElement builds the matching container from the
 * id and block coordinates. On the client, the proxy builds the element from the same arguments.
 * An unknown id yields null.
 */
package com.tacz.legacy.common.gui

import com.tacz.legacy.TACZLegacy
import com.tacz.legacy.common.inventory.AmmoBoxContainer
import com.tacz.legacy.common.inventory.ChunkLoaderContainer
import com.tacz.legacy.common.inventory.GunSmithTableContainer
import net.minecraft.entity.player.EntityPlayer
import net.minecraft.util.math.BlockPos
import net.minecraft.world.World
import net.minecraftforge.fml.common.network.IGuiHandler

object LegacyGuiHandler : IGuiHandler {
    override fun getServerGuiElement(id: Int, player: EntityPlayer, world: World, x: Int, y: Int, z: Int): Any? {
        val pos = BlockPos(x, y, z)
        return when (id) {
            LegacyGuiIds.GUN_SMITH_TABLE -> GunSmithTableContainer(player.inventory, world, pos)
            // The ammo box ignores the coordinates and binds to the player's main-hand stack
            // instead.
            LegacyGuiIds.AMMO_BOX -> AmmoBoxContainer(player.inventory, player)
            LegacyGuiIds.CHUNK_LOADER -> ChunkLoaderContainer(player.inventory, world, pos)
            else -> null
        }
    }

    override fun getClientGuiElement(id: Int, player: EntityPlayer, world: World, x: Int, y: Int, z: Int): Any? {
        return TACZLegacy.proxy.createClientGuiElement(id, player, world, BlockPos(x, y, z))
    }
}
