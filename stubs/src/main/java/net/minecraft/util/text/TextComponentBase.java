// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.util.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class TextComponentBase implements ITextComponent {
    protected List<ITextComponent> siblings = new ArrayList<>();
    private Style style;

    @Override public ITextComponent appendSibling(ITextComponent c) {
        siblings.add(c);
        return this;
    }

    @Override public ITextComponent appendText(String text) { return appendSibling(new TextComponentString(text)); }
    @Override public List<ITextComponent> getSiblings() { return siblings; }

    @Override public ITextComponent setStyle(Style s) {
        style = s;
        return this;
    }

    @Override public Style getStyle() {
        if (style == null) style = new Style();
        return style;
    }

    @Override public Iterator<ITextComponent> iterator() {
        List<ITextComponent> all = new ArrayList<>();
        all.add(this);
        for (ITextComponent s : siblings) s.forEach(all::add);
        return all.iterator();
    }

    @Override public String getUnformattedText() {
        StringBuilder b = new StringBuilder();
        for (ITextComponent c : this) b.append(c.getUnformattedComponentText());
        return b.toString();
    }

    @Override public String getFormattedText() {
        StringBuilder b = new StringBuilder();
        for (ITextComponent c : this) {
            String text = c.getUnformattedComponentText();
            if (text.isEmpty()) continue;
            b.append(c.getStyle().getFormattingCode()).append(text).append(TextFormatting.RESET);
        }
        return b.toString();
    }

    protected <T extends TextComponentBase> T copyRestInto(T copy) {
        copy.setStyle(getStyle().createShallowCopy());
        for (ITextComponent s : siblings) copy.appendSibling(s.createCopy());
        return copy;
    }

    @Override public boolean equals(Object o) {
        return o instanceof TextComponentBase b && getClass() == o.getClass() && siblings.equals(b.siblings) && getStyle().equals(b.getStyle())
                && getUnformattedComponentText().equals(b.getUnformattedComponentText());
    }

    @Override public int hashCode() { return getUnformattedText().hashCode(); }

    @Override public String toString() { return getClass().getSimpleName() + "{" + getUnformattedText() + "}"; }
}
