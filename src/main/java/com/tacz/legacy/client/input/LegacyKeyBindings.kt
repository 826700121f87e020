package com.tacz.legacy.client.input

import net.minecraft.client.settings.KeyBinding
import net.minecraftforge.fml.client.registry.ClientRegistry
import org.lwjgl.input.Keyboard

/** The mod's keys; the attack and use keys of the game fire and aim a held gun. */
object LegacyKeyBindings {
    private const val CATEGORY = "key.categories.tacz"

    val RELOAD = KeyBinding("key.tacz.reload.desc", Keyboard.KEY_R, CATEGORY)
    val FIRE_SELECT = KeyBinding("key.tacz.fire_select.desc", Keyboard.KEY_G, CATEGORY)
    val INSPECT = KeyBinding("key.tacz.inspect.desc", Keyboard.KEY_H, CATEGORY)
    val MELEE = KeyBinding("key.tacz.melee.desc", Keyboard.KEY_V, CATEGORY)
    /** Read by FpvClientHandler while piloting; its own key, so that no inspect press is left waiting for it. */
    val FPV_RETURN = KeyBinding("key.tacz.fpv_return.desc", Keyboard.KEY_B, CATEGORY)

    fun registerAll() {
        listOf(RELOAD, FIRE_SELECT, INSPECT, MELEE, FPV_RETURN).forEach { ClientRegistry.registerKeyBinding(it) }
    }
}
