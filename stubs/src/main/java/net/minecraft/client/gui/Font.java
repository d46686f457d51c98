// Stand-in for Minecraft's Font (not the real class): a fixed-pitch metric (6 px a character, 9 px a line) used to measure and wrap text; turns any text form into its plain string.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }

    public static String plain(Object text) {
        if (text == null) return "";
        if (text instanceof String s) return s;
        if (text instanceof FormattedText t) return t.getString();
        if (text instanceof FormattedCharSequence seq) {
            StringBuilder sb = new StringBuilder();
            seq.accept((index, style, codePoint) -> { sb.appendCodePoint(codePoint); return true; });
            return sb.toString();
        }
        return String.valueOf(text);
    }

    /**
     * Every code point counts as 6 px, whereas Minecraft sums each glyph's own advance, so widths
     * and wraps differ from the game's.
     */
    public int width(String text) { return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH; }
    public int width(FormattedText text) { return width(plain(text)); }
    public int width(FormattedCharSequence text) { return width(plain(text)); }

    public String plainSubstrByWidth(String text, int maxWidth) {
        int n = Math.max(0, Math.min(text.length(), maxWidth / CHAR_WIDTH));
        return text.substring(0, n);
    }

    /**
     * Wraps plain text only at spaces and newlines and returns every line with Style.EMPTY,
     * dropping the input's styles, which Minecraft's split keeps.
     */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> out = new ArrayList<>();
        int maxChars = Math.max(1, maxWidth / CHAR_WIDTH);
        for (String para : plain(text).split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : para.split(" ", -1)) {
                if (line.length() > 0 && line.length() + 1 + word.length() > maxChars) {
                    out.add(FormattedCharSequence.forward(line.toString(), Style.EMPTY));
                    line.setLength(0);
                }
                while (word.length() > maxChars) {
                    if (line.length() > 0) { out.add(FormattedCharSequence.forward(line.toString(), Style.EMPTY)); line.setLength(0); }
                    out.add(FormattedCharSequence.forward(word.substring(0, maxChars), Style.EMPTY));
                    word = word.substring(maxChars);
                }
                if (line.length() > 0) line.append(' ');
                line.append(word);
            }
            out.add(FormattedCharSequence.forward(line.toString(), Style.EMPTY));
        }
        return out;
    }

}
