/*
 * Draws a fixed 60 by 16 progress bar: first the full background sprite, then the fill sprite cut
 * to the progress fraction from the left.
 */
package net.daldano.gryphonexpansion.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public final class GryphonProgressBar {

    public static final int WIDTH = 60;
    public static final int HEIGHT = 16;

    private static final Identifier BACKGROUND_SPRITE = Identifier.fromNamespaceAndPath("gryphonexpansion", "hud/gryphon_bar_background");
    private static final Identifier FILL_SPRITE = Identifier.fromNamespaceAndPath("gryphonexpansion", "hud/gryphon_bar_fill");

    private GryphonProgressBar() {}

    public static void draw(GuiGraphicsExtractor graphics, int x, int y, float progress) {
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, BACKGROUND_SPRITE, x, y, WIDTH, HEIGHT);
        // Progress 0.5 fills round(30) = 30 units. Progress 1.2 would give 72 but is capped at 60.
        int filled = Math.min(WIDTH, Math.round(WIDTH * progress));
        // A fill of zero or less, as from progress at or below 0, skips the fill sprite.
        if (filled > 0) {
            // This overload takes the sprite's full 60 by 16 size and a source offset of 0,0, then
            // draws only the leftmost filled columns, so the fill is cropped, not squeezed.
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, FILL_SPRITE, WIDTH, HEIGHT, 0, 0, x, y, filled, HEIGHT);
        }
    }
}
