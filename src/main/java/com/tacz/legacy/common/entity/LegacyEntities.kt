/*
 * Turns ammo data into the values a fired bullet uses, and reports its hits.
 * [applyAttachmentModifiers] and [applyAttachmentExplosion] read the installed attachments'
 * modifiers through [modifiedGunValue] and TACZGunPropertyResolver, and return new data while the
 * ammo's own data stays unchanged. [reportGunHit], called from the bullet and from melee, sends
 * the shooter a hit mark. On a kill it picks a kill feed category and streak count and sends the
 * entry to every player.
 */
package com.tacz.legacy.common.entity

import com.tacz.legacy.api.item.IGun
import com.tacz.legacy.api.modifier.ModifierEvaluator
import com.tacz.legacy.common.config.BossKillConfigRead
import com.tacz.legacy.common.entity.shooter.modifiedGunValue
import com.tacz.legacy.common.network.TACZNetworkHandler
import com.tacz.legacy.common.network.message.event.KillFeedCategory
import com.tacz.legacy.common.network.message.event.KillStreakTracker
import com.tacz.legacy.common.network.message.event.ServerMessageHitMark
import com.tacz.legacy.common.network.message.event.ServerMessageKillFeed
import com.tacz.legacy.common.resource.BulletCombatData
import com.tacz.legacy.common.resource.BulletExtraDamageData
import com.tacz.legacy.common.resource.DistanceDamagePoint
import com.tacz.legacy.common.resource.TACZGunPropertyResolver
import com.tacz.legacy.common.resource.TACZIgniteModifierReader
import net.minecraft.entity.EntityLivingBase
import net.minecraft.entity.player.EntityPlayer
import net.minecraft.entity.player.EntityPlayerMP
import net.minecraft.item.ItemStack
import net.minecraft.util.ResourceLocation
import kotlin.math.roundToInt

/** The attachments' bullet modifiers, and the news of a gun hit (hit mark, kill feed). */
internal object LegacyEntities {
    /** Kills at most this far apart form one streak. */
    private const val KILL_STREAK_WINDOW_MS = 3000L

    /** The bullet data with "damage", "effective_range", "armor_ignore", "head_shot", "pierce" and "ignite" of the attachments applied. */
    fun applyAttachmentModifiers(bullet: BulletCombatData, stack: ItemStack, iGun: IGun): BulletCombatData {
        val extra = bullet.extraDamageData
        // Each distance point's damage is modified first; then only the first point's distance is
        // moved by "effective_range".
        val points = applyAttachmentEffectiveRange(
            extra?.damageAdjust.orEmpty().map { DistanceDamagePoint(it.distance, applyAttachmentDamageModifier(it.damage, stack, iGun)) },
            stack,
            iGun,
        )
        // Missing extra data starts from armour ignore 0 and a head-shot multiplier of 1, so
        // attachments can still add to them.
        val modifiedExtra = BulletExtraDamageData(
            armorIgnore = modifiedGunValue(stack, iGun, "armor_ignore", extra?.armorIgnore ?: 0f),
            headShotMultiplier = modifiedGunValue(stack, iGun, "head_shot", extra?.headShotMultiplier ?: 1f),
            damageAdjust = points,
        )
        // The attachments' ignite values are evaluated over the ammo's own flags below; the ignite
        // time is not modified.
        val ignite = TACZGunPropertyResolver.collectGunModifierValues(stack, iGun, TACZIgniteModifierReader)
        return BulletCombatData(
            damage = applyAttachmentDamageModifier(bullet.damage, stack, iGun),
            speed = bullet.speed,
            gravity = bullet.gravity,
            friction = bullet.friction,
            pierce = modifiedGunValue(stack, iGun, "pierce", bullet.pierce.toFloat()).roundToInt().coerceAtLeast(1),
            lifeSecond = bullet.lifeSecond,
            bulletAmount = bullet.bulletAmount,
            knockback = bullet.knockback,
            tracerCountInterval = bullet.tracerCountInterval,
            igniteEntity = ModifierEvaluator.eval(ignite.map { it.igniteEntity }, bullet.igniteEntity),
            igniteEntityTime = bullet.igniteEntityTime,
            igniteBlock = ModifierEvaluator.eval(ignite.map { it.igniteBlock }, bullet.igniteBlock),
            extraDamageData = modifiedExtra,
            explosionData = bullet.explosionData,
        )
    }

