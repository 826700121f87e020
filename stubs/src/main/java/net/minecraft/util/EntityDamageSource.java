// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.util;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;

public class EntityDamageSource extends DamageSource {
    protected Entity damageSourceEntity;

    public EntityDamageSource(String damageType, Entity source) {
        super(damageType);
        this.damageSourceEntity = source;
    }

    @Override public Entity getTrueSource() { return damageSourceEntity; }

    @Override public ITextComponent getDeathMessage(EntityLivingBase victim) {
        Entity source = getTrueSource();
        if (source == null) return super.getDeathMessage(victim);
        return new TextComponentTranslation("death.attack." + damageType, victim.getDisplayName(), source.getDisplayName());
    }
}
