/*
 * Draws and drives a three-tab container screen for a hippogryph: a gear tab with slots and a
 * draggable 3D preview, a stats tab with a nature label, per-stat bars and a radar pentagon, and a
 * health tab with a portrait, limb dots, bars, wound moodles and a wound context menu.
 * applyTabLayout sets leftPos, topPos and a shared guiScale for the current tab. Everything the
 * superclass draws is rendered under a pose scaled around the screen center. Every mouse event is
 * mapped back to unscaled design coordinates with toDesignX/Y before any hit test or superclass
 * call. Switching tabs sets currentTab and rebuilds the button strip, so the layout is always
 * recomputed before buttons are placed. The 3D preview and tooltips are drawn after the scaled
 * pass, in real screen coordinates.
 */
package net.daldano.gryphonexpansion.client.screen;

import net.daldano.gryphonexpansion.entity.HippogryphEntity;
import net.daldano.gryphonexpansion.menu.HippogryphMenu;
import net.daldano.gryphonexpansion.mood.GryphonMoodle;
import net.daldano.gryphonexpansion.network.OpenHippogryphHoldPacket;
import net.daldano.gryphonexpansion.stats.GryphonStat;
import net.daldano.gryphonexpansion.stats.GryphonStatFormulas;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

public class HippogryphScreen extends AbstractContainerScreen<HippogryphMenu> {
    /**
     * Vanilla horse container background; renderGearTab blits its 176x166 top-left region from a
     * 256x256 sheet.
     */
    private static final Identifier HORSE_TEXTURE = Identifier.withDefaultNamespace("textures/gui/container/horse.png");
    private static final Identifier SADDLE_SLOT_SPRITE = Identifier.withDefaultNamespace("container/horse/saddle_slot");

    private static final Identifier STATS_TEXTURE =
            Identifier.fromNamespaceAndPath("gryphonexpansion", "textures/gui/hippogryph_gui_stats.png");

    private static final Identifier HEALTH_TEXTURE =
            Identifier.fromNamespaceAndPath("gryphonexpansion", "textures/gui/hippogryph_gui_health.png");

    /**
     * Design size of the gear and stats panels; the health tab uses 320x280 instead, via
     * contentWidth and contentHeight.
     */
    public static final int IMAGE_WIDTH = 176;

    public static final int IMAGE_HEIGHT = 166;

    /**
     * Room reserved under the panel for the tab button strip; the superclass is given the panel
     * height plus this strip.
     */
    private static final int BAR_HEIGHT = 20;

    public static final int TOTAL_IMAGE_HEIGHT = IMAGE_HEIGHT + BAR_HEIGHT;

    /**
     * Preview box corners, in design pixels relative to leftPos and topPos, giving a 52x52 box.
     */
    private static final int PREVIEW_X1 = 26;
    private static final int PREVIEW_Y1 = 18;

    private static final int PREVIEW_X2 = 78;
    private static final int PREVIEW_Y2 = 70;

    /**
     * Rounds to 14, the entity render scale at guiScale 1.
     */
    private static final int PREVIEW_SCALE = Math.round(14.285713f);

    private static final int PENTAGON_CENTER_X = 128;

    private static final int PENTAGON_CENTER_Y = 58;

    private static final int PENTAGON_RADIUS = 32;

    /**
     * Stat value that fills a bar or reaches the pentagon's outer ring; larger values are clamped.
     * For example, 82.5 gives half a bar (23 of 46 px) and half the radius (16 px).
     */
    private static final float PENTAGON_MAX_VALUE = 165f;

    private static final int GROWTH_X = 8;

    private static final int GROWTH_TITLE_Y = 8;

    private static final int GROWTH_ROWS_Y = 20;

    private static final int GROWTH_ROW_H = 11;

    private static final int GROWTH_LABEL_W = 24;

    private static final int GROWTH_BAR_W = 46;

    private static final int C_TEXT = 0xFF404040;

    private static final int C_DIM = 0xFF6B6B6B;

    private static final int C_BAR_BG = 0xFF4A4A4A;

    private static final int C_GROWTH = 0xFF4FAF6B;

    private static final int C_GROWTH_BONUS = 0xFFE8C34A;

    private static final int C_PENTAGON_AXIS = 0xFF9A9A9A;

    /**
     * The alpha of 0x40 keeps spokes faint, and the fill area at 0x50 stays translucent over the
     * grid.
     */
    private static final int C_PENTAGON_SPOKE = 0x409A9A9A;

