// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.resources;

public class I18n {
    public static String format(String key, Object... args) {
        return net.minecraft.util.text.translation.I18n.func_74837_a(key, args);
    }
}
