/*
 * Builds a chest-style screen for the hold menu from the game's 54-slot chest texture. The screen
 * is as tall as the menu's unlocked storage rows require. The background is stitched from two
 * slices: the top border with one 18-pixel strip per row, then the player inventory section.
 */
package net.daldano.gryphonexpansion.client.screen;

import net.daldano.gryphonexpansion.menu.HippogryphHoldMenu;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public class HippogryphHoldScreen extends AbstractContainerScreen<HippogryphHoldMenu> {

    private static final Identifier TEXTURE = Identifier.withDefaultNamespace(
        "textures/gui/container/generic_54.png");

    private final int storageRows;

    public HippogryphHoldScreen(HippogryphHoldMenu menu, Inventory inventory, Component title) {
        // Panel height is 114 + 18 per row, so 3 rows give 168. The row count is read once, here.
        super(menu, inventory, title, 176, 114 + menu.getUnlockedRows() * 18);
        this.storageRows = menu.getUnlockedRows();
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Centres the panel in the screen.
        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;

        // Top border plus the unlocked storage rows from the vanilla chest texture
        int chestRowsHeight = storageRows * 18 + 17;
        // Copies chestRowsHeight pixels of the chest texture's top, for example 3 * 18 + 17 = 71
        // for three rows. The inventory slice, taken from v 126, is placed directly below it.
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE,
            x, y,
            0, 0,
            imageWidth, chestRowsHeight,
            256, 256);

        // Player inventory section of the vanilla texture
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE,
            x, y + chestRowsHeight,
            0, 126,
            imageWidth, 96,
            256, 256);
    }
}
