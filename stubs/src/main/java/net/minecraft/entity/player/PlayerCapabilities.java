// Stand-in for PlayerCapabilities (Minecraft 1.12.2): only what the mod uses.
package net.minecraft.entity.player;

public class PlayerCapabilities {
    public boolean field_75098_d;
    public boolean disableDamage;
    public boolean allowEdit = true;

    public boolean isCreativeMode() { return field_75098_d; }

    public void setCreativeMode(boolean v) { field_75098_d = v; }
}
