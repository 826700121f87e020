/*
 * Plays third-person gun animations from player_animator keyframe clips for every player in the
 * client world. reload builds two caches from the gun display JSON, pack assets and classpath
 * files: one maps a display id to its animation resource, the other maps that resource to its
 * named clips. Each player gets one LayerState of four ModifierLayers, built once by either the
 * registered factory or layerFor and kept by UUID until the world changes or the player leaves.
 * onClientTick chooses lower-body and upper-body loop clips from movement each tick, while reload
 * start, onShoot, onGunShoot and onMelee push one-shot clips onto the third layer. startFpvPose
 * takes over the upper loop layer and suspends the per-tick update until stopFpvPose or a full
 * fade-out.
 */
package com.tacz.legacy.client.compat.playeranimator

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tacz.legacy.TACZLegacy
import com.tacz.legacy.api.entity.IGunOperator
import com.tacz.legacy.api.entity.ReloadState
import com.tacz.legacy.api.event.GunShootEvent
import com.tacz.legacy.api.item.IGun
import com.tacz.legacy.client.compat.playeranimator.animation.RotationAdjustmentModifier
import com.tacz.legacy.client.resource.TACZClientAssetManager
import com.tacz.legacy.common.resource.TACZDisplayDefinition
import com.tacz.legacy.common.resource.TACZGunPackPresentation
import com.tacz.legacy.common.resource.TACZGunPackRuntimeRegistry
import com.tacz.legacy.common.resource.TACZRuntimeSnapshot
import dev.kosmx.playerAnim.api.layered.AnimationStack
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer
import dev.kosmx.playerAnim.api.layered.ModifierLayer
import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier
import dev.kosmx.playerAnim.core.data.KeyframeAnimation
import dev.kosmx.playerAnim.core.data.gson.GeckoLibSerializer
import dev.kosmx.playerAnim.core.util.Ease
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory
import dev.kosmx.playerAnim.minecraftApi.layers.LeftHandedHelperModifier
import net.minecraft.client.Minecraft
import net.minecraft.client.entity.AbstractClientPlayer
import net.minecraft.client.multiplayer.WorldClient
import net.minecraft.entity.EntityLivingBase
import net.minecraft.entity.player.EntityPlayer
import net.minecraft.item.ItemStack
import net.minecraft.util.ResourceLocation
import net.minecraft.world.World
import net.minecraftforge.fml.relauncher.Side
import org.apache.logging.log4j.Marker
import org.apache.logging.log4j.MarkerManager
import java.nio.charset.StandardCharsets
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.UUID
import java.util.concurrent.ThreadLocalRandom
import kotlin.io.readText
import kotlin.text.trim

/**
 * 第三人称玩家动画桥接（player_animator）。
 *
 * 通过 [KeyframeAnimationPlayer] 在四个 [ModifierLayer]（下肢 / 上半身循环 / 一次性动作 / 旋转调整）上播放 clip。
 *
 * 工作流：
 * 1. [reload] 遍历运行时枪械显示表的 `player_animator_3rd` 字段，读取 `player_animator/<name>.json` 中的逐 clip 动画，并载入后备动画。
 * 2. [startFpvPose] / [stopFpvPose] 在上半身循环层切换第一人称持枪姿态。
 * 3. [onShoot] / [onGunShoot] / [onMelee] 触发一次性的开火/近战 clip。
 * 4. [onClientTick] 每 tick 评估装弹/奔跑/潜行状态并将对应 clip 切换到各层。
 */
class PlayerAnimatorBridge {

    /** Per-player state holding the layer stack so modifiers persist across ticks. */
    private class LayerState(
        val lower: ModifierLayer<KeyframeAnimationPlayer>,
        val loopUpper: ModifierLayer<KeyframeAnimationPlayer>,
        val onceUpper: ModifierLayer<KeyframeAnimationPlayer>,
        val rotation: ModifierLayer<KeyframeAnimationPlayer>,
    ) {
        /**
         * Name of the clip last put on the lower layer; switchLoop compares against it so a
         * running loop is not restarted, and null means the layer was cleared or never set.
         */
        var lowerClip: String? = null
        var loopUpperClip: String? = null
        /** Currently active one-shot clip name (fire/reload/melee). */
        var onceClip: String? = null
        /**
         * Reload flag from the previous tick, so the reload clip fires only on the false-to-true
         * edge instead of every tick of a reload.
         */
        var wasReloading: Boolean = false
        /**
         * Set whenever a tick resolves clips, so switching to a non-gun item fades the layers once
         * rather than on every later tick.
         */
        var hadAnimation: Boolean = false
        /** 第一人称持枪姿态正在上半身循环层播放，[updatePlayer] 不能把它冲掉。 */
        var fpvActive: Boolean = false
    }

