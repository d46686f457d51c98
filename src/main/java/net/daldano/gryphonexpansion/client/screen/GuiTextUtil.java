package net.daldano.gryphonexpansion.client.screen;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/**
 * Plain GUI labels: text drawn without the drop shadow, the way container titles are drawn.
 */
public final class GuiTextUtil {

    private GuiTextUtil() {}

    public static void drawLabel(GuiGraphicsExtractor g, Font font, Component text, int x, int y, int color) {
        g.text(font, text, x, y, color, false);
    }

    public static void drawLabel(GuiGraphicsExtractor g, Font font, String text, int x, int y, int color) {
        g.text(font, text, x, y, color, false);
    }

    /**
     * centerX is the middle of the label: the text starts half its width to the left.
     */
    public static void drawLabelCentered(GuiGraphicsExtractor g, Font font, String text, int centerX, int y, int color) {
        g.text(font, text, centerX - font.width(text) / 2, y, color, false);
    }
}
