/*
 * Draws the alchemy belt's container screen from one fixed-size panel texture. The background is
 * blitted at the panel's top-left, the title and player-inventory captions are drawn in dark grey,
 * and extractRenderState adds the hovered slot's tooltip after the base screen has drawn.
 */
package net.daldano.gryphonexpansion.client.screen;

import net.daldano.gryphonexpansion.menu.AlchemyBeltMenu;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/**
 * Container screen for the alchemy belt: one row of nine belt slots over the player inventory.
 */
public class AlchemyBeltScreen extends AbstractContainerScreen<AlchemyBeltMenu> {

    /**
     * The sheet is treated as 256x256; only its top-left 176x166 area is drawn.
     */
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("gryphonexpansion",
        "textures/gui/alchemy_belt_gui.png");

    public AlchemyBeltScreen(AlchemyBeltMenu menu, Inventory inv, Component title) {
        // 176x166 become imageWidth and imageHeight, which size the blit and position the panel.
        super(menu, inv, title, 176, 166);
        // 166 - 94 = 72, the y of the inventory caption.
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // Source origin 0,0 and size imageWidth x imageHeight on a 256x256 sheet keep texels
        // one-to-one with screen pixels.
        g.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight, 256, 256);
    }

    protected void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        // 0xFF404040 is ARGB: opaque dark grey.
        GuiTextUtil.drawLabel(g, this.font, this.title, this.titleLabelX, this.titleLabelY, 0xFF404040);
        GuiTextUtil.drawLabel(g, this.font, this.playerInventoryTitle,
            this.inventoryLabelX, this.inventoryLabelY, 0xFF404040);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        // The tooltip is drawn after super, so it layers over the slots.
        this.extractTooltip(g, mouseX, mouseY);
    }
}