    private companion object {
        // ---- 后备动画 ----
        /** 后备动画三件套，显示表未引用可用 player_animation 时兜底。 */
        val FALLBACK_RIFLE: ResourceLocation = ResourceLocation("tacz", "rifle_default.player_animation")
        val FALLBACK_PISTOL: ResourceLocation = ResourceLocation("tacz", "pistol_default.player_animation")
        val FALLBACK_MINIGUN: ResourceLocation = ResourceLocation("tacz", "minigun.player_animation")

        /**
         * Loaded after the display-referenced files and skipped if a display already pulled one
         * in; borrowDefaultClips picks among these three.
         */
        val FALLBACK_ANIMATIONS = listOf(FALLBACK_RIFLE, FALLBACK_PISTOL, FALLBACK_MINIGUN)
        /** 第一人称持枪姿态动画（仅 hold_remote）。 */
        val FPV_REMOTE_ANIMATION: ResourceLocation = ResourceLocation("tacz", "fpv_remote.player_animation")
        /** 第一人称持枪主持姿态的 clip 名（fpv_remote.player_animation 内）。 */
        const val CLIP_HOLD_REMOTE = "hold_remote"

        // ---- 各层逻辑槽 ID（顺序决定栈中覆写顺序：高层覆盖低层） ----
        val ID_LOWER = ResourceLocation("tacz_legacy", "lower_animation")
        val ID_LOOP_UPPER = ResourceLocation("tacz_legacy", "loop_upper_animation")
        /**
         * The once layer sits above the loop layers, so a fire or reload clip overrides the hold
         * or walk pose on the bones it animates.
         */
        val ID_ONCE_UPPER = ResourceLocation("tacz_legacy", "once_upper_animation")
        /** 旋转调整层 ID。 */
        val ID_ROTATION = ResourceLocation("tacz_legacy", "rotation")

        /**
         * Fade lengths passed to standardFadeIn: loop switches blend over 8, one-shot starts over
         * 4, and clearing a layer to null over 6.
         */
        const val FADE_LOOP = 8
        const val FADE_ONCE = 4
        const val FADE_OUT = 6

        // ---- 上半身循环动作 ----
        const val CLIP_HOLD_UPPER = "hold_upper"
        const val CLIP_WALK_UPPER = "walk_upper"
        const val CLIP_RUN_UPPER = "run_upper"
        const val CLIP_AIM_UPPER = "aim_upper"
        const val CLIP_CROUCH_WALK_UPPER = "crouch_walk_upper"
        const val CLIP_RELOAD_UPPER = "reload_upper"

        // ---- 一次性动作 ----
        const val CLIP_NORMAL_FIRE_UPPER = "normal_fire_upper"
        const val CLIP_AIM_FIRE_UPPER = "aim_fire_upper"
        const val CLIP_LIE_NORMAL_FIRE = "lie_normal_fire"
        const val CLIP_LIE_AIM_FIRE = "lie_aim_fire"

        // ---- 下肢 ----
        const val CLIP_HOLD_LOWER = "hold_lower"
        const val CLIP_WALK_LOWER = "walk_lower"
        const val CLIP_RUN_LOWER = "run_lower"
        const val CLIP_CROUCH_LOWER = "crouch_lower"
        const val CLIP_CROUCH_WALK_LOWER = "crouch_walk_lower"
        // 骑乘时优先 ride_lower，缺失时回退 hold_lower。
        const val CLIP_RIDE_LOWER = "ride_lower"

        /** 近战一次性 clip 候选（随机挑一个存在的）。*/
        val MELEE_CLIPS = listOf("melee_upper", "melee_2_upper", "melee_3_upper")

        const val DEFAULT_NAMESPACE = "tacz"
    }

    private val marker: Marker = MarkerManager.getMarker("TACZPlayerAnimator")

    /**
     * clip 表：按 player_animation 资源名（如 `tacz:rifle_default.player_animation`）缓存其中所有 clip。
     * 多把枪共享同一份 clip。
     */
    private val clipsByAnimation = LinkedHashMap<ResourceLocation, Map<String, KeyframeAnimation>>()

    /** 枪械显示表 → `player_animator_3rd` 字段值（player_animation 资源名）。 */
    private val animationByDisplay = HashMap<ResourceLocation, ResourceLocation>()

