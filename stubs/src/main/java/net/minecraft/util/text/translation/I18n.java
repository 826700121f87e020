// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.util.text.translation;

public class I18n {
    public static String func_74837_a(String key, Object... args) { return LanguageMap.getInstance().translateKeyFormat(key, args); }
    public static String translateToLocalFormatted(String key, Object... args) { return func_74837_a(key, args); }
    public static String translateToLocal(String key) { return LanguageMap.getInstance().translateKey(key); }
    public static boolean func_94522_b(String key) { return LanguageMap.getInstance().isKeyTranslated(key); }
    public static boolean canTranslate(String key) { return func_94522_b(key); }
}
