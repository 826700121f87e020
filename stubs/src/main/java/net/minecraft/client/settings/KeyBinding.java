// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.settings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraftforge.client.settings.IKeyConflictContext;
import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyBinding {
    private static final List<KeyBinding> ALL = new ArrayList<>();
    private static final Set<Integer> HELD_KEYS = new HashSet<>();
    private final IKeyConflictContext keyConflictContext;
    private int keyCode;
    private boolean pressed;
    private int pressTime;

    public KeyBinding(String description, int keyCode, String category) {
        this(description, KeyConflictContext.UNIVERSAL, keyCode, category);
    }

    public KeyBinding(String description, IKeyConflictContext keyConflictContext, int keyCode, String category) {
        this.keyConflictContext = keyConflictContext;
        this.keyCode = keyCode;
        ALL.add(this);
    }

    /**
     * Every binding on this code counts the press here; Forge counts it only for the one active
     * binding.
     */
    public static void onTick(int keyCode) {
        if (keyCode == 0) return;
        for (KeyBinding binding : ALL) if (binding.keyCode == keyCode) binding.pressTime++;
    }

    public static void setKeyBindState(int keyCode, boolean pressed) {
        if (keyCode == 0) return;
        if (pressed) HELD_KEYS.add(keyCode);
        else HELD_KEYS.remove(keyCode);
        for (KeyBinding binding : ALL) if (binding.keyCode == keyCode) binding.pressed = pressed;
    }

    public static void unPressAllKeys() {
        for (KeyBinding binding : ALL) {
            binding.pressed = false;
            binding.pressTime = 0;
        }
    }

    /** Stand-in: whether the key code is held now (what the real game asks LWJGL's Keyboard). */
    public static boolean isKeyHeld(int keyCode) { return HELD_KEYS.contains(keyCode); }

    /**
     * No key modifier is checked here; Forge also requires the binding's modifier key to be held.
     */
    public boolean func_151470_d() { return pressed && keyConflictContext.isActive(); }

    public boolean isKeyDown() { return func_151470_d(); }

    public boolean func_151468_f() {
        if (pressTime == 0) return false;
        pressTime--;
        return true;
    }

    public boolean isPressed() { return func_151468_f(); }

    public int getKeyCode() { return keyCode; }

}