    /**
     * Shared by the factory path and layerFor; keyed by UUID so a re-created player entity finds
     * its existing layers.
     */
    private val layers = HashMap<UUID, LayerState>()
    /**
     * Compared by identity; a different World object means the old UUID states no longer apply.
     */
    private var trackedWorld: World? = null
    /**
     * Set before registration is attempted, so a failed registration is logged once and never
     * retried.
     */
    private var factoriesRegistered = false

    // ===================================================================
    // Reload
    // ===================================================================

    /**
     * 扫描运行时枪械显示表引用的 player_animation，并把后备动画载入 clip 缓存。
     */
    fun reload(snapshot: TACZRuntimeSnapshot) {
        // Both caches are emptied first, so clips from files that vanished since the last reload
        // cannot linger; layers already playing keep their current player until the next switch.
        clipsByAnimation.clear()
        animationByDisplay.clear()
        ensureFactories()

        // Displays whose player_animator_3rd is absent, blank or unparsable are left out, and
        // later fall back through borrowDefaultClips.
        val referenced = LinkedHashMap<ResourceLocation, ResourceLocation>()
        for ((displayId, display) in snapshot.gunDisplays) {
            val animationId = readPlayerAnimator3rd(display.raw) ?: continue
            referenced[displayId] = animationId
        }
        animationByDisplay.putAll(referenced)

        // 先载入显示表引用的 player_animation，再载入后备动画。
        var loaded = 0
        var totalClips = 0
        var missing = 0
        // Deduplicated so a file shared by many displays is parsed once; three rifles all naming
        // tacz:rifle_default.player_animation cost one load.
        for (animationId in referenced.values.toSet()) {
            // If the declared namespace has no file, the same path is tried under tacz, but the
            // clips are still stored under the declared id so animationByDisplay lookups match.
            val clips = loadClips(animationId) ?: loadClipsFromDefaultNamespace(animationId)
            // An empty clip map counts as missing, since no clip could ever be picked from it.
            if (clips == null || clips.isEmpty()) {
                missing++
                TACZLegacy.logger.warn(marker, "player_animator file not found or empty: {}", animationId)
                continue
            }
            clipsByAnimation[animationId] = clips
            loaded++
            totalClips += clips.size
        }
        // Fallback files are not counted as missing when absent; they only add to loaded when
        // found.
        for (animationId in FALLBACK_ANIMATIONS) {
            if (animationId in clipsByAnimation) continue
            val clips = loadClips(animationId) ?: continue
            if (clips.isEmpty()) continue
            clipsByAnimation[animationId] = clips
            loaded++
            totalClips += clips.size
        }
        // 第一人称持枪姿态是独立的 player_animation，不在显示表引用集内，需单独载入，缺失时静默跳过。
        if (FPV_REMOTE_ANIMATION !in clipsByAnimation) {
            val clips = loadClips(FPV_REMOTE_ANIMATION)
            if (clips != null && clips.isNotEmpty()) {
                clipsByAnimation[FPV_REMOTE_ANIMATION] = clips
                loaded++
                totalClips += clips.size
            }
        }
        // The denominator is loaded plus missing, so found fallbacks inflate both; two referenced
        // files with one missing, three fallbacks and the first-person file found log 5/6.
        TACZLegacy.logger.info(
            marker,
            "Third-person player animation: {} displays reference {}, loaded {}/{} files ({} clips, {} missing)",
            referenced.size,
            referenced.values.toSet().size,
            loaded,
            loaded + missing,
            totalClips,
            missing,
        )
    }

    /** 清空 clip 缓存与显示表映射。 */
    fun clear() {
        clipsByAnimation.clear()
        animationByDisplay.clear()
    }

    // ===================================================================
    // Resource reading
    // ===================================================================

    private fun readPlayerAnimator3rd(display: JsonObject): ResourceLocation? {
        // A missing key or any lookup failure yields null, so the display is treated as declaring
        // nothing.
        val element: JsonElement = try {
            display.get("player_animator_3rd")
        } catch (e: Throwable) {
            null
        } ?: return null
        // Objects and arrays are rejected; a number primitive would be read as its text.
        if (!element.isJsonPrimitive) return null
        val text = try { element.asString.trim() } catch (e: Throwable) { return null }
        if (text.isEmpty()) return null
        // A value without a colon gets Minecraft's default namespace, which is why reload retries
        // the path under tacz.
        return try {
            ResourceLocation(text)
        } catch (e: Throwable) {
            null
        }
    }

