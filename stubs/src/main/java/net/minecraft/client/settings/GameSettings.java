// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.settings;

import java.io.File;

public class GameSettings {
    public KeyBinding keyBindForward = new KeyBinding("key.forward", 17, "key.categories.movement");
    public KeyBinding keyBindLeft = new KeyBinding("key.left", 30, "key.categories.movement");
    public KeyBinding keyBindBack = new KeyBinding("key.back", 31, "key.categories.movement");
    public KeyBinding keyBindRight = new KeyBinding("key.right", 32, "key.categories.movement");
    public KeyBinding keyBindJump = new KeyBinding("key.jump", 57, "key.categories.movement");
    public KeyBinding field_74311_E = new KeyBinding("key.sneak", 42, "key.categories.movement");
    public KeyBinding keyBindSprint = new KeyBinding("key.sprint", 29, "key.categories.movement");
    public KeyBinding keyBindInventory = new KeyBinding("key.inventory", 18, "key.categories.inventory");
    public KeyBinding keyBindAttack = new KeyBinding("key.attack", -100, "key.categories.gameplay");
    public KeyBinding field_74313_G = new KeyBinding("key.use", -99, "key.categories.gameplay");
    public KeyBinding[] keyBindsHotbar = new KeyBinding[9];
    public KeyBinding[] field_74324_K;
    public String language = "en_us";
    public int guiScale;
    public int thirdPersonView;
    public float fovSetting = 70f;

    /**
     * The folder argument is ignored, so no saved options are read, unlike Minecraft's settings,
     * which load the options file over these defaults.
     */
    public GameSettings(File optionsDir) {
        for (int i = 0; i < 9; i++) keyBindsHotbar[i] = new KeyBinding("key.hotbar." + (i + 1), 2 + i, "key.categories.inventory");
        field_74324_K = new KeyBinding[] {keyBindAttack, field_74313_G, keyBindForward, keyBindLeft, keyBindBack, keyBindRight,
                keyBindJump, field_74311_E, keyBindSprint, keyBindInventory};
        KeyBinding[] all = java.util.Arrays.copyOf(field_74324_K, field_74324_K.length + 9);
        System.arraycopy(keyBindsHotbar, 0, all, field_74324_K.length, 9);
        field_74324_K = all;
    }

    public KeyBinding getKeyBindSneak() { return field_74311_E; }

    public KeyBinding getKeyBindUseItem() { return field_74313_G; }
}
