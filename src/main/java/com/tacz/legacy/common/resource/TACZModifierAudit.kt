package com.tacz.legacy.common.resource

import com.tacz.legacy.TACZLegacy

/**
 * Runtime audit of modifier consumption.
 *
 * Every modifier registered in [TACZAttachmentModifierRegistry] MUST map to one of:
 * - [ConsumerStatus.APPLIED] — a concrete consumer in the runtime path
 * - [ConsumerStatus.GUI_ONLY] — intentionally display-only
 * - [ConsumerStatus.UNCONSUMED] — registered but no consumer exists yet
 *
 * On load, [logAudit] cross-checks the registry set against this table so new modifiers cannot
 * silently become dead.
 */
object TACZModifierAudit {

    enum class ConsumerStatus {
        /** A concrete runtime consumer exists in the firing/logic path. */
        APPLIED,
        /** Modifier is display-only (no runtime consumer path). This triggers a warning at load. */
        GUI_ONLY,
        /** Registered but has no consumer. This triggers a warning at load. */
        UNCONSUMED,
    }

    /** Audit entry for a single modifier. */
    data class AuditEntry(
        val status: ConsumerStatus,
        /** Qualified consumer path (class.method), or "-" when there is none. */
        val consumer: String,
        /** Human note on what the consumer does / what it does NOT do. */
        val note: String,
    )

    /**
     * Keys must match the registry ids. Every status other than APPLIED causes a warning on each
     * load. With "knockback" kept as UNCONSUMED, that warning appears whenever it is registered.
     */
    private val audit: Map<String, AuditEntry> = linkedMapOf(
        "ads" to AuditEntry(
            ConsumerStatus.APPLIED,
            "LivingEntityAim.tick",
            "配件 eval 修正开镜时长",
        ),
        "ammo_speed" to AuditEntry(
            ConsumerStatus.APPLIED,
            "LivingEntityShoot.performSingleFire",
            "配件 eval 覆盖基础弹速",
        ),
        "armor_ignore" to AuditEntry(
            ConsumerStatus.APPLIED,
            "LegacyEntities.applyAttachmentModifiers",
            "配件 eval 覆盖穿甲比例",
        ),
        "damage" to AuditEntry(
            ConsumerStatus.APPLIED,
            "LegacyEntities.applyAttachmentDamageModifier",
            "配件逐距离段 eval 伤害",
        ),
        "effective_range" to AuditEntry(
            ConsumerStatus.APPLIED,
            "LegacyEntities.applyAttachmentEffectiveRange",
            "修正距离衰减曲线首段距离",
        ),
        "explosion" to AuditEntry(
            ConsumerStatus.APPLIED,
            "LegacyEntities.applyAttachmentExplosion",
            "配件爆炸属性聚合",
        ),
        "head_shot" to AuditEntry(
            ConsumerStatus.APPLIED,
            "LegacyEntities.applyAttachmentModifiers",
            "配件 eval 覆盖爆头倍率",
        ),
        "ignite" to AuditEntry(
            ConsumerStatus.APPLIED,
            "LivingEntityShoot.performSingleFire",
            "配件点燃覆盖子弹 igniteEntity/igniteBlock",
        ),
        "inaccuracy" to AuditEntry(
            ConsumerStatus.APPLIED,
            "TACZGunPropertyResolver.resolveInaccuracyProfile",
            "战斗精度",
        ),
        "knockback" to AuditEntry(
            ConsumerStatus.UNCONSUMED,
            "-",
            "豁免：命中击退已整体移除（applyImpactKnockback 已删），无消费点",
        ),
        "pierce" to AuditEntry(
            ConsumerStatus.APPLIED,
            "LegacyEntities.applyAttachmentModifiers",
            "配件 eval 覆盖穿透次数",
        ),
        // movement_speed: gun base tier plus three attachment components stacked (MULTIPLY_TOTAL).
        "movement_speed" to AuditEntry(
            ConsumerStatus.APPLIED,
            "LivingEntitySpeedModifier.updateSpeedModifier",
            "枪本体三档起步 + 配件三分量叠加（MULTIPLY_TOTAL）",
        ),
        "recoil" to AuditEntry(
            ConsumerStatus.APPLIED,
            "TACZGunPropertyResolver.resolveCameraRecoil",
            "后坐力",
        ),
        "rpm" to AuditEntry(
            ConsumerStatus.APPLIED,
            "LivingEntityShoot/TACZGunScriptAPI/LegacyClientShootCoordinator",
            "射速间隔 eval 配件 rpm modifier",
        ),
        "silence" to AuditEntry(
            ConsumerStatus.APPLIED,
            "TACZGunSoundRouting.resolveNearbyFireSoundProfile",
            "开火声音距离/消音",
        ),
        // weight_modifier: weight penalty applied to movement speed (MULTIPLY_BASE).
        "weight_modifier" to AuditEntry(
            ConsumerStatus.APPLIED,
            "LivingEntitySpeedModifier.updateSpeedModifier",
            "重量惩罚 eval（MULTIPLY_BASE）",
        ),
    )

    /**
     * Logs the audit table. Logs an error for modifiers without an audit entry, warns on
     * UNCONSUMED and GUI_ONLY, and logs an info summary of APPLIED / GUI_ONLY / UNCONSUMED counts.
     */
    internal fun logAudit() {
        val unregistered = mutableListOf<String>()
        val unconsumed = mutableListOf<String>()
        val guiOnly = mutableListOf<String>()

        // Checks one direction only. A table entry whose id is not registered is never reported,
        // and a registered id without an entry is never counted in the summary.
        for (modifierId in TACZAttachmentModifierRegistry.registeredModifierIds()) {
            // Lookup is by exact id string, so a key spelled differently from the registered id is
            // logged as missing.
            val entry = audit[modifierId]
            if (entry == null) {
                // Stores a full sentence rather than the bare id, so the error line lists whole
                // messages.
                unregistered.add("Modifier '$modifierId' is registered but has NO audit entry (possibly unconsumed).")
                continue
            }
            when (entry.status) {
                ConsumerStatus.UNCONSUMED -> unconsumed += modifierId
                ConsumerStatus.GUI_ONLY -> guiOnly += modifierId
                // The empty branch keeps the when covering every status, so adding an enum value
                // requires deciding how it is reported here.
                ConsumerStatus.APPLIED -> {}
            }
        }

        // Empty lists produce no error or warn line. The info summary below is always logged, even
        // when all counts are zero.
        if (unregistered.isNotEmpty()) {
            TACZLegacy.logger.error(
                "[ModifierAudit] Registered modifiers without audit entries: {}",
                unregistered,
            )
        }
        if (unconsumed.isNotEmpty()) {
            TACZLegacy.logger.warn(
                "[ModifierAudit] UNCONSUMED (registered but no consumer): {}",
                unconsumed,
            )
        }
        if (guiOnly.isNotEmpty()) {
            TACZLegacy.logger.warn(
                "[ModifierAudit] GUI_ONLY (preview only, not in combat): {}",
                guiOnly,
            )
        }

        // Counts APPLIED entries across the whole table, including ids the registry does not
        // report. The GUI_ONLY and UNCONSUMED counts cover only registered ids, so the three
        // numbers need not add up to the registry size.
        val applied = audit.values.count { it.status == ConsumerStatus.APPLIED }
        TACZLegacy.logger.info(
            "[ModifierAudit] {} modifier(s) APPLIED, {} GUI_ONLY, {} UNCONSUMED",
            applied,
            guiOnly.size,
            unconsumed.size,
        )
    }
}
