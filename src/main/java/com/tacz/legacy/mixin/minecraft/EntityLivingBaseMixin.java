/*
 * Every IGunOperator call on a living entity goes through the private accessor, so whichever call
 * comes first creates the shooter and all later calls reach that same LivingEntityShooter. The
 * actions (shoot, aim, reload, fireSelect, melee) and the lifecycle calls (draw, tick,
 * initialData, clearCurrentGunItem, syncBaseTimestamp) pass their arguments straight on. The
 * aiming and crawling getters read the ShooterDataHolder from the shooter's getData(), which is
 * also what getDataHolder returns.
 */
package com.tacz.legacy.mixin.minecraft;

import com.tacz.legacy.api.entity.IGunOperator;
import com.tacz.legacy.api.entity.ReloadState;
import com.tacz.legacy.api.entity.ShootResult;
import com.tacz.legacy.common.entity.shooter.LivingEntityShooter;
import com.tacz.legacy.common.entity.shooter.ShooterDataHolder;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

import javax.annotation.Nullable;
import java.util.function.Supplier;

/**
 * Makes every living entity an IGunOperator; the gun state lives in a LivingEntityShooter made on first use.
 */
@Mixin(EntityLivingBase.class)
public abstract class EntityLivingBaseMixin implements IGunOperator {
    /**
     * Added to EntityLivingBase by the mixin, so each entity instance has its own shooter. It
     * stays null until the accessor first runs.
     */
    @Unique
    private LivingEntityShooter tacz$shooter;

    /**
     * All the overrides read the shooter through this method and never through the field, so none
     * of them sees the null it starts with.
     */
    @Unique
    private LivingEntityShooter tacz$shooter() {
        if (tacz$shooter == null) {
            // The compiler types this as the mixin class, so the cast goes through Object. At
            // runtime it is the target entity, and that entity is the one the shooter is built
            // for.
            tacz$shooter = new LivingEntityShooter((EntityLivingBase) (Object) this);
        }
        return tacz$shooter;
    }

    @Nullable
    @Override
    public ItemStack getCurrentGunItem() {
        return tacz$shooter().getCurrentGunItem();
    }

    @Override
    public void draw(Supplier<ItemStack> gunItemSupplier) {
        tacz$shooter().draw(gunItemSupplier);
    }

    @Override
    public void tick() {
        tacz$shooter().tick();
    }

    @Override
    public void initialData() {
        tacz$shooter().initialData();
    }

    @Override
    public void clearCurrentGunItem() {
        tacz$shooter().clearCurrentGunItem();
    }

    @Override
    public void syncBaseTimestamp(long timestamp) {
        tacz$shooter().syncBaseTimestamp(timestamp);
    }

    /**
     * This getter and the other two getSyn* flags below read the data holder and not the shooter
     * itself, unlike getSynReloadState, which asks the shooter.
     */
    @Override
    public boolean getSynIsAiming() {
        return tacz$shooter().getData().isAiming();
    }

    @Override
    public float getSynAimingProgress() {
        return tacz$shooter().getData().getAimingProgress();
    }

    @Override
    public boolean getSynIsCrawling() {
        return tacz$shooter().getData().isCrawling();
    }

    @Nullable
    @Override
    public ReloadState getSynReloadState() {
        return tacz$shooter().getSynReloadState();
    }

    @Override
    public ShooterDataHolder getDataHolder() {
        return tacz$shooter().getData();
    }

    @Override
    public ShootResult shoot(float pitch, float yaw, long timestamp) {
        return tacz$shooter().shoot(pitch, yaw, timestamp);
    }

    @Override
    public void aim(boolean isAiming) {
        tacz$shooter().aim(isAiming);
    }

    @Override
    public void reload() {
        tacz$shooter().reload();
    }

    @Override
    public void fireSelect() {
        tacz$shooter().fireSelect();
    }

    @Override
    public void melee() {
        tacz$shooter().melee();
    }
}
