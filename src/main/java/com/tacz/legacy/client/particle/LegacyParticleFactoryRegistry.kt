package com.tacz.legacy.client.particle

import net.minecraft.client.Minecraft
import net.minecraft.client.particle.IParticleFactory
import net.minecraft.client.particle.Particle
import net.minecraftforge.fml.relauncher.Side
import net.minecraftforge.fml.relauncher.SideOnly

/** Registers the mod's particle factories with the client's particle manager. */
@SideOnly(Side.CLIENT)
object LegacyParticleFactoryRegistry {
    /** Particle id of a bullet hole: a dark mark that stays still for [BULLET_HOLE_TICKS] ticks and fades out. */
    const val BULLET_HOLE = 400
    private const val BULLET_HOLE_TICKS = 200

    fun register() {
        Minecraft.getMinecraft().effectRenderer.registerParticle(BULLET_HOLE, IParticleFactory { _, world, x, y, z, _, _, _, _ ->
            object : Particle(world, x, y, z) {
                init {
                    setRBGColorF(0.08f, 0.08f, 0.08f)
                    setMaxAge(BULLET_HOLE_TICKS)
                    particleScale = 0.6f
                }

                override fun onUpdate() {
                    if (particleAge++ >= particleMaxAge) setExpired()
                    // The last fifth of its life fades the mark out.
                    setAlphaF(((particleMaxAge - particleAge) / (particleMaxAge * 0.2f)).coerceIn(0f, 1f))
                }
            }
        })
    }
}
