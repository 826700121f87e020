// Stand-in for Minecraft 1.12.2 (with Forge): only what the mod uses.
package net.minecraft.util.text;

public class Style {
    private TextFormatting color;
    private boolean bold, italic;

    public TextFormatting getColor() { return color; }
    public boolean getBold() { return bold; }
    public boolean getItalic() { return italic; }

    public Style setColor(TextFormatting v) { color = v; return this; }
    public Style setBold(Boolean v) { bold = v != null && v; return this; }
    public Style setItalic(Boolean v) { italic = v != null && v; return this; }

    public String getFormattingCode() {
        return (color == null ? "" : color.toString()) + (bold ? TextFormatting.BOLD : "") + (italic ? TextFormatting.ITALIC : "");
    }

    public Style createShallowCopy() { return new Style().setColor(color).setBold(bold).setItalic(italic); }

    @Override public boolean equals(Object o) { return o instanceof Style s && getFormattingCode().equals(s.getFormattingCode()); }
    @Override public int hashCode() { return getFormattingCode().hashCode(); }
}