    /** 读 `<animationId>` 文件，展开其中每个 clip 为独立 [KeyframeAnimation]。*/
    private fun loadClips(animationId: ResourceLocation): Map<String, KeyframeAnimation>? {
        // Null means no source produced text; reload then counts the id as missing.
        val json = readAnimationFile(animationId) ?: return null
        val root = try {
            JsonParser().parse(json)
        } catch (e: Throwable) {
            return null
        }
        // Only a root object with an animations object is accepted; anything else is treated like
        // a missing file.
        if (!root.isJsonObject) return null
        val animations = root.asJsonObject.get("animations") ?: return null
        if (!animations.isJsonObject) return null
        val result = LinkedHashMap<String, KeyframeAnimation>()
        for ((name, element) in animations.asJsonObject.entrySet()) {
            // Entries that are not objects are skipped without a warning.
            if (!element.isJsonObject) continue
            // GeckoLibSerializer 接收整个 JSON（结构：{ "animations": { "<name>": {...} } }），
            // 因此为每个 clip 重新封装一份。
            val singleClip = JsonObject().apply {
                add("animations", JsonObject().apply { add(name, element) })
            }
            try {
                // Only the first parsed animation is kept, since the wrapper holds a single clip.
                val parsed = GeckoLibSerializer.serialize(singleClip)
                if (parsed.isNotEmpty()) {
                    result[name] = parsed[0]
                }
            } catch (cause: Throwable) {
                // One bad clip is logged and dropped while the rest of the file still loads.
                TACZLegacy.logger.warn(marker, "Skip clip {}.{}: {}", animationId, name, cause.toString())
            }
        }
        // May be empty when every clip was skipped; callers treat empty like missing.
        return result
    }

    /** 把 `<malformedNs>:<path>` 映射为 `tacz:<path>`，只在原 ns ≠ tacz 时尝试。*/
    private fun loadClipsFromDefaultNamespace(animationId: ResourceLocation): Map<String, KeyframeAnimation>? {
        // Nothing to retry when the id is already in tacz, since loadClips just failed for it.
        if (animationId.namespace == "tacz") return null
        return loadClips(ResourceLocation("tacz", animationId.path))
    }

    /**
     * 读 player_animation 文件文本。先经 `TACZClientAssetManager.openPackAsset` 读取，
     * 失败时依次尝试类路径 `assets/<ns>/player_animator/<path>.json`
     * 与 `assets/tacz/custom/tacz_default_gun/assets/<ns>/player_animator/<path>.json`。
     */
    private fun readAnimationFile(animationId: ResourceLocation): String? {
        // tacz:rifle_default.player_animation becomes
        // tacz:player_animator/rifle_default.player_animation.json.
        val pathInAssets = ResourceLocation(
            animationId.namespace,
            "player_animator/${animationId.path}.json",
        )
        // The early return inside use still closes the stream; a null stream falls through to the
        // classpath candidates.
        TACZClientAssetManager.openPackAsset(pathInAssets)?.use { stream ->
            return stream.bufferedReader(StandardCharsets.UTF_8).readText()
        }
        for (cp in classResourceCandidates(animationId)) {
            // A missing or failing resource moves on to the next candidate; the first one found
            // wins.
            val stream = try { javaClass.classLoader.getResourceAsStream(cp) } catch (e: Throwable) { null } ?: continue
            stream.use { return it.bufferedReader(StandardCharsets.UTF_8).readText() }
        }
        return null
    }

    private fun classResourceCandidates(animationId: ResourceLocation): List<String> =
        listOf(
            "assets/${animationId.namespace}/player_animator/${animationId.path}.json",
            "assets/tacz/custom/tacz_default_gun/assets/${animationId.namespace}/player_animator/${animationId.path}.json",
        )

    // ===================================================================
    // Per-tick update loop
    // ===================================================================

    fun onClientTick() {
        val minecraft = Minecraft.getMinecraft()
        val world: WorldClient = minecraft.world ?: return
        // While paused no layer state changes, so animations hold whatever was set last.
        if (minecraft.isGamePaused) return
        // 切换世界时丢弃旧玩家的层状态。
        if (world !== trackedWorld) {
            trackedWorld = world
            layers.clear()
        }
        // Players gone from this world drop their layer states.
        layers.keys.retainAll(world.playerEntities.map { it.uniqueID }.toSet())
        // Cheap after the first call because of the flag; it also covers ticks that arrive before
        // any reload.
        ensureFactories()
        for (entity in world.playerEntities) {
            // Only client player entities can carry a player_animator stack.
            if (entity is AbstractClientPlayer) {
                updatePlayer(entity)
            }
        }
    }

