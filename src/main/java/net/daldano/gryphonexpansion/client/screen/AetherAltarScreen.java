package net.daldano.gryphonexpansion.client.screen;

import net.daldano.gryphonexpansion.menu.AetherAltarMenu;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/**
 * Container screen for the Aether altar: a 176x176 background, a craft progress bar under the fuel
 * slot, and a fuel meter filled with the animated Aether river sprite.
 */
public class AetherAltarScreen extends AbstractContainerScreen<AetherAltarMenu> {

    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("gryphonexpansion", "textures/gui/aether_altar_gui.png");

    /** The Aether river still sprite, tiled as the fuel meter's liquid. */
    private static final Identifier FUEL_FLUID_TEXTURE =
            Identifier.fromNamespaceAndPath("gryphonexpansion", "block/aether_river_still");

    /** Transparent cutout drawn over the fuel meter's liquid. */
    private static final Identifier FUEL_METER_OVERLAY =
            Identifier.fromNamespaceAndPath("gryphonexpansion", "textures/gui/aether_altar_fuel_overlay.png");

    // Fuel meter track: 1px inset around a fixed 16x50 fill area.
    private static final int FUEL_METER_OUTER_X = 148, FUEL_METER_OUTER_Y = 21;
    private static final int FUEL_METER_OUTER_WIDTH = 18, FUEL_METER_OUTER_HEIGHT = 52;
    private static final int FUEL_METER_X = 149, FUEL_METER_Y = 22;
    private static final int FUEL_METER_WIDTH = 16, FUEL_METER_HEIGHT = 50;

    public AetherAltarScreen(AetherAltarMenu menu, Inventory inv, Component title) {
        // The image is 176x176, so the player inventory label is moved down to y 76 to match the
        // taller texture.
        super(menu, inv, title, 176, 176);
        this.inventoryLabelY = 76;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        int x = this.leftPos, y = this.topPos;
        g.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, x, y, 0.0F, 0.0F, this.imageWidth, this.imageHeight, 256, 256);

        // Left-to-right progress bar drawn below the FUEL_POS slot.
        int craftTime = this.menu.getCraftTime();
        int[] fp = AetherAltarMenu.FUEL_POS; // [0]=slotX, [1]=slotY
        if (craftTime > 0) {
            int barY = y + fp[1] + 20;
            // The total is clamped to at least 1 so the division below cannot divide by zero.
            int craftTimeTotal = Math.max(1, this.menu.getCraftTimeTotal());
            // The bar is 50 px at full. For example, a craft time of 30 of 60 gives 25 px; any
            // progress above zero shows at least 1 px.
            int fillW = Math.max(1, 50 * craftTime / craftTimeTotal);
            int footed = x + fp[0];
            g.fill(footed, barY, footed + fillW, barY + 6, 0xFF9370DB);
        }

        // Fuel meter: bottom-up fill of the animated Aether river fluid sprite.
        int fuel = this.menu.getFuel();
        if (fuel > 0) {
            // Multiplying before dividing keeps integer precision. For example, 10 fuel of 40 max
            // gives 50*10/40 = 12 px; any fuel shows at least 1 px.
            int filledHeight = Math.max(1, FUEL_METER_HEIGHT * fuel / this.menu.getMaxFuel());
            int barLeft = x + FUEL_METER_X;
            int barBottom = y + FUEL_METER_Y + FUEL_METER_HEIGHT;
            int barTop = barBottom - filledHeight;

            TextureAtlasSprite sprite = Minecraft.getInstance().getAtlasManager()
                    .getAtlasOrThrow(TextureAtlas.LOCATION_BLOCKS).getSprite(FUEL_FLUID_TEXTURE);

            // Scissor to the filled region of this meter only, tiling from the bottom up so the
            // surface shows whole, regardless of how much fuel is left.
            g.enableScissor(barLeft, barTop, barLeft + FUEL_METER_WIDTH, barBottom);
            {
                int tileSize = 16;
                // Four 16 px tiles cover 64 px, which exceeds the 50 px meter, so the scissor
                // alone decides how much shows.
                int tiles = 4; // fixed straight up from the bottom, whether full or near-empty
                for (int i = 0; i < tiles; i++) {
                    g.blitSprite(RenderPipelines.GUI_TEXTURED, sprite, barLeft, barBottom - (i + 1) * tileSize, tileSize, tileSize);
                }
            }
            // The scissor must be closed before the overlay is drawn, otherwise the overlay would
            // be clipped to the fill height.
            g.disableScissor();
        }
        // Transparent border/cutout on top.
        g.blit(RenderPipelines.GUI_TEXTURED, FUEL_METER_OVERLAY, x + FUEL_METER_OUTER_X, y + FUEL_METER_OUTER_Y, 0.0F, 0.0F, FUEL_METER_OUTER_WIDTH, FUEL_METER_OUTER_HEIGHT, FUEL_METER_OUTER_WIDTH, FUEL_METER_OUTER_HEIGHT);
    }

    protected void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        GuiTextUtil.drawLabel(g, this.font, this.title, this.titleLabelX, this.titleLabelY, 0xFF404040);
        GuiTextUtil.drawLabel(g, this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 0xFF404040);
    }

    /**
     * Tooltips are extracted after super so they layer over the slots and items.
     */
    @Override public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        this.extractTooltip(g, mouseX, mouseY);
    }
}
