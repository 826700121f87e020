package com.tacz.legacy.api.entity;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;

import com.tacz.legacy.common.entity.shooter.ShooterDataHolder;

import javax.annotation.Nullable;
import java.util.function.Supplier;

/** The gun state of a living entity: every EntityLivingBase is one (see mixin EntityLivingBaseMixin). */
public interface IGunOperator {
    static IGunOperator fromLivingEntity(EntityLivingBase entity) {
        return (IGunOperator) entity;
    }

    @Nullable
    ItemStack getCurrentGunItem();

    void draw(Supplier<ItemStack> gunItemSupplier);

    void tick();

    void initialData();

    void clearCurrentGunItem();

    void syncBaseTimestamp(long timestamp);

    boolean getSynIsAiming();

    float getSynAimingProgress();

    boolean getSynIsCrawling();

    @Nullable
    ReloadState getSynReloadState();

    /** The shooter's state (on the client: what the server last sent). */
    ShooterDataHolder getDataHolder();

    /** Fires the held gun at the given look angles; timestamp is milliseconds since the synced base timestamp. */
    ShootResult shoot(float pitch, float yaw, long timestamp);

    void aim(boolean isAiming);

    void reload();

    void fireSelect();

    void melee();
}