    /**
     * Never negative: if the attachments lower 5 by 8, the result is 0.
     */
    fun applyAttachmentDamageModifier(damage: Float, stack: ItemStack, iGun: IGun): Float =
        modifiedGunValue(stack, iGun, "damage", damage).coerceAtLeast(0f)

    /** Moves the first distance point (the end of the full-damage range) by "effective_range". */
    fun applyAttachmentEffectiveRange(points: List<DistanceDamagePoint>, stack: ItemStack, iGun: IGun): List<DistanceDamagePoint> {
        // No points means no distance damage to move.
        val first = points.firstOrNull() ?: return points
        // An infinite first distance means full damage at every range, so it is left as it is.
        if (first.distance.isInfinite()) return points
        // If the attachments turn an effective range of 30 into 36, the first point moves to 36
        // and keeps its damage.
        val moved = DistanceDamagePoint(modifiedGunValue(stack, iGun, "effective_range", first.distance).coerceAtLeast(0f), first.damage)
        return listOf(moved) + points.drop(1)
    }

    /** The explosion a bullet makes: the ammo's own data with the attachments' "explosion" modifiers; null when it does not explode. */
    fun applyAttachmentExplosion(bullet: BulletCombatData, stack: ItemStack, iGun: IGun): TACZExplosionAggregation.Aggregated? {
        val data = bullet.explosionData
        val base = TACZExplosionAggregation.Base(
            hasData = data != null,
            explode = data?.explode ?: false,
            radius = data?.radius ?: TACZExplosionAggregation.DEFAULT_RADIUS,
            damage = data?.damage ?: TACZExplosionAggregation.DEFAULT_DAMAGE,
            knockback = data?.knockback ?: false,
            destroyBlock = data?.destroyBlock ?: false,
            delay = data?.delay ?: TACZExplosionAggregation.DEFAULT_DELAY,
        )
        // A non-null result from aggregate wins, even for ammo without explosion data.
        TACZExplosionAggregation.aggregate(base, TACZGunPropertyResolver.collectExplosionModifiers(stack, iGun))?.let { return it }
        // aggregate() leaves a gun without explosion modifiers to its base data.
        if (data == null || !data.explode) return null
        // Only the radius is clamped; the delay goes through the same normalisation aggregate
        // uses.
        return TACZExplosionAggregation.Aggregated(
            radius = data.radius.coerceAtLeast(0f),
            damage = data.damage,
            knockback = data.knockback,
            destroyBlock = data.destroyBlock,
            delay = TACZExplosionAggregation.normalizeDelay(data.delay),
        )
    }

    /** After a gun hit: the shooter's hit mark, and on a kill the kill feed entry for every player. */
    fun reportGunHit(shooter: EntityLivingBase?, target: EntityLivingBase, gunId: ResourceLocation, headShot: Boolean, distance: Float) {
        // Counted as a kill when the target died or has no health left after the hit.
        val killed = target.isDead || target.health <= 0f
        // Only a server-side player gets a hit mark; it goes to the shooter alone.
        if (shooter is EntityPlayerMP) {
            TACZNetworkHandler.sendToPlayer(ServerMessageHitMark(gunId, headShot, killed), shooter)
        }
        // A hit that did not kill, or a kill with no known shooter, ends here.
        if (!killed || shooter == null) return
        // Each kill is recorded under the shooter's UUID; kills within 3000 ms of one another form
        // a streak.
        val streak = KillStreakTracker.record(shooter.uniqueID.toString(), System.currentTimeMillis(), KILL_STREAK_WINDOW_MS)
        // The first matching case wins: a player's second kill in a streak is a multi-kill even
        // when the victim is a player or a boss.
        val category = when {
            shooter is EntityPlayer && streak > 1 -> KillFeedCategory.MULTI_KILL
            shooter is EntityPlayer && target is EntityPlayer -> KillFeedCategory.PVP
            shooter is EntityPlayer && BossKillConfigRead.isBoss(target) -> KillFeedCategory.BOSS_KILL
            shooter is EntityPlayer -> KillFeedCategory.PLAYER_KILLS_MOB
            target is EntityPlayer -> KillFeedCategory.MOB_KILLS_PLAYER
            else -> KillFeedCategory.OTHER
        }
        // A kill between two non-players is nobody's news.
        if (category == KillFeedCategory.OTHER) return
        // Every player gets the entry, with the killer's and the victim's names.
        TACZNetworkHandler.sendToAll(ServerMessageKillFeed(shooter.name, target.name, gunId, distance, headShot, category, streak))
    }
}
