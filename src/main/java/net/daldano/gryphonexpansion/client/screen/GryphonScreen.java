package net.daldano.gryphonexpansion.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.daldano.gryphonexpansion.entity.GryphonEntity;
import net.daldano.gryphonexpansion.entity.GryphonOrder;
import net.daldano.gryphonexpansion.entity.MountLimb;
import net.daldano.gryphonexpansion.menu.GryphonMenu;
import net.daldano.gryphonexpansion.minigame.MinigameManager;
import net.daldano.gryphonexpansion.mood.GryphonMoodle;
import net.daldano.gryphonexpansion.network.SetGryphonNamePacket;
import net.daldano.gryphonexpansion.network.SetGryphonOrderPacket;
import net.daldano.gryphonexpansion.network.StartMinigamePacket;
import net.daldano.gryphonexpansion.stats.GryphonStat;
import net.daldano.gryphonexpansion.stats.GryphonStatFormulas;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import org.lwjgl.glfw.GLFW;

/**
 * Gryphon screen, laid out like the hippogryph and demigryph screens: a 176x166 design panel
 * (320x280 on the Health tab) with a tab strip below it, scaled down about the screen centre when
 * the window is too small.
 *
 * <p>Tabs: Gear (name, gear slots, live preview and the gryphon's level, gender, age, trust and
 * hunger), Stats (nature, stat bars, pentagon, ability and the display speed, flight speed,
 * damage and armor), Health (portrait, limb dots, bars and wound moodles) and Care (every active
 * moodle, the order buttons and the bonding minigames).</p>
 */
public class GryphonScreen extends AbstractContainerScreen<GryphonMenu> {
    private static final Identifier GEAR_TEXTURE =
            Identifier.fromNamespaceAndPath("gryphonexpansion", "textures/gui/gryphon_gui.png");

    private static final Identifier STATS_TEXTURE =
            Identifier.fromNamespaceAndPath("gryphonexpansion", "textures/gui/gryphon_gui_stats.png");

    private static final Identifier HEALTH_TEXTURE =
            Identifier.fromNamespaceAndPath("gryphonexpansion", "textures/gui/gryphon_gui_health.png");

    private static final Identifier CARE_TEXTURE =
            Identifier.fromNamespaceAndPath("gryphonexpansion", "textures/gui/gryphon_gui_care.png");

    public static final int IMAGE_WIDTH = 176;

    public static final int IMAGE_HEIGHT = 166;

    private static final int BAR_HEIGHT = 20;

    public static final int TOTAL_IMAGE_HEIGHT = IMAGE_HEIGHT + BAR_HEIGHT;

    // The gear slots fill a 2x2 block at x 8..42, so the preview frame starts one column further
    // right than on the hippogryph screen.
    private static final int PREVIEW_X1 = 44;
    private static final int PREVIEW_Y1 = 18;

    private static final int PREVIEW_X2 = 96;
    private static final int PREVIEW_Y2 = 70;

    /**
     * The codex draws the gryphon at about 7.86 in a 60 px box; this 52 px frame takes 7.
     */
    private static final int PREVIEW_SCALE = 7;

    // Name box above the gear slots, and the info column right of the preview.
    private static final int NAME_X = 8;
    private static final int NAME_Y = 4;
    private static final int NAME_W = 88;
    private static final int NAME_H = 12;
    private static final int NAME_MAX_LENGTH = 32;

    private static final int INFO_X = 100;
    private static final int INFO_Y = 20;
    private static final int INFO_ROW_H = 10;

    private static final int PENTAGON_CENTER_X = 128;

    private static final int PENTAGON_CENTER_Y = 58;

    private static final int PENTAGON_RADIUS = 32;

    private static final float PENTAGON_MAX_VALUE = 165f;

    private static final int GROWTH_X = 8;

    private static final int GROWTH_TITLE_Y = 8;

    private static final int GROWTH_ROWS_Y = 20;

    private static final int GROWTH_ROW_H = 11;

    private static final int GROWTH_LABEL_W = 24;

    private static final int GROWTH_BAR_W = 46;

    // Display values sit under the pentagon, which reaches down to y 90.
    private static final int DISPLAY_ROWS_Y = 100;