    private fun updatePlayer(player: AbstractClientPlayer) {
        // Null when the animation stack cannot be obtained; the player is skipped and retried next
        // tick.
        val layer = layerFor(player) ?: return
        // The whole update is skipped so the first-person pose on the upper loop layer and the
        // lower layer as last set are left untouched.
        if (layer.fpvActive) return
        val clips = resolveClips(player.heldItemMainhand)
        if (clips == null) {
            if (layer.hadAnimation) {
                fadeOut(layer)
                layer.hadAnimation = false
            }
            layer.wasReloading = false
            return
        }
        layer.hadAnimation = true
        // A player that is not an IGunOperator counts as neither aiming nor reloading, so only
        // movement clips play.
        val operator = player as? IGunOperator
        val aiming = isAiming(operator)
        val reloadState: ReloadState? = operator?.synReloadState
        val reloading = reloadState?.isReloading ?: false
        // 装弹开始的那一 tick 触发一次装弹 clip。
        if (reloading && !layer.wasReloading) {
            triggerOnce(layer, clips, CLIP_RELOAD_UPPER)
        }
        layer.wasReloading = reloading
        // switchLoop returns the name actually playing, which is stored for next tick's
        // comparison.
        layer.lowerClip = switchLoop(
            layer.lower, clips, resolveLowerClipName(player, clips),
            layer.lowerClip, fadeIn(FADE_LOOP),
        )
        layer.loopUpperClip = switchLoop(
            layer.loopUpper, clips, resolveLoopUpperClipName(player, aiming, clips),
            layer.loopUpperClip, fadeIn(FADE_LOOP),
        )
        // 一次性 clip 播放结束后清空该层。
        val once = layer.onceUpper.animation
        // Guarded by onceClip so the clearing fade runs once per one-shot clip instead of every
        // tick after it ends.
        if (layer.onceClip != null && (once == null || !once.isActive)) {
            layer.onceUpper.replaceAnimationWithFade(fadeIn(FADE_OUT), null)
            layer.onceClip = null
        }
    }

    private fun ensureFactories() {
        if (factoriesRegistered) return
        // Registration indexes 0 to 3 match the addAnimLayer indexes in layerFor, keeping the same
        // stacking order on both paths.
        factoriesRegistered = true
        runCatching {
            // The library calls these per player; createState returns the cached state, so the
            // factory and layerFor hand out the same layers.
            PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(ID_LOWER, 0) { player -> createState(player).lower }
            PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(ID_LOOP_UPPER, 1) { player -> createState(player).loopUpper }
            PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(ID_ONCE_UPPER, 2) { player -> createState(player).onceUpper }
            PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(ID_ROTATION, 3) { player -> createState(player).rotation }
        }.onFailure { cause ->
            TACZLegacy.logger.warn(marker, "Failed to register animation factories: {}", cause.toString())
        }
    }

    private fun createState(player: AbstractClientPlayer): LayerState {
        // Returns the cached state so the factory and layerFor never build two states for one
        // UUID. A new world's first player drops the old states before the factory pushes its own.
        if (player.world !== trackedWorld) { trackedWorld = player.world; layers.clear() }
        layers[player.uniqueID]?.let { return it }
        // The rotation layer carries the rotation-adjustment modifier and plays no clips; the
        // other three get left-handed mirroring below.
        val state = LayerState(
            ModifierLayer(),
            ModifierLayer(),
            ModifierLayer(),
            ModifierLayer<KeyframeAnimationPlayer>(null, RotationAdjustmentModifier.get(player)),
        )
        state.lower.addModifierLast(LeftHandedHelperModifier(player))
        state.loopUpper.addModifierLast(LeftHandedHelperModifier(player))
        state.onceUpper.addModifierLast(LeftHandedHelperModifier(player))
        layers[player.uniqueID] = state
        return state
    }

    /**
     * A cached state is returned without touching the stack, so layers are added here only for a
     * state this call creates itself.
     */
    private fun layerFor(player: AbstractClientPlayer): LayerState? {
        layers[player.uniqueID]?.let { return it }
        val stack: AnimationStack = try {
            PlayerAnimationAccess.getPlayerAnimLayer(player)
        } catch (e: Throwable) {
            return null
        }
        return createState(player).also {
            stack.addAnimLayer(0, it.lower)
            stack.addAnimLayer(1, it.loopUpper)
            stack.addAnimLayer(2, it.onceUpper)
            stack.addAnimLayer(3, it.rotation)
        }
    }

    /**
     * Resolve the clip map for the gun in `stack`.
     * Returns null if the item isn't a TACZ gun or no clips could be found.
     */
    private fun resolveClips(stack: ItemStack): Map<String, KeyframeAnimation>? {
        // Non-gun items give null, which makes updatePlayer fade out and the shot handlers do
        // nothing.
        val gun = stack.item as? IGun ?: return null
        return resolveClipsByGunId(gun.getGunId(stack))
    }

