package com.tacz.legacy.api.modifier

import com.tacz.legacy.TACZLegacy
import com.tacz.legacy.shadow.org.luaj.vm2.Globals
import com.tacz.legacy.shadow.org.luaj.vm2.LuaNumber
import com.tacz.legacy.shadow.org.luaj.vm2.LuaValue
import com.tacz.legacy.shadow.org.luaj.vm2.compiler.LuaC
import com.tacz.legacy.shadow.org.luaj.vm2.lib.Bit32Lib
import com.tacz.legacy.shadow.org.luaj.vm2.lib.PackageLib
import com.tacz.legacy.shadow.org.luaj.vm2.lib.StringLib
import com.tacz.legacy.shadow.org.luaj.vm2.lib.TableLib
import com.tacz.legacy.shadow.org.luaj.vm2.lib.jse.JseBaseLib
import com.tacz.legacy.shadow.org.luaj.vm2.lib.jse.JseMathLib

import java.io.StringReader
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * Evaluates modifiers on double values or boolean flags.
 * Modifier function scripts run in a restricted Lua environment.
 */
object ModifierEvaluator {

    // Globals removed so pack-provided modifier scripts cannot load code, print or inspect metatables.
    private val UNSAFE_GLOBALS = arrayOf(
        "collectgarbage", "dofile", "loadfile", "load", "print", "getmetatable",
    )

    private val globals: Globals by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { secureStandardGlobals() }
    // Compile cache keyed by script text, cleared once it reaches MAX_COMPILED_SCRIPTS; synchronized because evaluation may run on several threads.
    private val compiled: MutableMap<String, LuaValue?> = HashMap()
    private val reportedFailures = ConcurrentHashMap.newKeySet<String>()

    private const val MAX_COMPILED_SCRIPTS = 512

    private fun reportFailure(stage: String, script: String, throwable: Throwable) {
        // The stage and script together form the key, so each failing script is logged at most
        // once per stage.
        if (!reportedFailures.add("$stage|$script")) return
        TACZLegacy.logger.warn(
            "[GunPackRuntime] modifier function {} failed; falling back to the incoming value. Script: {}",
            stage,
            script,
            throwable,
        )
    }

    private fun secureStandardGlobals(): Globals {
        val g = Globals()
        // No luajava library is loaded, so scripts cannot reach Java classes.
        g.load(JseBaseLib())
        g.load(PackageLib())
        g.load(Bit32Lib())
        g.load(TableLib())
        g.load(StringLib())
        g.load(JseMathLib())
        LuaC.install(g) // Install the compiler so script text can be loaded.
        for (name in UNSAFE_GLOBALS) g.set(name, LuaValue.NIL) // Remove globals that are unsafe for pack scripts.
        g.set("require", LuaValue.NIL) // require -> nil, so no modules can be loaded
        g.set("package", LuaValue.NIL) // package -> nil
        return g
    }

    private fun compile(script: String): LuaValue? = synchronized(compiled) {
        // Failed compiles are stored as null, so a broken script is neither recompiled nor logged
        // again.
        if (script in compiled) {
            compiled[script]
        } else {
            val loaded = runCatching { globals.load(StringReader(script), "attachment_modifier") }
                .onFailure { reportFailure("compile", script, it) }
                .getOrNull()
            // The whole cache is dropped when full; later calls simply recompile their scripts.
            if (compiled.size >= MAX_COMPILED_SCRIPTS) {
                compiled.clear()
            }
            compiled[script] = loaded
            loaded
        }
    }
    
    // Addends and percents sum linearly; multipliers are clamped to >= 0 and multiplied, and the combined percent is clamped to >= 0.
    @JvmStatic
    fun eval(modifier: Modifier, defaultValue: Double): Double =
        eval(listOf(modifier), defaultValue)

    fun eval(modifiers: List<Modifier>, defaultValue: Float): Double = eval(modifiers, defaultValue.toDouble())

    @JvmStatic
    fun eval(modifiers: List<Modifier>, defaultValue: Double): Double {
        // Example: default 10, addends 2 and 3, percents 0.1 and 0.2, multipliers 2 and 0.5 give
        // (10+5) * 1.3 * 1.0 = 19.5.
        var add = defaultValue
        // Percents are offsets from 1.0; a combined percent below zero is treated as zero.
        var per = 1.0
        var mul = 1.0
        for (m in modifiers) {
            add += m.addend
            per += m.percent
            mul *= m.multiplier.coerceAtLeast(0.0)
        }
        var x = add * per.coerceAtLeast(0.0) * mul
        // Scripts run after the linear step, in list order. Each gets the previous result as x,
        // and r is always the original default.
        for (m in modifiers) m.function?.takeIf { it.isNotBlank() }?.let { x = functionEval(x, defaultValue, it) }
        return x
    }

    /**
     * An empty list returns the default. A true default needs every entry true; a false default
     * needs only one.
     */
    @JvmStatic
    fun eval(modified: List<Boolean>, defaultValue: Boolean): Boolean =
        if (defaultValue) modified.all { it } else modified.any { it }

    /** Runs a script with x = value and r = defaultValue and returns y if it is a number; otherwise, or on error, returns value. Each failing script is logged once per stage. */
    internal fun functionEval(value: Double, defaultValue: Double, script: String): Double {
        // The whole text is lowercased, string literals included, so scripts differing only in
        // case share one cache entry.
        val normalizedScript = script.lowercase(Locale.ENGLISH)
        val main = compile(normalizedScript) ?: return value
        // All scripts share one Globals, so setting x, r and y and running the script must stay
        // under one lock.
        return synchronized(globals) {
            globals.rawset("x", LuaValue.valueOf(value))
            globals.rawset("r", LuaValue.valueOf(defaultValue))
            // y is cleared so a value left by an earlier script is never returned.
            globals.rawset("y", LuaValue.NIL)
            runCatching {
                main.call()
                (globals.rawget("y") as? LuaNumber)?.todouble() ?: value
            }.onFailure { reportFailure("exec", normalizedScript, it) }.getOrDefault(value)
        }
    }
}