    // Care tab: moodle row, order grid (3 x 2) and minigame grid (2 columns).
    private static final int MOOD_TITLE_Y = 6;
    private static final int MOOD_ROW_Y = 16;
    private static final int MOOD_ICON_SIZE = 16;
    private static final int MOOD_GAP = 2;
    private static final int ORDER_TITLE_Y = 38;
    private static final int ORDER_ROWS_Y = 48;
    private static final int ORDER_COLUMNS = 3;
    private static final int ORDER_W = 52;
    private static final int MINIGAME_TITLE_Y = 84;
    private static final int MINIGAME_ROWS_Y = 94;
    private static final int MINIGAME_COLUMNS = 2;
    private static final int MINIGAME_W = 78;
    private static final int CARE_BUTTON_H = 14;
    private static final int CARE_ROW_H = 16;

    /**
     * Moodle PNGs are 128x128, drawn here as 16x16 icons.
     */
    private static final int MOODLE_TEXTURE_SOURCE_SIZE = 128;

    private static final int C_TEXT = 0xFF404040;

    private static final int C_DIM = 0xFF6B6B6B;

    private static final int C_BAR_BG = 0xFF4A4A4A;

    private static final int C_GROWTH = 0xFF4FAF6B;

    private static final int C_GROWTH_BONUS = 0xFFE8C34A;

    private static final int C_PENTAGON_AXIS = 0xFF9A9A9A;

    private static final int C_PENTAGON_SPOKE = 0x409A9A9A;

    private static final int C_PENTAGON_FILL = 0xFF5A9FD4;

    private static final int C_PENTAGON_FILL_AREA = 0x505A9FD4;

    private static final int C_PENTAGON_BASE = 0xFFE8C34A;

    private static final float MIN_GUI_SCALE = 0.5f;

    private static final int SCREEN_MARGIN = 4;
    private float guiScale = 1.0f;

    private final GryphonEntity gryphon;
    private float previewMouseOffX = 0f;
    private float previewMouseOffY = 0f;

    // 0 = gear, 1 = stats, 2 = health, 3 = care.
    private int currentTab = 0;

    private GryphonMoodle hoveredMoodle;

    /**
     * Built once and re-added on every visit to the Gear tab, so text typed there survives tab
     * switches.
     */
    private EditBox nameBox;

    /** Order buttons of the Care tab, in GryphonOrder order; empty on the other tabs. */
    private final List<Button> orderButtons = new ArrayList<>();

    // -------------------------------------------------------------------- ctor

