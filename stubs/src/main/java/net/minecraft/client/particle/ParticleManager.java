// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class ParticleManager {
    protected World world;
    private final Map<Integer, IParticleFactory> particleTypes = new HashMap<>();
    /** Stand-in: the particles alive now, oldest first. */
    public final List<Particle> particles = new ArrayList<>();

    public ParticleManager(World world, TextureManager textureManager) { this.world = world; }

    public void registerParticle(int id, IParticleFactory factory) { particleTypes.put(id, factory); }

    public void addEffect(Particle effect) {
        // Added at once with no limit; Minecraft queues new particles until the next update and
        // caps each layer at 16384.
        if (effect != null) particles.add(effect);
    }

    public Particle spawnEffectParticle(int particleId, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, int... parameters) {
        IParticleFactory factory = particleTypes.get(particleId);
        if (factory == null) return null;
        Particle particle = factory.createParticle(particleId, world, x, y, z, xSpeed, ySpeed, zSpeed, parameters);
        addEffect(particle);
        return particle;
    }

    public void updateEffects() {
        for (Particle particle : new ArrayList<>(particles)) {
            particle.onUpdate();
            if (!particle.isAlive()) particles.remove(particle);
        }
    }

    public void renderParticles(Entity viewer, float partialTicks) {
        if (particles.isEmpty()) return;
        Particle.interpPosX = viewer.lastTickPosX + (viewer.field_70165_t - viewer.lastTickPosX) * partialTicks;
        Particle.interpPosY = viewer.lastTickPosY + (viewer.field_70163_u - viewer.lastTickPosY) * partialTicks;
        Particle.interpPosZ = viewer.lastTickPosZ + (viewer.field_70161_v - viewer.lastTickPosZ) * partialTicks;
        Tessellator tessellator = Tessellator.getInstance();
        BufferBuilder buffer = tessellator.getBuffer();
        buffer.begin(7, DefaultVertexFormats.POSITION_TEX_COLOR);
        // Fixed rotation arguments instead of the camera's: with 1, 1, 0, 0, 0 every quad lies in
        // the x-y plane rather than facing the viewer.
        for (Particle particle : particles) particle.renderParticle(buffer, viewer, partialTicks, 1f, 1f, 0f, 0f, 0f);
        tessellator.draw();
    }

    public void clearEffects(World world) {
        this.world = world;
        particles.clear();
    }
}