    private fun resolveClipsByGunId(gunId: ResourceLocation?): Map<String, KeyframeAnimation>? {
        gunId ?: return null
        val snapshot = TACZGunPackRuntimeRegistry.getSnapshot()
        // A gun with no display resolves to null with no fallback at all.
        val displayId = TACZGunPackPresentation.resolveGunDisplayId(snapshot, gunId) ?: return null
        val animationId = animationByDisplay[displayId]
        if (animationId != null) {
            // A declared animation that failed to load falls through to the family default.
            clipsByAnimation[animationId]?.let { return it }
        }
        // 显示表未声明或未载入 player_animation 时，按 `use_default_animation` 兜底到后备 clip：
        return borrowDefaultClips(snapshot, displayId)
    }

    /** 按显示表 `use_default_animation` 选择后备 clip 集，缺失时回退到步枪。*/
    private fun borrowDefaultClips(
        snapshot: TACZRuntimeSnapshot,
        displayId: ResourceLocation,
    ): Map<String, KeyframeAnimation>? {
        // A display missing from the snapshot reads as no family, which selects the rifle set.
        val display = snapshot.gunDisplays[displayId]
        val defaultFamily = display.readString("use_default_animation")?.lowercase()
        // Matching is case-insensitive: Pistol becomes pistol and picks the pistol set; any other
        // value picks the rifle set.
        val fallbackId = when (defaultFamily) {
            "pistol" -> FALLBACK_PISTOL
            "minigun" -> FALLBACK_MINIGUN
            else -> FALLBACK_RIFLE
        }
        // A missing family set falls back to rifle; if rifle is missing too the gun is treated
        // like having no clips.
        return clipsByAnimation[fallbackId] ?: clipsByAnimation[FALLBACK_RIFLE]
    }

    private fun TACZDisplayDefinition?.readString(key: String): String? {
        val raw = this?.raw ?: return null
        val element = try { raw[key] } catch (e: Throwable) { null } ?: return null
        if (!element.isJsonPrimitive) return null
        // Blank text becomes null, so an empty use_default_animation behaves like an absent one.
        return try { element.asString.trim().ifEmpty { null } } catch (e: Throwable) { null }
    }

    /** True when the operator is aiming or its aiming progress exceeds 0.35. */
    private fun isAiming(operator: IGunOperator?): Boolean {
        operator ?: return false
        // Aiming progress 0.4 counts as aiming even when the flag is false; exactly 0.35 does not.
        if (operator.synIsAiming) return true
        return operator.synAimingProgress > 0.35f
    }

    private fun resolveLoopUpperClipName(
        player: AbstractClientPlayer,
        aiming: Boolean,
        clips: Map<String, KeyframeAnimation>,
    ): String? {
        // Aiming outranks every movement state, so a sprinting player who aims gets aim_upper,
        // then hold_upper if that clip is absent.
        val primary = when {
            aiming -> listOf(CLIP_AIM_UPPER, CLIP_HOLD_UPPER)
            isRunning(player) -> listOf(CLIP_RUN_UPPER, CLIP_WALK_UPPER, CLIP_HOLD_UPPER)
            // Crouching counts only while moving; a player crouching in place keeps hold_upper, as
            // there is no crouch idle upper clip.
            isMoving(player) && isCrouching(player) -> listOf(CLIP_CROUCH_WALK_UPPER, CLIP_WALK_UPPER, CLIP_HOLD_UPPER)
            isMoving(player) -> listOf(CLIP_WALK_UPPER, CLIP_HOLD_UPPER)
            else -> listOf(CLIP_HOLD_UPPER)
        }
        return pick(clips, primary, CLIP_HOLD_UPPER)
    }

    private fun resolveLowerClipName(
        player: AbstractClientPlayer,
        clips: Map<String, KeyframeAnimation>,
    ): String? {
        // Riding outranks everything else; a crouching player standing still gets crouch_lower,
        // unlike the upper layer.
        val primary = when {
            player.isRiding -> listOf(CLIP_RIDE_LOWER, CLIP_HOLD_LOWER)
            isRunning(player) -> listOf(CLIP_RUN_LOWER, CLIP_WALK_LOWER, CLIP_HOLD_LOWER)
            isMoving(player) && isCrouching(player) -> listOf(CLIP_CROUCH_WALK_LOWER, CLIP_WALK_LOWER, CLIP_HOLD_LOWER)
            isMoving(player) -> listOf(CLIP_WALK_LOWER, CLIP_HOLD_LOWER)
            isCrouching(player) -> listOf(CLIP_CROUCH_LOWER, CLIP_HOLD_LOWER)
            else -> listOf(CLIP_HOLD_LOWER)
        }
        return pick(clips, primary, CLIP_HOLD_LOWER)
    }

