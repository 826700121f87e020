// Stand-in for Minecraft 1.12.2 / Forge: only what the mod uses.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class FontRenderer {
    public static final class DrawnString {
        public final String text;
        public final float x;
        public final float y;
        public final int color;
        public final boolean shadow;
        public final boolean unicode;

        DrawnString(String text, float x, float y, int color, boolean shadow, boolean unicode) {
            this.text = text;
            this.x = x;
            this.y = y;
            this.color = color;
            this.shadow = shadow;
            this.unicode = unicode;
        }

        @Override public String toString() { return "\"" + text + "\" @ " + x + ", " + y; }
    }

    public int FONT_HEIGHT = 9;
    /** Stand-in capture: every string drawn, oldest first. */
    public final List<DrawnString> drawnStrings = new ArrayList<>();
    private boolean unicodeFlag;

    public boolean getUnicodeFlag() { return unicodeFlag; }

    public void setUnicodeFlag(boolean unicodeFlag) { this.unicodeFlag = unicodeFlag; }

    public int drawString(String text, float x, float y, int color, boolean dropShadow) {
        if (text == null) return 0;
        // In this stub the call is recorded and no glyphs are rendered.
        drawnStrings.add(new DrawnString(text, x, y, color, dropShadow, unicodeFlag));
        return (int) x + getStringWidth(text) + (dropShadow ? 1 : 0);
    }

    public int drawString(String text, int x, int y, int color) { return drawString(text, x, y, color, false); }

    public int func_175063_a(String text, float x, float y, int color) { return drawString(text, x, y, color, true); }

    public int drawStringWithShadow(String text, float x, float y, int color) { return func_175063_a(text, x, y, color); }

    public int func_78256_a(String text) {
        if (text == null) return 0;
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7') i++;
            else width += getCharWidth(c);
        }
        return width;
    }

    public int getStringWidth(String text) { return func_78256_a(text); }

    /**
     * This stub uses fixed widths, 4 for a space and 6 for any other character, while Minecraft
     * measures each glyph from the font texture.
     */
    public int getCharWidth(char c) { return c == ' ' ? 4 : 6; }
}
