/*
 * Draws an alchemy table container screen whose background texture, button label and progress fill
 * all depend on a mode read once from the menu when the screen is built. The corner button sends a
 * mode-change packet carrying the menu's container id. Because the mode field is final, this
 * screen keeps the texture and label it started with until a new screen is constructed. The
 * background pass draws the texture first, then adds a purple bar over its frame only while the
 * menu reports a positive craft time.
 */
package net.daldano.gryphonexpansion.client.screen;

import net.daldano.gryphonexpansion.menu.AlchemyTableMenu;
import net.daldano.gryphonexpansion.network.SetAlchemyModePacket;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

public class AlchemyTableScreen extends AbstractContainerScreen<AlchemyTableMenu> {

    private static final Identifier SYNTHESIS_TEXTURE = Identifier.fromNamespaceAndPath("gryphonexpansion", "textures/gui/alchemy_table_gui.png");
    private static final Identifier FRAGMENTATION_TEXTURE = Identifier.fromNamespaceAndPath("gryphonexpansion", "textures/gui/alchemy_table_gui_fragmentation.png");

    // Craft-progress bar frame in each mode texture.
    private static final int BAR_X = 69, BAR_Y = 45;
    private static final int BAR_WIDTH = 47, BAR_HEIGHT = 9;

    // Set in the constructor and fixed for the life of this screen.
    private final boolean fragmentationMode;

    public AlchemyTableScreen(AlchemyTableMenu menu, Inventory inv, Component title) {
        super(menu, inv, title, 176, 176);
        // Mode value 1 selects fragmentation; any other value falls back to the synthesis texture
        // and label.
        this.fragmentationMode = menu.getMode() == 1;
        this.inventoryLabelY = 82;
    }

    @Override
    protected void init() {
        // super.init() sets leftPos and topPos, which the button bounds below are offset from, so
        // it must run first.
        super.init();
        // Corner toggle that flips this machine between synthesis and fragmentation.
        this.addRenderableWidget(Button.builder(modeLabel(), btn ->
                ClientPacketDistributor.sendToServer(new SetAlchemyModePacket(this.menu.containerId)))
                .bounds(this.leftPos + 92, this.topPos + 4, 76, 16)
                .build());
    }

    private Component modeLabel() {
        return this.fragmentationMode
                ? Component.translatable("gui.gryphonexpansion.alchemy_table.mode_fragmentation")
                : Component.translatable("gui.gryphonexpansion.alchemy_table.mode_synthesis");
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        int x = this.leftPos, y = this.topPos;
        Identifier texture = this.fragmentationMode ? FRAGMENTATION_TEXTURE : SYNTHESIS_TEXTURE;
        g.blit(RenderPipelines.GUI_TEXTURED, texture, x, y, 0.0F, 0.0F, this.imageWidth, this.imageHeight, 256, 256);

        int craftTime = this.menu.getCraftTime();
        // Nothing to fill when idle, so the bar frame drawn by the texture is left empty.
        if (craftTime <= 0) return;

        int craftTimeTotal = this.menu.getCraftTimeTotal();
        renderBarFill(g, x, y, craftTime, craftTimeTotal);
    }

    /**
     * Solid fill from the left of the bar frame, inset by one pixel on every side.
     */
    private void renderBarFill(GuiGraphicsExtractor g, int x, int y, int craftTime, int craftTimeTotal) {
        int barX = x + BAR_X, barY = y + BAR_Y;
        // The inner width is 45 pixels after the one-pixel inset on both sides; for example 10 of
        // 40 ticks gives 45*10/40 = 11 pixels, and the floor of 1 keeps any started craft visible.
        int fill = Math.max(1, (BAR_WIDTH - 2) * craftTime / craftTimeTotal);
        // The vertical span runs from barY+1 to barY+8, a 7-pixel strip inside the 9-pixel frame.
        g.fill(barX + 1, barY + 1, barX + 1 + fill, barY + BAR_HEIGHT - 1, 0xFFCC66FF);
    }

    protected void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        GuiTextUtil.drawLabel(g, this.font, this.title, this.titleLabelX, this.titleLabelY, 0xFF404040);
        GuiTextUtil.drawLabel(g, this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 0xFF404040);
    }

    @Override public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // Tooltips are extracted after the rest of the screen so they sit on top of it.
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        this.extractTooltip(g, mouseX, mouseY);
    }
}