    public GryphonScreen(GryphonMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, IMAGE_WIDTH, TOTAL_IMAGE_HEIGHT);
        this.gryphon = menu.gryphon;
        // The default title and inventory labels are moved off-screen; the name box takes the
        // title's place.
        this.titleLabelX = -10000;
        this.inventoryLabelX = -10000;
    }

    private int contentWidth() {
        // The Health tab uses the larger 320x280 portrait canvas.
        return (currentTab == 2) ? 320 : IMAGE_WIDTH;
    }

    private int contentHeight() {
        return (currentTab == 2) ? 280 : IMAGE_HEIGHT;
    }

    // Centers the current tab and shrinks the whole GUI if it would not fit on screen.
    private void applyTabLayout() {
        int effWidth = contentWidth();
        int effHeight = contentHeight() + BAR_HEIGHT;
        this.leftPos = (this.width - effWidth) / 2;
        this.topPos = (this.height - effHeight) / 2;

        float sx = (float) (this.width - SCREEN_MARGIN * 2) / effWidth;
        float sy = (float) (this.height - SCREEN_MARGIN * 2) / effHeight;
        // Only shrinks, never enlarges, and stops at 0.5.
        this.guiScale = Mth.clamp(Math.min(sx, sy), MIN_GUI_SCALE, 1.0f);
    }

    @Override
    protected void init() {
        super.init();
        if (this.nameBox == null) {
            this.nameBox = new EditBox(this.font, 0, 0, NAME_W, NAME_H,
                    Component.translatable("gui.gryphonexpansion.gryphon.name"));
            this.nameBox.setMaxLength(NAME_MAX_LENGTH);
            if (gryphon != null && gryphon.hasCustomName()) {
                this.nameBox.setValue(gryphon.getCustomName().getString());
            }
            // Set after the initial value, so only the player's edits send a rename.
            this.nameBox.setResponder(name -> {
                if (gryphon != null) {
                    ClientPacketDistributor.sendToServer(new SetGryphonNamePacket(gryphon.getId(), name));
                }
            });
        }
        rebuildTabWidgets();
    }

    private void rebuildTabWidgets() {
        applyTabLayout();
        // Cleared before re-adding, or each tab switch would stack another set of widgets.
        this.clearWidgets();
        this.orderButtons.clear();
        addTabStripButtons();
        if (currentTab == 0) {
            nameBox.setPosition(this.leftPos + NAME_X, this.topPos + NAME_Y);
            addRenderableWidget(nameBox);
        } else if (currentTab == 3) {
            addCareButtons();
        }
    }

    private void addTabStripButtons() {
        // The strip sits 3 px below the current tab's content height.
        int y = this.topPos + contentHeight() + 3;
        int w = 38;
        int h = 14;
        int gap = 2;

        int startX = this.leftPos + GROWTH_X;

        // Laid out Gear, Care, Health, Stats; the button of the current tab is disabled.
        addTabButton("Gear", 0, startX, y, w, h);
        addTabButton("Care", 3, startX + (w + gap), y, w, h);
        addTabButton("Health", 2, startX + (w + gap) * 2, y, w, h);
        addTabButton("Stats", 1, startX + (w + gap) * 3, y, w, h);
    }

    private void addTabButton(String label, int tab, int x, int y, int w, int h) {
        Button button = Button.builder(Component.literal(label),
                        btn -> { currentTab = tab; rebuildTabWidgets(); })
                .bounds(x, y, w, h).build();
        button.active = (currentTab != tab);
        addRenderableWidget(button);
    }

    private void addCareButtons() {
        if (gryphon == null) return;
        int lx = this.leftPos + GROWTH_X;
        int ty = this.topPos;

        GryphonOrder[] orders = GryphonOrder.values();
        for (int i = 0; i < orders.length; i++) {
            GryphonOrder order = orders[i];
            int x = lx + (i % ORDER_COLUMNS) * (ORDER_W + 2);
            int y = ty + ORDER_ROWS_Y + (i / ORDER_COLUMNS) * CARE_ROW_H;
            Button button = Button.builder(Component.literal(prettify(order.name())),
                            btn -> ClientPacketDistributor.sendToServer(
                                    new SetGryphonOrderPacket(gryphon.getId(), order.ordinal())))
                    .bounds(x, y, ORDER_W, CARE_BUTTON_H).build();
            orderButtons.add(button);
            addRenderableWidget(button);
        }

        // Minigames are listed in the order MinigameManager registers them. The server checks
        // the daily limit and each game's own requirements when the packet arrives.
        int i = 0;
        for (String id : MinigameManager.getIds()) {
            String label = MinigameManager.get(id).map(m -> m.getDisplayName()).orElse(id);
            int x = lx + (i % MINIGAME_COLUMNS) * (MINIGAME_W + 4);
            int y = ty + MINIGAME_ROWS_Y + (i / MINIGAME_COLUMNS) * CARE_ROW_H;
            addRenderableWidget(Button.builder(Component.literal(label),
                            btn -> ClientPacketDistributor.sendToServer(new StartMinigamePacket(gryphon.getId(), id)))
                    .bounds(x, y, MINIGAME_W, CARE_BUTTON_H).build());
            i++;
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        if (gryphon != null) {
            // Re-evaluated every frame: the current order is synced from the server and can
            // change while the screen is open. Its button is disabled to mark it.
            GryphonOrder current = gryphon.getOrder();
            for (int i = 0; i < orderButtons.size(); i++) {
                orderButtons.get(i).active = (i != current.ordinal());
            }
        }
        int designMouseX = (int) toDesignX(mouseX);
        int designMouseY = (int) toDesignY(mouseY);

        // Cleared each frame; the Health and Care tab backgrounds set it again.
        hoveredMoodle = null;

        // Scale the whole GUI around the screen center.
        g.pose().pushMatrix();
        g.pose().translate(this.width / 2f, this.height / 2f);
        g.pose().scale(guiScale, guiScale);
        g.pose().translate(-this.width / 2f, -this.height / 2f);
        // The super call gets design-space mouse coordinates so slot and widget hit tests line
        // up with what is drawn.
        super.extractRenderState(g, designMouseX, designMouseY, partialTick);
        g.pose().popMatrix();

        if (currentTab == 0) {
            // Drawn after popMatrix with screen-space bounds, so the scale is not applied twice.
            renderGryphonPreview3D(g, mouseX, mouseY);
        }

        extractTooltip(g, mouseX, mouseY);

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

    private double toDesignX(double screenX) {
        // Inverse of the pose transform in extractRenderState.
        return this.width / 2.0 + (screenX - this.width / 2.0) / (double) guiScale;
    }

    private double toDesignY(double screenY) {
        return this.height / 2.0 + (screenY - this.height / 2.0) / (double) guiScale;
    }

    private double toScreenX(double designX) {
        return this.width / 2.0 + (designX - this.width / 2.0) * (double) guiScale;
    }

    private double toScreenY(double designY) {
        return this.height / 2.0 + (designY - this.height / 2.0) * (double) guiScale;
    }

    private void renderGryphonPreview3D(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        if (this.gryphon == null) return;

        int sx1 = (int) toScreenX(this.leftPos + PREVIEW_X1);
        int sy1 = (int) toScreenY(this.topPos + PREVIEW_Y1);
        int sx2 = (int) toScreenX(this.leftPos + PREVIEW_X2);
        int sy2 = (int) toScreenY(this.topPos + PREVIEW_Y2);
        // The drag offset is stored in design units and shifts the point the gryphon faces.
        float cx = (sx1 + sx2) / 2f + previewMouseOffX * guiScale;
        float cy = (sy1 + sy2) / 2f + previewMouseOffY * guiScale;

        // At least 1 so the model never collapses at small GUI scales.
        int scale = Math.max(1, Math.round(PREVIEW_SCALE * guiScale));

        InventoryScreen.extractEntityInInventoryFollowsMouse(g, sx1, sy1, sx2, sy2, scale, 0,
                cx, cy, this.gryphon);
    }

    private final WoundContextMenu woundMenu = new WoundContextMenu();

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double dx = toDesignX(event.x());
        double dy = toDesignY(event.y());
        // An open wound menu gets the click first.
        if (woundMenu.isOpen() && woundMenu.mouseClicked(dx, dy, this.font)) return true;
        if (currentTab == 2 && gryphon != null && event.button() == 0) {
            MountLimb clicked = HealthTabRenderer.dotAt(HealthTabRenderer.MountKind.GRYPHON,
                    this.leftPos, this.topPos, true, dx, dy);
            if (clicked != null) {
                woundMenu.openFor(gryphon, clicked, (int) dx, (int) dy);
                return true;
            }
        }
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
        double designDX = dX / guiScale;
        double designDY = dY / guiScale;

        if (event.button() == 0 && currentTab == 0 && isOverPreview(designX, designY)) {
            previewMouseOffX += (float) designDX;
            previewMouseOffY += (float) designDY;
            return true;
        }
        MouseButtonEvent designEvent = new MouseButtonEvent(designX, designY, event.buttonInfo());
        return super.mouseDragged(designEvent, designDX, designDY);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // While the name box is focused it takes every key but Escape, so typing the inventory
        // key does not close the screen.
        if (event.key() != GLFW.GLFW_KEY_ESCAPE && currentTab == 0 && nameBox.canConsumeInput()) {
            nameBox.keyPressed(event);
            return true;
        }
        return super.keyPressed(event);
    }

    private boolean isOverPreview(double mx, double my) {
        int px = this.leftPos + PREVIEW_X1;
        int py = this.topPos + PREVIEW_Y1;
        return mx >= px && mx < px + (PREVIEW_X2 - PREVIEW_X1) &&
                my >= py && my < py + (PREVIEW_Y2 - PREVIEW_Y1);
    }

    @Override
    protected boolean isHovering(int x, int y, int width, int height, double mouseX, double mouseY) {
        // Slots are neither hovered nor drawn outside the Gear tab.
        if (currentTab != 0) return false;
        return super.isHovering(x, y, width, height, mouseX, mouseY);
    }

    @Override
    protected void extractSlot(GuiGraphicsExtractor guiGraphics, Slot slot, int mouseX, int mouseY) {
        if (currentTab != 0) return;
        super.extractSlot(guiGraphics, slot, mouseX, mouseY);
    }

    // --------------------------------------------------------------- rendering

    protected void renderBg(GuiGraphicsExtractor g, float partial, int mx, int my) {
        switch (currentTab) {
            case 0 -> renderGearTab(g);
            case 1 -> renderStatsTab(g);
            case 3 -> renderCareTab(g, mx, my);
            default -> renderHealthTab(g, mx, my);
        }
    }

    private void renderHealthTab(GuiGraphicsExtractor g, int mx, int my) {
        if (this.gryphon == null) return;
        HealthTabRenderer.renderPortrait(g, HEALTH_TEXTURE, this.leftPos, this.topPos);
        HealthTabRenderer.renderDots(g, this.leftPos, this.topPos,
                HealthTabRenderer.MountKind.GRYPHON, gryphon, true);
        HealthTabRenderer.renderBars(g, this.font, this.leftPos, this.topPos, gryphon, true);
        // The row keeps only the wound moodles of the set.
        GryphonMoodle hovered = HealthTabRenderer.renderWoundMoodleRow(g,
                this.leftPos + HealthTabRenderer.MOODLE_BLOCK_X,
                this.topPos + HealthTabRenderer.MOODLE_BLOCK_Y,
                mx, my, gryphon.getActiveMoodles());
        if (hovered != null) this.hoveredMoodle = hovered;
        woundMenu.render(g, this.font, mx, my);
    }

    private void renderGearTab(GuiGraphicsExtractor g) {
        int lx = this.leftPos;
        int ty = this.topPos;

        g.blit(RenderPipelines.GUI_TEXTURED, GEAR_TEXTURE, lx, ty, 0, 0, IMAGE_WIDTH, IMAGE_HEIGHT, 256, 256);

        // Frames 1 px up and left at 18x18 around each 16x16 gear slot.
        for (int[] pos : GryphonMenu.GEAR_SLOT_POS) {
            renderSlotFrame(g, lx + pos[0] - 1, ty + pos[1] - 1);
        }

        if (this.gryphon == null) return;

        int y = ty + INFO_Y;
        GuiTextUtil.drawLabel(g, this.font, "Lv " + gryphon.getLevel() + "/" + GryphonEntity.MAX_LEVEL,
                lx + INFO_X, y, C_TEXT);
        y += INFO_ROW_H;
        GuiTextUtil.drawLabel(g, this.font, gryphon.isGenderMale() ? "Male" : "Female", lx + INFO_X, y, C_DIM);
        y += INFO_ROW_H;
        GuiTextUtil.drawLabel(g, this.font, "Age " + gryphon.getAgeInDays() + "d", lx + INFO_X, y, C_DIM);
        y += INFO_ROW_H;
        GuiTextUtil.drawLabel(g, this.font, "Trust " + Math.round(gryphon.getTrust()), lx + INFO_X, y, C_DIM);
        y += INFO_ROW_H;
        GuiTextUtil.drawLabel(g, this.font, "Hunger " + Math.round(gryphon.getHunger()), lx + INFO_X, y, C_DIM);
    }

    private void renderSlotFrame(GuiGraphicsExtractor g, int x, int y) {
        g.fill(x, y, x + 18, y + 18, 0xFF8B8B8B);
        g.fill(x + 1, y + 1, x + 17, y + 17, 0xFF373737);
    }

    private void renderStatsTab(GuiGraphicsExtractor g) {
        int lx = this.leftPos;
        int ty = this.topPos;

        g.blit(RenderPipelines.GUI_TEXTURED, STATS_TEXTURE, lx, ty, 0, 0, IMAGE_WIDTH, IMAGE_HEIGHT, 176, 166);

        // The background texture is drawn even when there is no entity.
        if (this.gryphon == null) return;

        GuiTextUtil.drawLabel(g, this.font, "Nature: " + prettify(this.gryphon.getNature().name()),
                lx + GROWTH_X, ty + GROWTH_TITLE_Y, C_TEXT);

        GryphonStat[] stats = GryphonStat.values();
        for (int i = 0; i < stats.length; i++) {
            GryphonStat stat = stats[i];
            int rowY = ty + GROWTH_ROWS_Y + i * GROWTH_ROW_H;
            float base = GryphonStatFormulas.baseEffectiveStat(this.gryphon, stat);
            float effective = GryphonStatFormulas.effectiveStat(this.gryphon, stat);
            renderStatRow(g, lx + GROWTH_X, rowY, shortLabel(stat), String.valueOf(Math.round(effective)),
                    base / PENTAGON_MAX_VALUE, effective / PENTAGON_MAX_VALUE, C_GROWTH, C_GROWTH_BONUS);
        }

        renderPentagon(g, lx + PENTAGON_CENTER_X, ty + PENTAGON_CENTER_Y);

        // Speeds are in blocks per second; damage and armor are the attribute values.
        int y = ty + DISPLAY_ROWS_Y;
        GuiTextUtil.drawLabel(g, this.font, "Ability: " + prettify(this.gryphon.getAbility().name()),
                lx + GROWTH_X, y, C_TEXT);
        y += GROWTH_ROW_H;
        GuiTextUtil.drawLabel(g, this.font, String.format(Locale.ROOT, "Speed: %.1f", gryphon.getSpeedForDisplay()),
                lx + GROWTH_X, y, C_DIM);
        y += GROWTH_ROW_H;
        GuiTextUtil.drawLabel(g, this.font, String.format(Locale.ROOT, "Flight: %.1f", gryphon.getFlySpeedForDisplay()),
                lx + GROWTH_X, y, C_DIM);
        y += GROWTH_ROW_H;
        GuiTextUtil.drawLabel(g, this.font, String.format(Locale.ROOT, "Damage: %.1f", gryphon.getDamageForDisplay()),
                lx + GROWTH_X, y, C_DIM);
        y += GROWTH_ROW_H;
        GuiTextUtil.drawLabel(g, this.font, String.format(Locale.ROOT, "Armor: %.1f", gryphon.getArmorForDisplay()),
                lx + GROWTH_X, y, C_DIM);
    }

    private void renderCareTab(GuiGraphicsExtractor g, int mx, int my) {
        int lx = this.leftPos;
        int ty = this.topPos;

        g.blit(RenderPipelines.GUI_TEXTURED, CARE_TEXTURE, lx, ty, 0, 0, IMAGE_WIDTH, IMAGE_HEIGHT, 176, 166);

        GuiTextUtil.drawLabel(g, this.font, "Mood", lx + GROWTH_X, ty + MOOD_TITLE_Y, C_TEXT);
        GuiTextUtil.drawLabel(g, this.font, "Order", lx + GROWTH_X, ty + ORDER_TITLE_Y, C_TEXT);
        GuiTextUtil.drawLabel(g, this.font, "Bonding", lx + GROWTH_X, ty + MINIGAME_TITLE_Y, C_TEXT);

        if (this.gryphon == null) return;

        // Every active moodle, wound or not, in one row in declaration order.
        int x = lx + GROWTH_X;
        int y = ty + MOOD_ROW_Y;
        for (GryphonMoodle moodle : gryphon.getActiveMoodles()) {
            g.blit(RenderPipelines.GUI_TEXTURED, HealthTabRenderer.moodleTexture(moodle),
                    x, y,
                    0, 0,
                    MOOD_ICON_SIZE, MOOD_ICON_SIZE,
                    MOODLE_TEXTURE_SOURCE_SIZE, MOODLE_TEXTURE_SOURCE_SIZE,
                    MOODLE_TEXTURE_SOURCE_SIZE, MOODLE_TEXTURE_SOURCE_SIZE);
            if (mx >= x && mx < x + MOOD_ICON_SIZE && my >= y && my < y + MOOD_ICON_SIZE) {
                this.hoveredMoodle = moodle;
            }
            x += MOOD_ICON_SIZE + MOOD_GAP;
        }
    }

    private static String prettify(String enumName) {
        // "HELP_MINING" becomes "Help Mining".
        String[] words = enumName.split("_");
        StringBuilder sb = new StringBuilder();
        for (String word : words) {
            if (!sb.isEmpty()) sb.append(' ');
            sb.append(word.charAt(0)).append(word.substring(1).toLowerCase(Locale.ROOT));
        }
        return sb.toString();
    }

    private static String shortLabel(GryphonStat stat) {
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

        int barX = x + GROWTH_LABEL_W;
        int barY = y + 1;
        int barH = 6;
        g.fill(barX, barY, barX + GROWTH_BAR_W, barY + barH, C_BAR_BG);
        int baseFilled = (int) (GROWTH_BAR_W * Mth.clamp(baseFraction, 0f, 1f));
        int fullFilled = (int) (GROWTH_BAR_W * Mth.clamp(fullFraction, 0f, 1f));
        if (baseFilled > 0) g.fill(barX, barY, barX + baseFilled, barY + barH, baseColor);
        if (fullFilled > baseFilled) g.fill(barX + baseFilled, barY, barX + fullFilled, barY + barH, growthColor);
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
            // -90° puts the first stat at the top; later stats go clockwise.
            double angle = Math.toRadians(-90.0 + i * (360.0 / count));
            double cos = Math.cos(angle);
            double sin = Math.sin(angle);
            maxX[i] = centerX + (int) Math.round(PENTAGON_RADIUS * cos);
            maxY[i] = centerY + (int) Math.round(PENTAGON_RADIUS * sin);
            float value = GryphonStatFormulas.effectiveStat(this.gryphon, stats[i]);
            float fraction = Mth.clamp(value / PENTAGON_MAX_VALUE, 0f, 1f);
            valX[i] = centerX + (int) Math.round(PENTAGON_RADIUS * fraction * cos);
            valY[i] = centerY + (int) Math.round(PENTAGON_RADIUS * fraction * sin);
            float base = GryphonStatFormulas.baseEffectiveStat(this.gryphon, stats[i]);
            float baseFraction = Mth.clamp(base / PENTAGON_MAX_VALUE, 0f, 1f);
            baseX[i] = centerX + (int) Math.round(PENTAGON_RADIUS * baseFraction * cos);
            baseY[i] = centerY + (int) Math.round(PENTAGON_RADIUS * baseFraction * sin);
        }

        // Grid first, then the filled area, the effective outline and the base outline on top.
        for (int i = 0; i < count; i++) {
            drawLine(g, centerX, centerY, maxX[i], maxY[i], centerX, centerY, C_PENTAGON_SPOKE);
            drawLine(g, maxX[i], maxY[i], maxX[(i + 1) % count], maxY[(i + 1) % count],
                    centerX, centerY, C_PENTAGON_AXIS);
        }

        for (int i = 0; i < count; i++) {
            int next = (i + 1) % count;
            fillTriangle(g, centerX, centerY, valX[i], valY[i], valX[next], valY[next], C_PENTAGON_FILL_AREA);
        }

        for (int i = 0; i < count; i++) {
            drawLine(g, valX[i], valY[i], valX[(i + 1) % count], valY[(i + 1) % count],
                    centerX, centerY, C_PENTAGON_FILL);
            g.fill(valX[i] - 1, valY[i] - 1, valX[i] + 2, valY[i] + 2, C_PENTAGON_FILL);
        }

        for (int i = 0; i < count; i++) {
            drawLine(g, baseX[i], baseY[i], baseX[(i + 1) % count], baseY[(i + 1) % count],
                    centerX, centerY, C_PENTAGON_BASE);
            g.fill(baseX[i] - 1, baseY[i] - 1, baseX[i] + 2, baseY[i] + 2, C_PENTAGON_BASE);
        }
    }

    private void fillTriangle(GuiGraphicsExtractor g, int x1, int y1, int x2, int y2, int x3, int y3, int color) {
        // Three compare-swaps sort the vertices so that y1 <= y2 <= y3.
        if (y1 > y2) { int tx = x1; int ty = y1; x1 = x2; y1 = y2; x2 = tx; y2 = ty; }
        if (y2 > y3) { int tx = x2; int ty = y2; x2 = x3; y2 = y3; x3 = tx; y3 = ty; }
        if (y1 > y2) { int tx = x1; int ty = y1; x1 = x2; y1 = y2; x2 = tx; y2 = ty; }

        int totalHeight = y3 - y1;
        if (totalHeight == 0) return;
        for (int y = y1; y <= y3; y++) {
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
            g.fill(left, y, right + 1, y + 1, color);
        }
    }

    private void drawLine(GuiGraphicsExtractor g, int x1, int y1, int x2, int y2, int originX, int originY, int color) {
        // Endpoints are clamped to a box of ±34 around the origin.
        int lo = -PENTAGON_RADIUS - 2;
        int hi = PENTAGON_RADIUS + 2;
        x1 = originX + Mth.clamp(x1 - originX, lo, hi);
        y1 = originY + Mth.clamp(y1 - originY, lo, hi);
        x2 = originX + Mth.clamp(x2 - originX, lo, hi);
        y2 = originY + Mth.clamp(y2 - originY, lo, hi);

        int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
        if (steps == 0) {
            g.fill(x1, y1, x1 + 1, y1 + 1, color);
            return;
        }
        for (int s = 0; s <= steps; s++) {
            float t = s / (float) steps;
            int x = Math.round(Mth.lerp(t, x1, x2));
            int y = Math.round(Mth.lerp(t, y1, y2));
            g.fill(x, y, x + 1, y + 1, color);
        }
    }
}
