// Stand-in for JEI's IDrawable (not the real interface): something with a size that draws at a position.
package mezz.jei.api.gui.drawable;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public interface IDrawable {
    int getWidth();

    int getHeight();

    void draw(GuiGraphicsExtractor guiGraphics, int xOffset, int yOffset);

    default void draw(GuiGraphicsExtractor guiGraphics) { draw(guiGraphics, 0, 0); }
}
