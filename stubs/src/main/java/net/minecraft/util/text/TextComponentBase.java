// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.util.text;

public abstract class TextComponentBase implements ITextComponent {
    @Override public String getUnformattedText() { return getUnformattedComponentText(); }

    /**
     * Minecraft compares style and siblings here, not the flattened text.
     */
    @Override public boolean equals(Object o) {
        return o != null && getClass() == o.getClass() && getUnformattedText().equals(((ITextComponent) o).getUnformattedText());
    }

    @Override public int hashCode() { return getUnformattedText().hashCode(); }

    @Override public String toString() { return getClass().getSimpleName() + "{" + getUnformattedText() + "}"; }
}