    private static final int C_PENTAGON_FILL = 0xFF5A9FD4;

    private static final int C_PENTAGON_FILL_AREA = 0x505A9FD4;

    private static final int C_PENTAGON_BASE = 0xFFE8C34A;

    /**
     * Lower bound for guiScale; on very small windows the GUI stops shrinking here and may
     * overflow the screen.
     */
    private static final float MIN_GUI_SCALE = 0.5f;

    private static final int SCREEN_MARGIN = 4;
    /**
     * Shared by rendering and by every coordinate conversion; it is written only in
     * applyTabLayout.
     */
    private float guiScale = 1.0f;

    private final HippogryphEntity hippogryph;
    /**
     * Accumulated drag in design pixels; it shifts the point the preview model looks toward.
     */
    private float previewMouseOffX = 0f;
    private float previewMouseOffY = 0f;

    private Button inventoryButton;

    /**
     * 0 is gear, 1 is stats, 2 is health; any other value renders the health tab through the
     * default branch of renderBg.
     */
    private int currentTab = 0;

    /**
     * Cleared at the start of each frame, set while the health tab renders, then read after the
     * scaled pass to show a tooltip.
     */
    private GryphonMoodle hoveredMoodle;

    // -------------------------------------------------------------------- ctor

    public HippogryphScreen(HippogryphMenu menu, Inventory inventory, Component title) {
        // Passing the total height makes the base class's image size include the button strip.
        super(menu, inventory, title, IMAGE_WIDTH, TOTAL_IMAGE_HEIGHT);
        this.hippogryph = menu.hippogryph;
        // Moves the base class's title and inventory labels far off-screen so they never show.
        this.titleLabelX = -10000;
        this.inventoryLabelX = -10000;
    }

    private int contentWidth() {
        return (currentTab == 2) ? 320 : IMAGE_WIDTH;
    }

    private int contentHeight() {
        return (currentTab == 2) ? 280 : IMAGE_HEIGHT;
    }

    // Centers the current tab and shrinks the whole GUI if it would not fit on screen.
    private void applyTabLayout() {
        // Worked example on a 300x200 screen with the health tab: effWidth is 320 and effHeight is
        // 300, so leftPos is -10 and topPos is -50. sx is 292/320 = 0.9125 and sy is 192/300 =
        // 0.64, so guiScale becomes 0.64. Negative positions are fine, because scaling around the
        // center pulls the panel back on-screen.
        int effWidth = contentWidth();
        int effHeight = contentHeight() + BAR_HEIGHT;
        this.leftPos = (this.width - effWidth) / 2;
        this.topPos = (this.height - effHeight) / 2;

        float sx = (float) (this.width - SCREEN_MARGIN * 2) / effWidth;
        float sy = (float) (this.height - SCREEN_MARGIN * 2) / effHeight;
        // The upper bound of 1 means the GUI is only ever shrunk, never enlarged.
        this.guiScale = net.minecraft.util.Mth.clamp(Math.min(sx, sy), MIN_GUI_SCALE, 1.0f);
    }

    @Override
    protected void init() {
        super.init();
        // super.init places leftPos and topPos from the fixed image size; rebuildTabWidgets then
        // overrides them with the current tab's layout.
        rebuildTabWidgets();
    }

    private void rebuildTabWidgets() {
        // Layout must come first, because the buttons are positioned from the new leftPos, topPos
        // and contentHeight.
        applyTabLayout();
        // Drops the previous strip so each rebuild leaves exactly one set of four buttons.
        this.clearWidgets();
        addTabStripButtons();
    }

