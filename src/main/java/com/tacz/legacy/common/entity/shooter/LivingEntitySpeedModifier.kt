package com.tacz.legacy.common.entity.shooter

import com.tacz.legacy.api.entity.IGunOperator
import net.minecraft.entity.EntityLivingBase
import net.minecraft.entity.SharedMonsterAttributes
import net.minecraft.entity.ai.attributes.AttributeModifier
import net.minecraft.entity.ai.attributes.IAttributeInstance
import java.util.UUID

/**
 * The movement speed of a gun holder (both sides, each tick): the gun's own speed with the attachments'
 * "movement_speed" modifiers (MULTIPLY_TOTAL), its weight after "weight_modifier" (MULTIPLY_BASE) and the
 * aiming slow-down (MULTIPLY_TOTAL, by aim progress). Without a gun all three are removed.
 */
object LivingEntitySpeedModifier {
    private val GUN_SPEED_ID: UUID = UUID.fromString("4b0d1c2e-6f3a-4d5e-9a61-2a7c0e3f5b10")
    private val WEIGHT_ID: UUID = UUID.fromString("4b0d1c2e-6f3a-4d5e-9a61-2a7c0e3f5b11")
    private val AIMING_ID: UUID = UUID.fromString("4b0d1c2e-6f3a-4d5e-9a61-2a7c0e3f5b12")

    /** Speed fraction lost per unit of weight. */
    private const val WEIGHT_FACTOR = 0.01

    /** Speed fraction lost at full aim. */
    private const val AIMING_SLOW_DOWN = 0.3

    private const val OPERATION_MULTIPLY_BASE = 1
    private const val OPERATION_MULTIPLY_TOTAL = 2

    fun updateSpeedModifier(entity: EntityLivingBase) {
        val attribute = entity.getEntityAttribute(SharedMonsterAttributes.MOVEMENT_SPEED) ?: return
        val gun = HeldGun.of(entity.heldItemMainhand)
        val speed = gun?.modified("movement_speed", gun.gunData.movementSpeed)?.toDouble() ?: 0.0
        val weight = gun?.let { -it.modified("weight_modifier", it.gunData.weight) * WEIGHT_FACTOR } ?: 0.0
        val aiming = if (gun == null) 0.0 else -AIMING_SLOW_DOWN * IGunOperator.fromLivingEntity(entity).synAimingProgress
        set(attribute, GUN_SPEED_ID, "tacz gun speed", speed, OPERATION_MULTIPLY_TOTAL)
        set(attribute, WEIGHT_ID, "tacz gun weight", weight, OPERATION_MULTIPLY_BASE)
        set(attribute, AIMING_ID, "tacz aiming", aiming, OPERATION_MULTIPLY_TOTAL)
    }

    private fun set(attribute: IAttributeInstance, id: UUID, name: String, amount: Double, operation: Int) {
        val existing = attribute.getModifier(id)
        if (existing != null && existing.amount == amount) return
        if (existing != null) attribute.removeModifier(id)
        if (amount != 0.0) attribute.applyModifier(AttributeModifier(id, name, amount, operation))
    }
}
