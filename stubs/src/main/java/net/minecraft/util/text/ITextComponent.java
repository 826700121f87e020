// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.util.text;

public interface ITextComponent {
    String getUnformattedComponentText();
    String getUnformattedText();
}