    private void addTabStripButtons() {
        // The strip sits 3 px below the content. With width 38 and gap 2, the buttons start at
        // startX, +40, +80 and +120.
        int y = this.topPos + contentHeight() + 3;
        int w = 38;
        int h = 14;
        int gap = 2;

        int startX = this.leftPos + GROWTH_X;

        Button gearTab = Button.builder(Component.literal("Gear"),
                        btn -> { currentTab = 0; rebuildTabWidgets(); })
                .bounds(startX, y, w, h).build();
        // The current tab's own button is disabled, which marks it as selected.
        gearTab.active = (currentTab != 0);
        addRenderableWidget(gearTab);

        this.inventoryButton = Button.builder(
                        Component.literal("Inv"),
                        btn -> {
                            if (hippogryph != null) {
                                ClientPacketDistributor.sendToServer(
                                        new OpenHippogryphHoldPacket(hippogryph.getId()));
                            }
                        })
                .bounds(startX + (w + gap), y, w, h)
                .tooltip(Tooltip.create(
                        Component.translatable("gui.gryphonexpansion.hippogryph.inventory_requires_hold")))
                .build();
        // Enabled only while a hold is equipped; extractRenderState refreshes this every frame,
        // because equipment can change while the screen is open.
        this.inventoryButton.active = (hippogryph != null && hippogryph.hasHoldEquipped());
        addRenderableWidget(this.inventoryButton);

        Button healthTab = Button.builder(Component.literal("Health"),
                        btn -> { currentTab = 2; rebuildTabWidgets(); })
                .bounds(startX + (w + gap) * 2, y, w, h).build();
        healthTab.active = (currentTab != 2);
        addRenderableWidget(healthTab);

        Button statsTab = Button.builder(Component.literal("Stats"),
                        btn -> { currentTab = 1; rebuildTabWidgets(); })
                .bounds(startX + (w + gap) * 3, y, w, h).build();
        statsTab.active = (currentTab != 1);
        addRenderableWidget(statsTab);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        if (this.inventoryButton != null) {
            this.inventoryButton.active = (hippogryph != null && hippogryph.hasHoldEquipped());
        }
        // The superclass receives design coordinates, so its hover and slot checks line up with
        // the scaled drawing.
        int designMouseX = (int) toDesignX(mouseX);
        int designMouseY = (int) toDesignY(mouseY);

        // Reset here so a moodle tooltip does not linger after the mouse leaves the row or the tab
        // changes.
        hoveredMoodle = null;

        // Scale the whole GUI around the screen center.
        g.pose().pushMatrix();
        // Translate, scale, translate back: a point p lands at center + (p - center) * guiScale,
        // the same mapping toScreenX and toScreenY use.
        g.pose().translate(this.width / 2f, this.height / 2f);
        g.pose().scale(guiScale, guiScale);
        g.pose().translate(-this.width / 2f, -this.height / 2f);
        super.extractRenderState(g, designMouseX, designMouseY, partialTick);
        g.pose().popMatrix();

        // Drawn after popMatrix, outside the scaled pose, so it takes raw mouse coordinates and
        // converts the box itself.
        if (currentTab == 0) {
            renderHippogryphPreview3D(g, mouseX, mouseY);
        }

        extractTooltip(g, mouseX, mouseY);

        // The moodle tooltip uses raw screen coordinates, because it is placed outside the scaled
        // pose.
        if (hoveredMoodle != null) {
            g.setTooltipForNextFrame(this.font,
                    Component.translatable(HealthTabRenderer.moodleNameKey(hoveredMoodle)),
                    mouseX, mouseY);
        }
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderBg(guiGraphics, partialTick, mouseX, mouseY);
    }

    /**
     * Inverse of the center scaling. For example, with width 400 and guiScale 0.5, screen x 250
     * becomes 200 + 50 / 0.5 = 300.
     */
    private double toDesignX(double screenX) {
        return this.width / 2.0 + (screenX - this.width / 2.0) / (double) guiScale;
    }

    private double toDesignY(double screenY) {
        return this.height / 2.0 + (screenY - this.height / 2.0) / (double) guiScale;
    }

    /**
     * Forward mapping from design to screen pixels, matching the pose set up in
     * extractRenderState.
     */
    private double toScreenX(double designX) {
        return this.width / 2.0 + (designX - this.width / 2.0) * (double) guiScale;
    }

    private double toScreenY(double designY) {
        return this.height / 2.0 + (designY - this.height / 2.0) * (double) guiScale;
    }

    private void renderHippogryphPreview3D(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        if (this.hippogryph == null) return;

        int px = this.leftPos + PREVIEW_X1;
        int py = this.topPos + PREVIEW_Y1;
        // The box corners are converted to screen pixels because this draw happens outside the
        // scaled pose.
        int sx1 = (int) toScreenX(px);
        int sy1 = (int) toScreenY(py);
        int sx2 = (int) toScreenX(this.leftPos + PREVIEW_X2);
        int sy2 = (int) toScreenY(this.topPos + PREVIEW_Y2);
        // The drag offset is in design pixels, so it is multiplied by guiScale before being added
        // to the box center.
        float cx = (sx1 + sx2) / 2f + previewMouseOffX * guiScale;
        float cy = (sy1 + sy2) / 2f + previewMouseOffY * guiScale;

        // Kept at least 1 so a small guiScale never yields a zero-size model. For example, scale
        // 0.5 gives round(7) = 7.
        int scale = Math.max(1, Math.round(PREVIEW_SCALE * guiScale));

        // cx and cy go where the vanilla helper expects the mouse position, so the model faces the
        // box center shifted by the drag offset.
        InventoryScreen.extractEntityInInventoryFollowsMouse(g, sx1, sy1, sx2, sy2, scale, 0,
                cx, cy, this.hippogryph);
    }

