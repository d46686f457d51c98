package net.daldano.gryphonexpansion.client.screen;

import java.util.Locale;

import net.daldano.gryphonexpansion.entity.DemigryphEntity;
import net.daldano.gryphonexpansion.entity.MountLimb;
import net.daldano.gryphonexpansion.menu.DemigryphMenu;
import net.daldano.gryphonexpansion.mood.GryphonMoodle;
import net.daldano.gryphonexpansion.stats.GryphonStat;
import net.daldano.gryphonexpansion.stats.GryphonStatFormulas;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public class DemigryphScreen extends AbstractContainerScreen<DemigryphMenu> {

    private static final Identifier HORSE_TEXTURE = Identifier.withDefaultNamespace("textures/gui/container/horse.png");
    private static final Identifier SADDLE_SLOT_SPRITE = Identifier.withDefaultNamespace("container/horse/saddle_slot");
    private static final Identifier ARMOR_SLOT_SPRITE = Identifier.withDefaultNamespace("container/horse/armor_slot");
    private static final Identifier STATS_TEXTURE = Identifier.fromNamespaceAndPath("gryphonexpansion", "textures/gui/demigryph_gui_stats.png");
    private static final Identifier HEALTH_TEXTURE = Identifier.fromNamespaceAndPath("gryphonexpansion", "textures/gui/demigryph_gui_health.png");

    /** Design-space GUI size used as the base for pixel coordinates. */
    public static final int IMAGE_WIDTH = 176;
    public static final int IMAGE_HEIGHT = 166;
    /** Height of a bottom tab bar. */
    private static final int BAR_HEIGHT = 20;
    /** Design-space height of the panel plus the tab bar below it, at the default tab. */
    public static final int TOTAL_IMAGE_HEIGHT = IMAGE_HEIGHT + BAR_HEIGHT;

    // Gear tab preview frame (left panel): top-left + bottom-right in GUI-local coords.
    private static final int PREVIEW_X1 = 26;
    private static final int PREVIEW_Y1 = 18;
    private static final int PREVIEW_X2 = 78;
    private static final int PREVIEW_Y2 = 70;
    /**
     * Math.round(12.5f) gives 13.
     */
    private static final int PREVIEW_SCALE = Math.round(50f / 4f);

    // Pentagon chart (right side of stats tab). Center is GUI-local.
    private static final int PENTAGON_CENTER_X = 128;
    private static final int PENTAGON_CENTER_Y = 58;
    private static final int PENTAGON_RADIUS = 32;

    /** Ceiling used to normalize stat values to 0..1 for pentagon radius and bar length. */
    private static final float PENTAGON_MAX_VALUE = 165f;

    // --- Left growth panel ---
    // One row per stat: short label, then a bar, then the value past the bar's right edge.
    private static final int GROWTH_X = 8;
    private static final int GROWTH_TITLE_Y = 8;
    private static final int GROWTH_ROWS_Y = 20;
    private static final int GROWTH_ROW_H = 11;
    private static final int GROWTH_LABEL_W = 24;
    private static final int GROWTH_BAR_W = 46;

    private static final int C_TEXT = 0xFF404040;     // dark gray body text
    private static final int C_DIM = 0xFF6B6B6B;      // mid gray (secondary labels)
    private static final int C_BAR_BG = 0xFF4A4A4A;   // growth bar empty track
    private static final int C_GROWTH = 0xFF4FAF6B;   // base portion of the growth bar — green
    private static final int C_GROWTH_BONUS = 0xFFE8C34A; // gold overlay past base
    private static final int C_PENTAGON_AXIS = 0xFF9A9A9A; // outer ring
    private static final int C_PENTAGON_SPOKE = 0x409A9A9A; // spoke to apex
    private static final int C_PENTAGON_FILL = 0xFF5A9FD4; // polygon edge
    private static final int C_PENTAGON_FILL_AREA = 0x505A9FD4; // polygon fill (semi transparent)
    private static final int C_PENTAGON_BASE = 0xFFE8C34A;  // base-stat ring + tip dot — same gold as growth-bar bonus

    /** Minimum shrink factor — never zoom IN above 1.0; never shrink below 0.5. */
    private static final float MIN_GUI_SCALE = 0.5f;
    /** Margin (design-space pixels) kept free between the panel edges and the visible screen edge
     *  when auto-fitting. */
    private static final int SCREEN_MARGIN = 4;

    /** How much to scale the design-space GUI down around its center. Recomputed in
     *  {@link #applyTabLayout()} against the current {@link #currentTab}'s footprint.
     *  {@code 1.0} means render at design-space size. */
    private float guiScale = 1f;

    private final DemigryphEntity demigryph;

    // Gear-tab preview drag state: extra offset applied on top of the mouse-follow anchor so the
    // user can reposition the live portrait by dragging with the left mouse button. Resets on
    // screen re-open. Applies only on currentTab == 0 (gear).
    private float previewMouseOffX = 0f;
    private float previewMouseOffY = 0f;

    // Currently active tab: 0 = gear, 1 = stats, 2 = health.
    private int currentTab = 0;

    public DemigryphScreen(DemigryphMenu menu, Inventory playerInventory, Component title) {
        // imageHeight includes the tab bar: 166 + 20 = 186.
        super(menu, playerInventory, title, IMAGE_WIDTH, TOTAL_IMAGE_HEIGHT);
        this.demigryph = menu.demigryph;
        // The tab bar replaces the default labels — push them off-screen so they
        // don't render over the custom tab content.
        this.titleLabelX = -10000;
        this.inventoryLabelX = -10000;
    }

    // ----- Tab layout geometry -----

    private int contentWidth() {
        // The health tab uses a larger 320x280 panel; the gear and stats tabs use the 176x166
        // design size.
        return currentTab == 2 ? 320 : 176;
    }

    private int contentHeight() {
        return currentTab == 2 ? 280 : 166;
    }

    /** Positions the panel + computes guiScale for the current tab. */
    private void applyTabLayout() {
        int w = contentWidth();
        int h = contentHeight();
        int totalHeight = h + BAR_HEIGHT;
        this.leftPos = (this.width - w) / 2;
        this.topPos = (this.height - totalHeight) / 2;

        float scaleX = (float) (this.width - SCREEN_MARGIN * 2) / w;
        float scaleY = (float) (this.height - SCREEN_MARGIN * 2) / totalHeight;
        // Fit the panel plus tab bar inside the screen, less a 4 px margin on each side, but never
        // enlarge and never go below half size. Example: a 300x200 screen on the health tab gives
        // min((300-8)/320, (200-8)/300) = min(0.9125, 0.64) = 0.64.
        this.guiScale = Mth.clamp(Math.min(scaleX, scaleY), MIN_GUI_SCALE, 1f);
    }

    @Override
    protected void init() {
        super.init();
        // Runs after super.init() so the tab layout overwrites the leftPos and topPos computed
        // from the fixed image size.
        rebuildTabWidgets();
    }

    // Re-lays out the panel for the current tab and re-adds the tab strip.
    private void rebuildTabWidgets() {
        applyTabLayout();
        // Clear before re-adding, or each tab switch would stack another set of buttons.
        this.clearWidgets();
        addTabStripButtons();
    }

    /** Bottom-edge tab strip: Gear on the left, Stats and Health on the right. The active tab shows a disabled button. */
    private void addTabStripButtons() {
        // Buttons follow the current tab's content height, but their x offsets always use the
        // 176-wide layout.
        int buttonY = this.topPos + contentHeight() + 3;
        int buttonW = 44;
        int buttonH = 14;
        int gap = 2;

        // Gear tab docks to the bottom-left.
        Button gearTab = Button.builder(Component.literal("Gear"),
                btn -> { this.currentTab = 0; rebuildTabWidgets(); })
            .bounds(this.leftPos + 8, buttonY, buttonW, buttonH)
            .build();
        // The active tab's button is disabled, so clicking it again does nothing.
        gearTab.active = currentTab != 0;
        this.addRenderableWidget(gearTab);

        // Health tab docks to the bottom-right.
        Button healthTab = Button.builder(Component.literal("Health"),
                btn -> { this.currentTab = 2; rebuildTabWidgets(); })
            .bounds(this.leftPos + 176 - 8 - buttonW, buttonY, buttonW, buttonH)
            .build();
        healthTab.active = currentTab != 2;
        this.addRenderableWidget(healthTab);

        // Stats tab sits just to the left of Health.
        Button statsTab = Button.builder(Component.literal("Stats"),
                btn -> { this.currentTab = 1; rebuildTabWidgets(); })
            .bounds(this.leftPos + 176 - 8 - buttonW * 2 - gap, buttonY, buttonW, buttonH)
            .build();
        statsTab.active = currentTab != 1;
        this.addRenderableWidget(statsTab);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // Zoom camera: translate to screen-center, scale, translate back, then render the panel
        // through that pose. Mouse coords are inverse-mapped so input hits the right slot/widget.
        int designMouseX = (int) toDesignX(mouseX);
        int designMouseY = (int) toDesignY(mouseY);
        // Cleared every frame. The health tab sets it again during the background pass, so the
        // moodle tooltip disappears once the pointer leaves.
        hoveredMoodle = null;

        g.pose().pushMatrix();
        // Scale about the screen center, the same pivot the toDesign and toScreen helpers use.
        // leftPos and topPos are centered in design space, so the panel stays centered at any
        // scale.
        g.pose().translate(this.width / 2f, this.height / 2f);
        g.pose().scale(guiScale, guiScale);
        g.pose().translate(-this.width / 2f, -this.height / 2f);
        // Pass design-space mouse coords so slot and widget hover match what is drawn under the
        // scaled pose.
        super.extractRenderState(g, designMouseX, designMouseY, partialTick);
        g.pose().popMatrix();

        // Demigryph 3D preview renders in full screen space so the portrait can be dragged freely.
        // Only on the gear tab — health has a 2D portrait.
        if (currentTab == 0) {
            // Drawn after popMatrix, with bounds mapped back to screen space, so the pose scale is
            // not applied a second time.
            renderDemigryphPreview3D(g, mouseX, mouseY);
        }

        // Tooltips draw in screen space, after the pose has been restored.
        this.extractTooltip(g, mouseX, mouseY);
        if (hoveredMoodle != null) {
            g.setTooltipForNextFrame(font,
                Component.translatable(HealthTabRenderer.moodleNameKey(hoveredMoodle)),
                mouseX, mouseY);
        }
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The panel content is drawn by renderBg, inside the scaled pose set by extractRenderState.
        this.renderBg(guiGraphics, partialTick, mouseX, mouseY);
    }

    // ----- Coordinate transforms for the zoom camera -----
    //
    // Design-space (what we render inside) ↔ screen-space (where the user sees the result).
    // At guiScale=1 these are identity.

    private double toDesignX(double screenX) {
        // Inverse of the zoom about the screen center. Example: width 400, guiScale 0.5, screenX
        // 300 gives 200 + 100 / 0.5 = 400 in design space.
        return this.width / 2.0 + (screenX - this.width / 2.0) / guiScale;
    }

    private double toDesignY(double screenY) {
        return this.height / 2.0 + (screenY - this.height / 2.0) / guiScale;
    }

    private double toScreenX(double designX) {
        return this.width / 2.0 + (designX - this.width / 2.0) * guiScale;
    }

    private double toScreenY(double designY) {
        return this.height / 2.0 + (designY - this.height / 2.0) * guiScale;
    }

    // ----- 3D Demigryph preview (gear tab, full screen space for free dragging) -----

    /**
     * Renders the live demigryph portrait with InventoryScreen.extractEntityInInventoryFollowsMouse,
     * using screen-space bounds converted from the design-space preview frame.
     */
    private void renderDemigryphPreview3D(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        if (demigryph == null) return;
        // Bounds in screen space (the preview frame is defined in design space, hence the conversion).
        int sx1 = (int) toScreenX(this.leftPos + PREVIEW_X1);
        int sy1 = (int) toScreenY(this.topPos + PREVIEW_Y1);
        int sx2 = (int) toScreenX(this.leftPos + PREVIEW_X2);
        int sy2 = (int) toScreenY(this.topPos + PREVIEW_Y2);

        // Look-at point in screen space: frame center shifted by the drag offset.
        float cx = (sx1 + sx2) / 2f + previewMouseOffX * guiScale;
        float cy = (sy1 + sy2) / 2f + previewMouseOffY * guiScale;

        // At least 1 so the portrait never collapses at small scales. Example: 13 * 0.5 = 6.5
        // rounds to 7.
        int scale = Math.max(1, Math.round(PREVIEW_SCALE * guiScale));

        InventoryScreen.extractEntityInInventoryFollowsMouse(g, sx1, sy1, sx2, sy2, scale, 0.0f, cx, cy, demigryph);
    }

    // ----- Wound context menu (popup over a dot on the health tab) -----

    private final WoundContextMenu woundMenu = new WoundContextMenu();

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mx = toDesignX(event.x());
        double my = toDesignY(event.y());

        // If a wound menu is open and handles the click, it doesn't reach the panel underneath.
        if (woundMenu.isOpen()) {
            // The popup gets design-space coords, the same space it was opened and drawn in.
            if (woundMenu.mouseClicked(mx, my, font)) return true;
        }

        // Left-click on a wound dot opens the popup.
        if (currentTab == 2 && demigryph != null && event.button() == 0) {
            MountLimb hit = HealthTabRenderer.dotAt(
                HealthTabRenderer.MountKind.DEMIGRYPH, leftPos, topPos, false, mx, my);
            if (hit != null) {
                woundMenu.openFor(demigryph, hit, (int) mx, (int) my);
                return true;
            }
        }

        // Fallback: pass the design-space coords on so slot picking and widget hit-testing line up.
        return super.mouseClicked(new MouseButtonEvent(mx, my, event.buttonInfo()), doubleClick);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Release is mapped the same way as click and drag, so the container sees one consistent
        // coordinate space.
        return super.mouseReleased(new MouseButtonEvent(toDesignX(event.x()), toDesignY(event.y()), event.buttonInfo()));
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dX, double dY) {
        double mx = toDesignX(event.x());
        double my = toDesignY(event.y());
        // dX/dY are deltas in screen-space pixels; convert to design-space to keep drag sensitivity
        // consistent regardless of current camera zoom.
        double dxDesign = dX / guiScale;
        double dyDesign = dY / guiScale;
        // The hit box stays at the fixed preview frame. Dragging moves only the look-at point, not
        // the area that accepts drags.
        if (event.button() == 0 && currentTab == 0 && isOverPreview(mx, my)) {
            previewMouseOffX += (float) dxDesign;
            previewMouseOffY += (float) dyDesign;
            return true;
        }
        return super.mouseDragged(new MouseButtonEvent(mx, my, event.buttonInfo()), dxDesign, dyDesign);
    }

    private boolean isOverPreview(double mx, double my) {
        int x1 = this.leftPos + PREVIEW_X1;
        int y1 = this.topPos + PREVIEW_Y1;
        // Half-open ranges: a point exactly on the right or bottom frame edge is outside.
        return mx >= x1 && mx < x1 + (PREVIEW_X2 - PREVIEW_X1)
            && my >= y1 && my < y1 + (PREVIEW_Y2 - PREVIEW_Y1);
    }

    private GryphonMoodle hoveredMoodle;

    // Slots are only hoverable on the gear tab.
    @Override
    protected boolean isHovering(int slotX, int slotY, int width, int height, double mouseX, double mouseY) {
        // Returning false on the other tabs keeps hidden slots from being found under the pointer.
        if (currentTab != 0) return false;
        return super.isHovering(slotX, slotY, width, height, mouseX, mouseY);
    }

    // Slots are only drawn on the gear tab.
    @Override
    protected void extractSlot(GuiGraphicsExtractor guiGraphics, Slot slot, int mouseX, int mouseY) {
        if (currentTab != 0) return;
        super.extractSlot(guiGraphics, slot, mouseX, mouseY);
    }

    protected void renderBg(GuiGraphicsExtractor g, float partialTick, int mouseX, int mouseY) {
        switch (currentTab) {
            case 0 -> renderGearTab(g);
            case 1 -> renderStatsTab(g);
            // Tab 2, and any other value, falls through to the health tab.
            default -> renderHealthTab(g, mouseX, mouseY);
        }
    }

    // ----- Health tab: portrait, bars, status dots -----

    private void renderHealthTab(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        if (demigryph == null) return;
        HealthTabRenderer.renderPortrait(g, HEALTH_TEXTURE, this.leftPos, this.topPos);
        HealthTabRenderer.renderDots(g, this.leftPos, this.topPos,
            HealthTabRenderer.MountKind.DEMIGRYPH, demigryph, false);
        HealthTabRenderer.renderBars(g, font, this.leftPos, this.topPos, demigryph, false);
        GryphonMoodle hovered = HealthTabRenderer.renderWoundMoodleRow(
            g, this.leftPos + 209, this.topPos + 199, mouseX, mouseY,
            demigryph.getActiveWoundMoodles());
        // Only overwrite on a hit, since the field was already cleared at the start of the frame.
        if (hovered != null) this.hoveredMoodle = hovered;
        // Drawn last so the popup sits above the portrait, dots and bars.
        woundMenu.render(g, font, mouseX, mouseY);
    }

    // ----- Gear tab: vanilla horse-style saddle / armor slot frames -----

    private void renderGearTab(GuiGraphicsExtractor g) {
        int lx = this.leftPos;
        int ty = this.topPos;

        g.blit(RenderPipelines.GUI_TEXTURED, HORSE_TEXTURE,
            lx, ty, 0, 0, IMAGE_WIDTH, IMAGE_HEIGHT, IMAGE_WIDTH, IMAGE_HEIGHT);

        // Saddle and armor slot frames; the items themselves render from the menu's slots.
        g.blitSprite(RenderPipelines.GUI_TEXTURED, SADDLE_SLOT_SPRITE,
            lx + 7, ty + 17, 18, 18);
        g.blitSprite(RenderPipelines.GUI_TEXTURED, ARMOR_SLOT_SPRITE,
            lx + 7, ty + 35, 18, 18);
    }

    // ----- Stats tab: nature label + stat bars on the left, pentagon chart on the right -----

    private void renderStatsTab(GuiGraphicsExtractor g) {
        int lx = this.leftPos;
        int ty = this.topPos;

        g.blit(RenderPipelines.GUI_TEXTURED, STATS_TEXTURE,
            lx, ty, 0, 0, IMAGE_WIDTH, IMAGE_HEIGHT, IMAGE_WIDTH, IMAGE_HEIGHT);

        // The background still draws when there is no entity; only the text and charts are
        // skipped.
        if (demigryph == null) return;

        // Nature label in the top-left corner.
        GuiTextUtil.drawLabel(g, font, "Nature: " + prettify(demigryph.getNature().name()), lx + GROWTH_X, ty + GROWTH_TITLE_Y, C_TEXT);

        // Full-effective value + 0..1 fraction, used by the stacked growth bars.
        GryphonStat[] all = GryphonStat.values();
        for (int i = 0; i < all.length; i++) {
            GryphonStat stat = all[i];
            // Example: the third stat (i = 2) sits at ty + 20 + 2 * 11 = ty + 42.
            int ry = ty + GROWTH_ROWS_Y + i * GROWTH_ROW_H;
            float baseVal = GryphonStatFormulas.baseEffectiveStat(demigryph, stat);
            float fullVal = GryphonStatFormulas.effectiveStat(demigryph, stat);
            String value = String.valueOf(Math.round(fullVal));
            // Both fractions use the same 165 ceiling, so the base and full segments share one
            // scale. Example: a base of 82.5 fills 0.5 * 46 = 23 px.
            renderStatRow(g, lx + GROWTH_X, ry, shortLabel(stat), value, baseVal / PENTAGON_MAX_VALUE, fullVal / PENTAGON_MAX_VALUE, C_GROWTH, C_GROWTH_BONUS);
        }

        // Pentagon chart on the right
        renderPentagon(g, lx + PENTAGON_CENTER_X, ty + PENTAGON_CENTER_Y);
    }

    private static String prettify(String enumName) {
        String[] parts = enumName.split("_");
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            // Each underscore-separated part must be non-empty, because charAt(0) is read from
            // every part. "AB_CD" becomes "Ab Cd".
            if (!sb.isEmpty()) sb.append(' ');
            sb.append(p.charAt(0)).append(p.substring(1).toLowerCase(Locale.ROOT));
        }
        return sb.toString();
    }

    private static String shortLabel(GryphonStat s) {
        // Exhaustive switch over the enum: a new stat constant will not compile until it gets a
        // label here.
        return switch (s) {
            case STRENGTH -> "STR";
            case AGILITY -> "AGI";
            case VITALITY -> "VIT";
            case INTELLECT -> "INT";
            case WILL -> "WILL";
        };
    }

    private void renderStatRow(GuiGraphicsExtractor g, int x, int y, String abbrev, String value,
                                float baseFrac, float fullFrac,
                                int baseColor, int bonusColor) {
        // Left: stat name, dim.
        GuiTextUtil.drawLabel(g, font, abbrev, x, y, C_DIM);

        // Right of the stat name: the bar. Base portion (up to baseFrac) paints green;
        // the bonus portion (up to fullFrac) adds gold after it.
        int barX = x + GROWTH_LABEL_W;
        int barY = y + 1;
        int barH = 6;

        g.fill(barX, barY, barX + GROWTH_BAR_W, barY + barH, C_BAR_BG);

        // Clamped so values over 165 stop at the bar end. The int cast truncates, e.g. 0.99 * 46 =
        // 45.54 gives 45.
        int baseW = (int) (GROWTH_BAR_W * Mth.clamp(baseFrac, 0f, 1f));
        int fullW = (int) (GROWTH_BAR_W * Mth.clamp(fullFrac, 0f, 1f));
        if (baseW > 0) {
            g.fill(barX, barY, barX + baseW, barY + barH, baseColor);
        }
        // When the full value is below the base, only the base length shows, all in the base
        // color.
        if (fullW > baseW) {
            g.fill(barX + baseW, barY, barX + fullW, barY + barH, bonusColor);
        }

        // Top-of-bar highlight so the filled rows read as embossed relative to the empty track.
        g.fill(barX, barY, barX + GROWTH_BAR_W, barY + 1, 0x18FFFFFF);

        // Value sits just past the right edge of the bar in dark text.
        GuiTextUtil.drawLabel(g, font, value, barX + GROWTH_BAR_W + 3, y, C_TEXT);
    }

    private void renderPentagon(GuiGraphicsExtractor g, int cx, int cy) {
        GryphonStat[] stats = GryphonStat.values();
        int n = stats.length;

        int[] outerX = new int[n], outerY = new int[n];
        int[] valX = new int[n], valY = new int[n];
        int[] baseX = new int[n], baseY = new int[n];
        for (int i = 0; i < n; i++) {
            // Starting at -90 degrees puts the first stat at the top. With y pointing down,
            // increasing angles run clockwise; five stats give 72-degree steps.
            double angle = Math.toRadians(-90 + i * (360.0 / n));
            double cosA = Math.cos(angle), sinA = Math.sin(angle);

            outerX[i] = cx + (int) Math.round(PENTAGON_RADIUS * cosA);
            outerY[i] = cy + (int) Math.round(PENTAGON_RADIUS * sinA);

            float val = GryphonStatFormulas.effectiveStat(demigryph, stats[i]);
            float frac = Mth.clamp(val / PENTAGON_MAX_VALUE, 0f, 1f);
            valX[i] = cx + (int) Math.round(PENTAGON_RADIUS * frac * cosA);
            valY[i] = cy + (int) Math.round(PENTAGON_RADIUS * frac * sinA);

            // Base-stat vertex on the same ray, at the base value's fraction.
            float baseVal = GryphonStatFormulas.baseEffectiveStat(demigryph, stats[i]);
            float baseFrac = Mth.clamp(baseVal / PENTAGON_MAX_VALUE, 0f, 1f);
            baseX[i] = cx + (int) Math.round(PENTAGON_RADIUS * baseFrac * cosA);
            baseY[i] = cy + (int) Math.round(PENTAGON_RADIUS * baseFrac * sinA);
        }

        // Spokes (center to every vertex) and the outer polygon ring connecting outer vertices
        for (int i = 0; i < n; i++) {
            // Wraps so the last vertex joins the first.
            int j = (i + 1) % n;
            drawLine(g, cx, cy, outerX[i], outerY[i], cx, cy, C_PENTAGON_SPOKE);
            drawLine(g, outerX[i], outerY[i], outerX[j], outerY[j], cx, cy, C_PENTAGON_AXIS);
        }

        // Filled value pentagon: center→val[i]→val[i+1] triangle, for each i
        for (int i = 0; i < n; i++) {
            int j = (i + 1) % n;
            // A fan of triangles from the center covers the polygon, because each vertex lies on
            // its own ray from the center in angular order.
            fillTriangle(g, cx, cy, valX[i], valY[i], valX[j], valY[j], C_PENTAGON_FILL_AREA);
        }

        // Outline of the value pentagon
        for (int i = 0; i < n; i++) {
            int j = (i + 1) % n;
            drawLine(g, valX[i], valY[i], valX[j], valY[j], cx, cy, C_PENTAGON_FILL);
            // A 3x3 dot centered on the vertex.
            g.fill(valX[i] - 1, valY[i] - 1, valX[i] + 2, valY[i] + 2, C_PENTAGON_FILL);
        }

        // Base-stat pentagon: second ring drawn on top, matching where the growth bars' base
        // portion ends. Same gold as the growth-bar bonus section.
        for (int i = 0; i < n; i++) {
            int j = (i + 1) % n;
            drawLine(g, baseX[i], baseY[i], baseX[j], baseY[j], cx, cy, C_PENTAGON_BASE);
            g.fill(baseX[i] - 1, baseY[i] - 1, baseX[i] + 2, baseY[i] + 2, C_PENTAGON_BASE);
        }
    }

    private void fillTriangle(GuiGraphicsExtractor g, int ax, int ay, int bx, int by, int cx, int cy, int color) {
        // Sort vertices top→bottom by y
        int x1 = ax, y1 = ay, x2 = bx, y2 = by, x3 = cx, y3 = cy;
        // Three compare-swaps sort the vertices so that y1 <= y2 <= y3.
        if (y1 > y2) { int tx = x1, ty = y1; x1 = x2; y1 = y2; x2 = tx; y2 = ty; }
        if (y2 > y3) { int tx = x2, ty = y2; x2 = x3; y2 = y3; x3 = tx; y3 = ty; }
        if (y1 > y2) { int tx = x1, ty = y1; x1 = x2; y1 = y2; x2 = tx; y2 = ty; }

        int totalH = y3 - y1;
        // A zero-height triangle draws nothing.
        if (totalH == 0) return;

        for (int y = y1; y <= y3; y++) {
            // Rows below y2 use the lower edge x2→x3. A flat top (y1 == y2) has no upper half, so
            // every row uses the lower edge.
            boolean second = y > y2 || y1 == y2;
            int segH = second ? (y3 - y2) : (y2 - y1);
            if (segH == 0) continue;

            float tA = (float) (y - y1) / totalH;
            float tB = (float) (y - (second ? y2 : y1)) / segH;

            // The long edge x1→x3 spans the full height, so it is interpolated over totalH.
            int leftX = Math.round(x1 + (x3 - x1) * tA);
            int rightX = second ? Math.round(x2 + (x3 - x2) * tB) : Math.round(x1 + (x2 - x1) * tB);
            if (leftX > rightX) { int t = leftX; leftX = rightX; rightX = t; }

            // rightX + 1 because fill's end is exclusive and the span includes rightX.
            g.fill(leftX, y, rightX + 1, y + 1, color);
        }
    }

    // Clamp endpoints to a small box around (px, py) so the step count stays bounded.
    private void drawLine(GuiGraphicsExtractor g, int x1, int y1, int x2, int y2, int px, int py, int color) {
        // Pentagon points lie within 32 px of the center, so ±34 around (px, py) leaves them
        // unchanged.
        int min = -34, max = 34;
        x1 = px + Mth.clamp(x1 - px, min, max);
        y1 = py + Mth.clamp(y1 - py, min, max);
        x2 = px + Mth.clamp(x2 - px, min, max);
        y2 = py + Mth.clamp(y2 - py, min, max);

        // One step per pixel along the longer axis. Example: (0,0) to (10,4) takes 10 steps and
        // plots 11 pixels.
        int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
        // Both ends coincide, so plot a single pixel and avoid dividing by zero.
        if (steps == 0) {
            g.fill(x1, y1, x1 + 1, y1 + 1, color);
            return;
        }
        for (int i = 0; i <= steps; i++) {
            float t = i / (float) steps;
            int x = Math.round(Mth.lerp(t, x1, x2));
            int y = Math.round(Mth.lerp(t, y1, y2));
            g.fill(x, y, x + 1, y + 1, color);
        }
    }
}
