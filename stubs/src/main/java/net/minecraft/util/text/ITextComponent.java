// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.util.text;

import java.util.List;

public interface ITextComponent extends Iterable<ITextComponent> {
    ITextComponent setStyle(Style style);
    Style getStyle();
    ITextComponent appendText(String text);
    ITextComponent appendSibling(ITextComponent component);
    /** This component's own text, without siblings or formatting. */
    String getUnformattedComponentText();
    /** The text of this component and all its siblings, without formatting codes. */
    String getUnformattedText();
    /** The text of this component and all its siblings, each part led by its style's codes. */
    String getFormattedText();
    List<ITextComponent> getSiblings();
    ITextComponent createCopy();
}
