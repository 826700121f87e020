package com.tacz.legacy.client.resource

import com.tacz.legacy.client.model.BedrockAnimatedModel
import com.tacz.legacy.client.model.functional.LeftHandRender
import com.tacz.legacy.client.model.functional.RightHandRender
import com.tacz.legacy.client.resource.pojo.display.gun.GunDisplay
import net.minecraft.util.ResourceLocation

/**
 * A loaded gun display: the file's values with its model built (null when the model is missing or
 * broken) and its texture resolved. The player's arms are attached to the model's hand bones.
 */
class GunDisplayInstance(
    private val display: GunDisplay,
    val model: BedrockAnimatedModel?,
    /** The texture to bind for the model (`textures/<path>.png` of the display's texture id). */
    val texture: ResourceLocation?,
) {
    val is3rdFixedHand: Boolean get() = display.is3rdFixedHand()

    init {
        model?.setFunctionalRenderer(BedrockAnimatedModel.LEFT_HAND_BONE, LeftHandRender(model).apply { setGunTexture(texture) })
        model?.setFunctionalRenderer(BedrockAnimatedModel.RIGHT_HAND_BONE, RightHandRender(model).apply { setGunTexture(texture) })
    }

    /** The sound event id the display gives for this key (shoot, reload_empty, …), or null. */
    fun getSound(name: String): ResourceLocation? = display.sounds[name]
}