    /**
     * Persists across frames; a left click on a limb dot in the health tab opens it, and
     * renderHealthTab draws it.
     */
    private final WoundContextMenu woundMenu = new WoundContextMenu();

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double dx = toDesignX(event.x());
        double dy = toDesignY(event.y());
        // An open wound menu gets the click first, in design coordinates; if it consumes the
        // click, nothing else sees it.
        if (woundMenu.isOpen() && woundMenu.mouseClicked(dx, dy, this.font)) return true;
        // Only a left click on the health tab is tested against limb dots; a hit opens the wound
        // menu at the click point.
        if (currentTab == 2 && hippogryph != null && event.button() == 0) {
            net.daldano.gryphonexpansion.entity.MountLimb clicked =
                    HealthTabRenderer.dotAt(HealthTabRenderer.MountKind.HIPPOGRYPH,
                            this.leftPos, this.topPos, true, dx, dy);
            if (clicked != null) {
                woundMenu.openFor(hippogryph, clicked, (int) dx, (int) dy);
                return true;
            }
        }
        // A rebuilt event carrying design coordinates, so slot and button hit tests in the
        // superclass match the scaled layout.
        MouseButtonEvent designEvent = new MouseButtonEvent(dx, dy, event.buttonInfo());
        return super.mouseClicked(designEvent, doubleClick);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        MouseButtonEvent designEvent = new MouseButtonEvent(toDesignX(event.x()), toDesignY(event.y()), event.buttonInfo());
        return super.mouseReleased(designEvent);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dX, double dY) {
        double designX = toDesignX(event.x());
        double designY = toDesignY(event.y());
        // Deltas are divided into design units. For example, at guiScale 0.5 a 10 px drag becomes
        // 20.
        double designDX = dX / guiScale;
        double designDY = dY / guiScale;

        // A left drag over the preview on the gear tab turns the model and is consumed, so it
        // never reaches slot dragging.
        if (event.button() == 0 && currentTab == 0 && isOverPreview(designX, designY)) {
            previewMouseOffX += (float) designDX;
            previewMouseOffY += (float) designDY;
            return true;
        }
        MouseButtonEvent designEvent = new MouseButtonEvent(designX, designY, event.buttonInfo());
        return super.mouseDragged(designEvent, designDX, designDY);
    }

    private boolean isOverPreview(double mx, double my) {
        int px = this.leftPos + PREVIEW_X1;
        int py = this.topPos + PREVIEW_Y1;
        // Half-open bounds, so the box is exactly 52x52 design pixels.
        return mx >= px && mx < px + (PREVIEW_X2 - PREVIEW_X1) &&
                my >= py && my < py + (PREVIEW_Y2 - PREVIEW_Y1);
    }

    @Override
    protected boolean isHovering(int x, int y, int width, int height, double mouseX, double mouseY) {
        // Outside the gear tab the slots are hidden, so every hover check through this method
        // reports false.
        if (currentTab != 0) return false;
        return super.isHovering(x, y, width, height, mouseX, mouseY);
    }

    @Override
    protected void extractSlot(GuiGraphicsExtractor guiGraphics, Slot slot, int mouseX, int mouseY) {
        // Slots are drawn only on the gear tab.
        if (currentTab != 0) return;
        super.extractSlot(guiGraphics, slot, mouseX, mouseY);
    }

    // --------------------------------------------------------------- rendering

    protected void renderBg(GuiGraphicsExtractor g, float partial, int mx, int my) {
        switch (currentTab) {
            case 0 -> renderGearTab(g);
            case 1 -> renderStatsTab(g);
            default -> renderHealthTab(g, mx, my);
        }

    }

    private void renderHealthTab(GuiGraphicsExtractor g, int mx, int my) {
        if (this.hippogryph == null) return;
        net.daldano.gryphonexpansion.client.screen.HealthTabRenderer.renderPortrait(g, HEALTH_TEXTURE, this.leftPos, this.topPos);
        net.daldano.gryphonexpansion.client.screen.HealthTabRenderer.renderDots(g, this.leftPos, this.topPos,
                net.daldano.gryphonexpansion.client.screen.HealthTabRenderer.MountKind.HIPPOGRYPH, hippogryph, true);
        net.daldano.gryphonexpansion.client.screen.HealthTabRenderer.renderBars(g, this.font, this.leftPos, this.topPos, hippogryph, true);
        net.daldano.gryphonexpansion.mood.GryphonMoodle hovered =
                net.daldano.gryphonexpansion.client.screen.HealthTabRenderer.renderWoundMoodleRow(g,
                        this.leftPos + 209,
                        this.topPos + 199,
                        mx, my, hippogryph.getActiveWoundMoodles());
        // Only a real hit is stored, so the null set at the start of the frame stays otherwise.
        if (hovered != null) this.hoveredMoodle = hovered;
        // Drawn last so the menu overlays the portrait, dots and bars.
        woundMenu.render(g, this.font, mx, my);
    }

    private void renderGearTab(GuiGraphicsExtractor g) {
        int lx = this.leftPos;
        int ty = this.topPos;

        g.blit(RenderPipelines.GUI_TEXTURED, HORSE_TEXTURE, lx, ty, 0, 0, IMAGE_WIDTH, IMAGE_HEIGHT, 256, 256);

        // The saddle sprite and hold frame are offset 1 px up-left of slot positions (8,18) and
        // (8,36), because an 18 px frame surrounds a 16 px slot.
        g.blitSprite(RenderPipelines.GUI_TEXTURED, SADDLE_SLOT_SPRITE, lx + 8 - 1, ty + 18 - 1, 18, 18);

        renderHoldSlotFrame(g, lx + 8 - 1, ty + 36 - 1);
    }

    private void renderHoldSlotFrame(GuiGraphicsExtractor g, int x, int y) {
        // A light outer square with a dark square inset 1 px leaves a 1 px border.
        g.fill(x, y, x + 18, y + 18, 0xFF8B8B8B);
        g.fill(x + 1, y + 1, x + 17, y + 17, 0xFF373737);
    }

    private void renderStatsTab(GuiGraphicsExtractor g) {
        int lx = this.leftPos;
        int ty = this.topPos;

        // This texture's size is given as exactly 176x166, so the whole image is drawn.
        g.blit(RenderPipelines.GUI_TEXTURED, STATS_TEXTURE, lx, ty, 0, 0, IMAGE_WIDTH, IMAGE_HEIGHT, 176, 166);

        // The background still shows when there is no entity; only the data is skipped.
        if (this.hippogryph == null) return;

        GuiTextUtil.drawLabel(g, this.font, "Nature: " + prettify(this.hippogryph.getNature().name()),
                lx + GROWTH_X, ty + GROWTH_TITLE_Y, C_TEXT);

        GryphonStat[] stats = GryphonStat.values();
        for (int i = 0; i < stats.length; i++) {
            GryphonStat stat = stats[i];
            // Rows are 11 px apart, so the third stat (i = 2) sits at ty + 42.
            int rowY = ty + GROWTH_ROWS_Y + i * GROWTH_ROW_H;
            float base = GryphonStatFormulas.baseEffectiveStat(this.hippogryph, stat);
            float effective = GryphonStatFormulas.effectiveStat(this.hippogryph, stat);
            renderStatRow(g, lx + GROWTH_X, rowY, shortLabel(stat), String.valueOf(Math.round(effective)),
                    base / PENTAGON_MAX_VALUE, effective / PENTAGON_MAX_VALUE, C_GROWTH, C_GROWTH_BONUS);
        }

        renderPentagon(g, lx + PENTAGON_CENTER_X, ty + PENTAGON_CENTER_Y);
    }

    /**
     * Splits on underscores, keeps each word's first character and lowercases the rest, so
     * SOME_NAME becomes "Some Name".
     */
    private static String prettify(String enumName) {
        String[] words = enumName.split("_");
        StringBuilder sb = new StringBuilder();
        for (String word : words) {
            if (!sb.isEmpty()) sb.append(' ');
            sb.append(word.charAt(0)).append(word.substring(1).toLowerCase(java.util.Locale.ROOT));
        }
        return sb.toString();
    }

    private static String shortLabel(GryphonStat stat) {
        // The switch expression covers every constant, so adding a stat without a label fails to
        // compile.
        return switch (stat) {
            case STRENGTH -> "STR";
            case AGILITY -> "AGI";
            case VITALITY -> "VIT";
            case INTELLECT -> "INT";
            case WILL -> "WILL";
        };
    }

    private void renderStatRow(GuiGraphicsExtractor g, int x, int y, String label, String value,
                               float baseFraction, float fullFraction, int baseColor, int growthColor) {
        GuiTextUtil.drawLabel(g, this.font, label, x, y, C_DIM);

        // The bar starts after a 24 px label column, is 46 px wide and 6 px tall, and sits 1 px
        // below the text top.
        int barX = x + GROWTH_LABEL_W;
        int barY = y + 1;
        int barH = 6;
        g.fill(barX, barY, barX + GROWTH_BAR_W, barY + barH, C_BAR_BG);
        // Worked example: base 66 gives 0.4 of 46, truncated to 18; effective 99 gives 0.6,
        // truncated to 27. Pixels 0 to 18 get the base color and 18 to 27 the bonus color. When
        // effective is below base, only the base segment shows.
        int baseFilled = (int) (GROWTH_BAR_W * net.minecraft.util.Mth.clamp(baseFraction, 0f, 1f));
        int fullFilled = (int) (GROWTH_BAR_W * net.minecraft.util.Mth.clamp(fullFraction, 0f, 1f));
        if (baseFilled > 0) g.fill(barX, barY, barX + baseFilled, barY + barH, baseColor);
        if (fullFilled > baseFilled) g.fill(barX + baseFilled, barY, barX + fullFilled, barY + barH, growthColor);
        // A translucent white 1 px highlight across the bar's top edge.
        g.fill(barX, barY, barX + GROWTH_BAR_W, barY + 1, 0x18FFFFFF);

        GuiTextUtil.drawLabel(g, this.font, value, barX + GROWTH_BAR_W + 3, y, C_TEXT);
    }

    private void renderPentagon(GuiGraphicsExtractor g, int centerX, int centerY) {
        GryphonStat[] stats = GryphonStat.values();
        int count = stats.length;
        int[] maxX = new int[count];
        int[] maxY = new int[count];
        int[] valX = new int[count];
        int[] valY = new int[count];
        int[] baseX = new int[count];
        int[] baseY = new int[count];

        for (int i = 0; i < count; i++) {
            // Angles start at -90 degrees (straight up) and step by 360 / count, so with five
            // stats the vertices sit 72 degrees apart and run clockwise on screen, where y points
            // down.
            double angle = Math.toRadians(-90.0 + i * (360.0 / count));
            double cos = Math.cos(angle);
            double sin = Math.sin(angle);
            maxX[i] = centerX + (int) Math.round(PENTAGON_RADIUS * cos);
            maxY[i] = centerY + (int) Math.round(PENTAGON_RADIUS * sin);
            float value = GryphonStatFormulas.effectiveStat(this.hippogryph, stats[i]);
            // Clamped so values above the maximum stay on the outer ring instead of leaving the
            // chart.
            float fraction = net.minecraft.util.Mth.clamp(value / PENTAGON_MAX_VALUE, 0f, 1f);
            valX[i] = centerX + (int) Math.round(PENTAGON_RADIUS * fraction * cos);
            valY[i] = centerY + (int) Math.round(PENTAGON_RADIUS * fraction * sin);
            float base = GryphonStatFormulas.baseEffectiveStat(this.hippogryph, stats[i]);
            float baseFraction = net.minecraft.util.Mth.clamp(base / PENTAGON_MAX_VALUE, 0f, 1f);
            baseX[i] = centerX + (int) Math.round(PENTAGON_RADIUS * baseFraction * cos);
            baseY[i] = centerY + (int) Math.round(PENTAGON_RADIUS * baseFraction * sin);
        }

        // Draw order is spokes and outer outline, then the translucent area, then the effective
        // outline and dots, then the base outline and dots on top.
        for (int i = 0; i < count; i++) {
            drawLine(g, centerX, centerY, maxX[i], maxY[i], centerX, centerY, C_PENTAGON_SPOKE);
            drawLine(g, maxX[i], maxY[i], maxX[(i + 1) % count], maxY[(i + 1) % count],
                    centerX, centerY, C_PENTAGON_AXIS);
        }

        for (int i = 0; i < count; i++) {
            int next = (i + 1) % count;
            // The value area is filled as a fan of triangles from the center to each pair of
            // neighbouring value points.
            fillTriangle(g, centerX, centerY, valX[i], valY[i], valX[next], valY[next], C_PENTAGON_FILL_AREA);
        }

        for (int i = 0; i < count; i++) {
            drawLine(g, valX[i], valY[i], valX[(i + 1) % count], valY[(i + 1) % count],
                    centerX, centerY, C_PENTAGON_FILL);
            // A 3x3 dot centered on the vertex.
            g.fill(valX[i] - 1, valY[i] - 1, valX[i] + 2, valY[i] + 2, C_PENTAGON_FILL);
        }

        for (int i = 0; i < count; i++) {
            drawLine(g, baseX[i], baseY[i], baseX[(i + 1) % count], baseY[(i + 1) % count],
                    centerX, centerY, C_PENTAGON_BASE);
            g.fill(baseX[i] - 1, baseY[i] - 1, baseX[i] + 2, baseY[i] + 2, C_PENTAGON_BASE);
        }
    }

    private void fillTriangle(GuiGraphicsExtractor g, int x1, int y1, int x2, int y2, int x3, int y3, int color) {
        // Three compare-swaps sort the vertices by y, so y1 <= y2 <= y3; edge 1 to 3 spans the
        // full height.
        if (y1 > y2) { int tx = x1; int ty = y1; x1 = x2; y1 = y2; x2 = tx; y2 = ty; }
        if (y2 > y3) { int tx = x2; int ty = y2; x2 = x3; y2 = y3; x3 = tx; y3 = ty; }
        if (y1 > y2) { int tx = x1; int ty = y1; x1 = x2; y1 = y2; x2 = tx; y2 = ty; }

        int totalHeight = y3 - y1;
        // A flat triangle has no rows, which also avoids dividing by zero below.
        if (totalHeight == 0) return;
        for (int y = y1; y <= y3; y++) {
            // Rows at or above y2 use edge 1 to 2 and rows below use edge 2 to 3; when y1 equals
            // y2 there is no upper part. Example: (0,0), (10,5), (0,10) at y = 5 gives xa = 0 and
            // xb = 10, filling x from 0 through 10.
            boolean secondHalf = y > y2 || y1 == y2;
            int segHeight = secondHalf ? (y3 - y2) : (y2 - y1);
            if (segHeight == 0) continue;
            float alpha = (float) (y - y1) / totalHeight;
            float beta = (float) (y - (secondHalf ? y2 : y1)) / segHeight;
            int xa = Math.round(x1 + (x3 - x1) * alpha);
            int xb = secondHalf
                    ? Math.round(x2 + (x3 - x2) * beta)
                    : Math.round(x1 + (x2 - x1) * beta);
            int left = Math.min(xa, xb);
            int right = Math.max(xa, xb);
            // right + 1 makes the span include both end pixels.
            g.fill(left, y, right + 1, y + 1, color);
        }
    }

    private void drawLine(GuiGraphicsExtractor g, int x1, int y1, int x2, int y2, int originX, int originY, int color) {
        int lo = -PENTAGON_RADIUS - 2;
        int hi = PENTAGON_RADIUS + 2;
        // Endpoints are clamped to within radius + 2 of the origin, so no line strays outside the
        // chart area.
        x1 = originX + net.minecraft.util.Mth.clamp(x1 - originX, lo, hi);
        y1 = originY + net.minecraft.util.Mth.clamp(y1 - originY, lo, hi);
        x2 = originX + net.minecraft.util.Mth.clamp(x2 - originX, lo, hi);
        y2 = originY + net.minecraft.util.Mth.clamp(y2 - originY, lo, hi);

        // Steps equal the larger axis delta, so each step moves at most one pixel on either axis
        // and leaves no gaps.
        int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
        // A zero-length line still plots one pixel.
        if (steps == 0) {
            g.fill(x1, y1, x1 + 1, y1 + 1, color);
            return;
        }
        // Runs steps + 1 times so both endpoints are plotted.
        for (int s = 0; s <= steps; s++) {
            float t = s / (float) steps;
            int x = Math.round(net.minecraft.util.Mth.lerp(t, x1, x2));
            int y = Math.round(net.minecraft.util.Mth.lerp(t, y1, y2));
            g.fill(x, y, x + 1, y + 1, color);
        }
    }
}
