// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.util.text.translation;

public class I18n {
    public static String func_74837_a(String key, Object... args) { return LanguageMap.getInstance().translateKeyFormat(key, args); }
    public static String translateToLocal(String key) { return LanguageMap.getInstance().translateKey(key); }
}
