// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.util;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.Explosion;

public class DamageSource {
    public static final DamageSource IN_FIRE = new DamageSource("inFire").setFireDamage();
    public static final DamageSource ON_FIRE = new DamageSource("onFire").setDamageBypassesArmor().setFireDamage();
    public static final DamageSource LAVA = new DamageSource("lava").setFireDamage();
    public static final DamageSource HOT_FLOOR = new DamageSource("hotFloor").setFireDamage();
    public static final DamageSource IN_WALL = new DamageSource("inWall").setDamageBypassesArmor();
    public static final DamageSource CRAMMING = new DamageSource("cramming").setDamageBypassesArmor();
    public static final DamageSource DROWN = new DamageSource("drown").setDamageBypassesArmor();
    public static final DamageSource STARVE = new DamageSource("starve").setDamageBypassesArmor().setDamageIsAbsolute();
    public static final DamageSource CACTUS = new DamageSource("cactus");
    public static final DamageSource FALL = new DamageSource("fall").setDamageBypassesArmor();
    public static final DamageSource FLY_INTO_WALL = new DamageSource("flyIntoWall").setDamageBypassesArmor();
    public static final DamageSource OUT_OF_WORLD = new DamageSource("outOfWorld").setDamageBypassesArmor().setDamageAllowedInCreativeMode();
    public static final DamageSource GENERIC = new DamageSource("generic").setDamageBypassesArmor();
    public static final DamageSource field_76372_a = IN_FIRE;
    public static final DamageSource field_76370_b = ON_FIRE;
    public static final DamageSource field_76371_c = LAVA;
    public static final DamageSource field_190095_e = HOT_FLOOR;
    public static final DamageSource field_76368_d = IN_WALL;
    public static final DamageSource field_191291_g = CRAMMING;
    public static final DamageSource field_76369_e = DROWN;
    public static final DamageSource field_76366_f = STARVE;
    public static final DamageSource field_76367_g = CACTUS;
    public static final DamageSource field_76379_h = FALL;
    public static final DamageSource field_188406_j = FLY_INTO_WALL;
    public static final DamageSource field_76380_i = OUT_OF_WORLD;

    public final String damageType;
    /**
     * The fire and absolute flags are set but have no getters here, unlike Minecraft's
     * isFireDamage and isDamageAbsolute.
     */
    private boolean unblockable, absolute, allowedInCreative, fire, projectile, explosion;

    public DamageSource(String damageType) { this.damageType = damageType; }

    public static DamageSource causeMobDamage(EntityLivingBase mob) { return new EntityDamageSource("mob", mob); }
    public static DamageSource causePlayerDamage(EntityPlayer player) { return new EntityDamageSource("player", player); }
    /**
     * Not marked as scaled by difficulty, unlike Minecraft's explosion sources.
     */
    public static DamageSource causeExplosionDamage(EntityLivingBase cause) {
        return (cause != null ? new EntityDamageSource("explosion.player", cause) : new DamageSource("explosion")).setExplosion();
    }

    public static DamageSource causeExplosionDamage(Explosion explosion) {
        return causeExplosionDamage(explosion == null ? null : explosion.getExplosivePlacedBy());
    }

    public DamageSource setProjectile() { projectile = true; return this; }
    public DamageSource setExplosion() { explosion = true; return this; }
    public DamageSource setDamageBypassesArmor() { unblockable = true; return this; }
    public DamageSource setDamageAllowedInCreativeMode() { allowedInCreative = true; return this; }
    public DamageSource setDamageIsAbsolute() { absolute = true; return this; }
    public DamageSource setFireDamage() { fire = true; return this; }

    public boolean isProjectile() { return projectile; }
    public boolean isExplosion() { return explosion; }
    public boolean isUnblockable() { return unblockable; }
    public boolean canHarmInCreative() { return allowedInCreative; }

    public Entity getTrueSource() { return null; }
    public Entity getImmediateSource() { return getTrueSource(); }
}
