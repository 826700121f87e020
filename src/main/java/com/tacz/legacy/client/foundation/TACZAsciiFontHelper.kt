package com.tacz.legacy.client.foundation

import net.minecraft.client.gui.FontRenderer

/**
 * Draws text with the ASCII glyph page even when the game language forces the Unicode font; the
 * font's Unicode flag is restored afterwards.
 */
object TACZAsciiFontHelper {
    fun drawStringWithShadow(font: FontRenderer, text: String, x: Float, y: Float, color: Int): Int {
        val unicode = font.unicodeFlag
        font.unicodeFlag = false
        try {
            return font.drawStringWithShadow(text, x, y, color)
        } finally {
            font.unicodeFlag = unicode
        }
    }

    /** Centres the text on [centerX] by its ASCII width. */
    fun drawCenteredStringWithShadow(font: FontRenderer, text: String, centerX: Int, y: Int, color: Int): Int {
        val unicode = font.unicodeFlag
        font.unicodeFlag = false
        try {
            return font.drawStringWithShadow(text, (centerX - font.getStringWidth(text) / 2).toFloat(), y.toFloat(), color)
        } finally {
            font.unicodeFlag = unicode
        }
    }
}