    private fun pick(clips: Map<String, KeyframeAnimation>, candidates: List<String>, fallback: String): String? {
        // The first candidate present wins; null only when even the fallback clip is absent, which
        // makes switchLoop clear the layer.
        for (c in candidates) if (c in clips) return c
        return if (fallback in clips) fallback else null
    }

    private fun isRunning(player: AbstractClientPlayer): Boolean = player.isSprinting

    private fun isCrouching(player: AbstractClientPlayer): Boolean = player.isSneaking

    /**
     * Limb swing above 0.05 counts as walking.
     */
    private fun isMoving(player: AbstractClientPlayer): Boolean = player.limbSwingAmount > 0.05f

    private fun switchLoop(
        layer: ModifierLayer<KeyframeAnimationPlayer>,
        clips: Map<String, KeyframeAnimation>,
        clipName: String?,
        currentClip: String?,
        fade: AbstractFadeModifier,
    ): String? {
        // Clears the layer only if something was set, and returns null so the next tick does not
        // fade again.
        if (clipName == null) {
            if (currentClip != null) layer.replaceAnimationWithFade(fade, null)
            return null
        }
        // A name with no clip leaves the layer and its recorded name unchanged.
        val clip = clips[clipName] ?: return currentClip
        val current = layer.animation
        // Keeps a running loop from restarting every tick. A clip with the same name is still
        // restarted once it is no longer active, e.g. after a non-looping clip ends, or when it
        // comes from another gun's clips.
        if (clipName == currentClip && current?.data === clip && current.isActive) return currentClip
        // Each switch builds a new player, so a switched-to clip always starts from its beginning.
        layer.replaceAnimationWithFade(fade, KeyframeAnimationPlayer(clip))
        return clipName
    }

    private fun triggerOnce(layer: LayerState, clips: Map<String, KeyframeAnimation>, clipName: String) {
        // A missing clip leaves any running one-shot and onceClip untouched.
        val clip = clips[clipName] ?: return
        // Replaces whatever one-shot is running, so a shot during the reload clip cuts that clip
        // off.
        layer.onceUpper.replaceAnimationWithFade(fadeIn(FADE_ONCE), KeyframeAnimationPlayer(clip))
        layer.onceClip = clipName
    }

    /**
     * 对外入口：切换旋转调整 Modifier 的启用状态。
     */
    fun setRotationAdjustmentEnabled(player: EntityPlayer, enabled: Boolean) {
        RotationAdjustmentModifier.setEnabled(player, enabled)
    }

    /**
     * 关闭旋转调整（无显示数据时）。
     */
    fun stopRotationAdjustment(player: EntityPlayer) {
        RotationAdjustmentModifier.setEnabled(player, false, "no-display")
    }

    /**
     * 关闭旋转调整，并淡出该玩家的所有动画层。
     */
    fun stopAllAnimation(player: AbstractClientPlayer) {
        RotationAdjustmentModifier.setEnabled(player, false, "stop-all")
        // Without layer state only the rotation adjustment is switched off.
        val state = layers[player.uniqueID] ?: return
        fadeOut(state)
    }

    /**
     * 在上半身循环层播放第一人称持枪姿态 clip（hold_remote）；clip 缺失时返回 false。
     */
    fun startFpvPose(player: AbstractClientPlayer): Boolean {
        // Creates and stacks the layers if needed; fpvActive is set only once the hold_remote clip
        // is known to exist.
        val state = layerFor(player) ?: return false
        val clips = clipsByAnimation[FPV_REMOTE_ANIMATION] ?: return false
        val clip = clips[CLIP_HOLD_REMOTE] ?: return false
        state.fpvActive = true
        // Only the upper loop layer changes; the lower layer keeps its last clip because
        // updatePlayer now returns early.
        state.loopUpper.replaceAnimationWithFade(fadeIn(FADE_LOOP), KeyframeAnimationPlayer(clip))
        state.loopUpperClip = CLIP_HOLD_REMOTE
        return true
    }

    /**
     * 清除上半身循环层中的第一人称持枪姿态。
     */
    fun stopFpvPose(player: AbstractClientPlayer) {
        // Clearing loopUpperClip lets the next tick's switchLoop start a fresh upper loop instead
        // of treating the old name as still playing.
        val state = layers[player.uniqueID] ?: return
        state.fpvActive = false
        state.loopUpper.replaceAnimationWithFade(fadeIn(FADE_OUT), null)
        state.loopUpperClip = null
    }

