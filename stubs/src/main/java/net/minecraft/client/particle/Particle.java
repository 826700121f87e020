// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class Particle {
    public static double interpPosX;
    public static double interpPosY;
    public static double interpPosZ;
    protected World world;
    protected double prevPosX, prevPosY, prevPosZ;
    protected double posX, posY, posZ;
    protected double motionX, motionY, motionZ;
    protected boolean isExpired;
    protected int particleAge;
    protected int particleMaxAge = 20;
    protected float particleScale = 1f;
    protected float particleGravity;
    protected float particleRed = 1f, particleGreen = 1f, particleBlue = 1f, particleAlpha = 1f;

    protected Particle(World world, double x, double y, double z) {
        this.world = world;
        setPosition(x, y, z);
        prevPosX = x;
        prevPosY = y;
        prevPosZ = z;
    }

    public Particle(World world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        this(world, x, y, z);
        // Motion is taken exactly as given; Minecraft adds random jitter and rescales it, and also
        // randomises scale and lifetime.
        motionX = xSpeed;
        motionY = ySpeed;
        motionZ = zSpeed;
    }

    public void setPosition(double x, double y, double z) {
        posX = x;
        posY = y;
        posZ = z;
    }

    public void onUpdate() {
        prevPosX = posX;
        prevPosY = posY;
        prevPosZ = posZ;
        if (particleAge++ >= particleMaxAge) setExpired();
        motionY -= 0.04 * particleGravity;
        move(motionX, motionY, motionZ);
        motionX *= 0.98;
        motionY *= 0.98;
        motionZ *= 0.98;
    }

    /**
     * Unlike Minecraft, there is no collision with blocks, so a particle passes through terrain,
     * never lands and gets no ground friction.
     */
    public void move(double x, double y, double z) {
        posX += x;
        posY += y;
        posZ += z;
    }

    public void renderParticle(BufferBuilder buffer, Entity entity, float partialTicks, float rotationX, float rotationZ,
                               float rotationYZ, float rotationXY, float rotationXZ) {
        float s = 0.1f * particleScale;
        double x = prevPosX + (posX - prevPosX) * partialTicks - interpPosX;
        double y = prevPosY + (posY - prevPosY) * partialTicks - interpPosY;
        double z = prevPosZ + (posZ - prevPosZ) * partialTicks - interpPosZ;
        float[][] corners = {{-1, -1}, {-1, 1}, {1, 1}, {1, -1}};
        for (float[] c : corners) {
            buffer.pos(x + (c[0] * rotationX + c[1] * rotationXY) * s, y + c[1] * rotationZ * s, z + (c[0] * rotationYZ + c[1] * rotationXZ) * s)
                    .tex(c[0] > 0 ? 1 : 0, c[1] > 0 ? 0 : 1).color(particleRed, particleGreen, particleBlue, particleAlpha).endVertex();
        }
    }

    public void setExpired() { isExpired = true; }

    public boolean isAlive() { return !isExpired; }

    public void setRBGColorF(float r, float g, float b) {
        particleRed = r;
        particleGreen = g;
        particleBlue = b;
    }

    public void setAlphaF(float alpha) { particleAlpha = alpha; }

    public void setMaxAge(int maxAge) { particleMaxAge = maxAge; }
}
