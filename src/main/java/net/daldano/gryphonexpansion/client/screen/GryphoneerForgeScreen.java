/*
 * Draws the forge menu's panel from one 256x256 texture. On top of it go a progress arrow, sized
 * by whichever of the menu's three cook timers is furthest along, and a fuel gauge that empties
 * from the top. Each frame's values are read from the menu's getters, so the screen holds no
 * progress state of its own. Labels go through GuiTextUtil, and tooltips are added after the
 * parent's render-state pass.
 */
package net.daldano.gryphonexpansion.client.screen;

import net.daldano.gryphonexpansion.menu.GryphoneerForgeMenu;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public class GryphoneerForgeScreen extends AbstractContainerScreen<GryphoneerForgeMenu> {

    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("gryphonexpansion",
        "textures/gui/gryphoneer_forge_gui.png");

    /**
     * Source rectangle of the filled arrow sprite. It sits at u 176, just right of the 176-wide
     * panel area.
     */
    private static final int ARROW_U = 176;
    private static final int ARROW_V = 33;
    private static final int ARROW_W = 24;
    private static final int ARROW_H = 12;

    private static final int FUEL_U = 176;
    private static final int FUEL_V = 47;
    private static final int FUEL_W = 12;
    private static final int FUEL_H = 14;

    private static final int ARROW_X = 80;
    private static final int ARROW_Y = 33;
    private static final int FUEL_X = 46;
    private static final int FUEL_Y = 36;

    public GryphoneerForgeScreen(GryphoneerForgeMenu menu, Inventory inv, Component title) {
        super(menu, inv, title, 176, 166);
        // Puts the player-inventory label at y 72 (166 - 94) within the panel.
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        int x = this.leftPos;
        int y = this.topPos;
        g.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, x, y, 0, 0, this.imageWidth, this.imageHeight, 256, 256);

        // A total of 0 means that timer is idle. It yields 0 instead of dividing by zero.
        float fraction1 = menu.getCookTimeTotal1() > 0
            ? (float) menu.getCookTime1() / menu.getCookTimeTotal1() : 0.0F;
        float fraction2 = menu.getCookTimeTotal2() > 0
            ? (float) menu.getCookTime2() / menu.getCookTimeTotal2() : 0.0F;
        float fractionCombo = menu.getComboCookTimeTotal() > 0
            ? (float) menu.getComboCookTime() / menu.getComboCookTimeTotal() : 0.0F;
        // Example: fractions 0.25, 0.5 and 0 give 0.5, so round(24 * 0.5) = 12 pixels of arrow.
        float fraction = Math.max(fraction1, Math.max(fraction2, fractionCombo));
        if (fraction > 0.0F) {
            // The floor of 1 keeps early progress visible. For example, 0.01 rounds to 0 and is
            // raised to 1.
            int fillW = Math.max(1, Math.round(ARROW_W * fraction));
            g.blit(RenderPipelines.GUI_TEXTURED, TEXTURE,
                x + ARROW_X, y + ARROW_Y,
                ARROW_U, ARROW_V,
                fillW, ARROW_H,
                256, 256);
        }

        int fuelLeft = menu.getFuelLeft();
        int fuelTotal = menu.getFuelTotal();
        if (fuelTotal > 0 && fuelLeft > 0) {
            // Integer math: 50 fuel left of 200 gives 14 * 50 / 200 = 3 pixels, with at least 1
            // while any fuel remains.
            int fillH = Math.max(1, FUEL_H * fuelLeft / fuelTotal);
            // Shifting both the screen y and the source v by the empty part keeps the gauge
            // anchored at its bottom edge.
            g.blit(RenderPipelines.GUI_TEXTURED, TEXTURE,
                x + FUEL_X, y + FUEL_Y + (FUEL_H - fillH),
                FUEL_U, FUEL_V + (FUEL_H - fillH),
                FUEL_W, fillH,
                256, 256);
        }
    }

    protected void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        GuiTextUtil.drawLabel(g, this.font, this.title, this.titleLabelX, this.titleLabelY, 0xFF404040);
        GuiTextUtil.drawLabel(g, this.font, this.playerInventoryTitle,
            this.inventoryLabelX, this.inventoryLabelY, 0xFF404040);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        // Tooltips are added only after the parent has extracted the screen's contents.
        this.extractTooltip(g, mouseX, mouseY);
    }
}