    fun onShoot(player: EntityPlayer?) {
        val shooter = player as? AbstractClientPlayer ?: return
        val state = layerFor(shooter) ?: return
        val stack = shooter.heldItemMainhand
        val clips = resolveClips(stack) ?: return
        val aiming = isAiming(shooter as? IGunOperator)
        // Falls back to normal_fire_upper when aim_fire_upper is absent; if that is also absent
        // triggerOnce plays nothing.
        val clip = if (aiming && clips.containsKey(CLIP_AIM_FIRE_UPPER)) CLIP_AIM_FIRE_UPPER else CLIP_NORMAL_FIRE_UPPER
        triggerOnce(state, clips, clip)
    }

    /**
     * Plays fire clips for other players on a client-side [GunShootEvent]. Skips the local player
     * (handled by [onShoot]).
     */
    fun onGunShoot(event: GunShootEvent) {
        // Server-side events are ignored; the local player is left to onShoot.
        if (event.logicalSide != Side.CLIENT) return
        val shooter = event.shooter as? AbstractClientPlayer ?: return
        if (isLocalPlayer(shooter)) return
        val stack = shooter.heldItemMainhand
        // When the held item does not resolve, the gun id carried by the event is tried instead.
        val clips = resolveClips(stack) ?: resolveClipsByGunId(event.gunId) ?: return
        val aiming = isAiming(shooter as? IGunOperator)
        val crawling = (shooter as? IGunOperator)?.synIsCrawling ?: false
        val desired = when {
            aiming && crawling -> CLIP_LIE_AIM_FIRE
            aiming -> CLIP_AIM_FIRE_UPPER
            crawling -> CLIP_LIE_NORMAL_FIRE
            else -> CLIP_NORMAL_FIRE_UPPER
        }
        // A crawling, aiming shooter without lie_aim_fire gets aim_fire_upper; a crawling shooter
        // without lie_normal_fire gets normal_fire_upper.
        val clip = if (desired in clips) desired else if (aiming) CLIP_AIM_FIRE_UPPER else CLIP_NORMAL_FIRE_UPPER
        val state = layerFor(shooter) ?: return
        triggerOnce(state, clips, clip)
    }

    private fun isLocalPlayer(player: AbstractClientPlayer): Boolean {
        val mc = Minecraft.getMinecraft()
        // Compared by identity against the client's own player entity.
        return mc.player != null && mc.player === player
    }

    fun onMelee(player: EntityPlayer?) {
        val clientPlayer = player as? AbstractClientPlayer ?: return
        val state = layerFor(clientPlayer) ?: return
        val stack = clientPlayer.heldItemMainhand
        val clips = resolveClips(stack) ?: return
        // 随机挑选一个存在的近战 clip，没有时回退到普通开火。
        val chosen = MELEE_CLIPS.filter { it in clips }
        val clipName = if (chosen.isEmpty()) CLIP_NORMAL_FIRE_UPPER else chosen[ThreadLocalRandom.current().nextInt(chosen.size)]
        triggerOnce(state, clips, clipName)
    }

    /** True while the lower-body layer or the upper-body loop layer is actively animating;
     *  the one-shot upper layer (reload/fire/melee) is not counted. */
    fun isAnimated(entity: EntityLivingBase): Boolean {
        val player = entity as? AbstractClientPlayer ?: return false
        // Players without layer state are never reported as animated.
        val state = layers[player.uniqueID] ?: return false
        return isPlaying(state.lower) || isPlaying(state.loopUpper)
    }

    private fun isPlaying(layer: ModifierLayer<KeyframeAnimationPlayer>): Boolean =
        layer.animation?.isActive == true

    // ===================================================================
    // Helpers
    // ===================================================================

    private fun fadeIn(duration: Int): AbstractFadeModifier =
        AbstractFadeModifier.standardFadeIn(duration, Ease.INOUTSINE)

    /**
     * The rotation layer is left alone here; resetting fpvActive lets the next tick rebuild the
     * loops if a gun is still held.
     */
    private fun fadeOut(state: LayerState) {
        // A fade is stateful, so each layer gets its own.
        state.lower.replaceAnimationWithFade(fadeIn(FADE_OUT), null)
        state.loopUpper.replaceAnimationWithFade(fadeIn(FADE_OUT), null)
        state.onceUpper.replaceAnimationWithFade(fadeIn(FADE_OUT), null)
        state.lowerClip = null
        state.loopUpperClip = null
        state.onceClip = null
        state.fpvActive = false
    }
}
