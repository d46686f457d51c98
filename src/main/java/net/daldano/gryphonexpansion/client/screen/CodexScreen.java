/*
 * Draws the codex as one fixed-size panel with a scrollable list on the left and a scrollable
 * content pane on the right. The left list holds knowledge categories and their entries, or the
 * player's discovered lore entries. Each select method sets one selection, clears the others,
 * resets the right scroll and calls layoutContent, which precomputes every section's offset,
 * height and wrapped text once so the render pass only walks laidSections. All drawing happens
 * under a pose matrix that scales by guiScale about the screen centre, and every input handler
 * applies the inverse mapping before hit-testing. Entity model previews are queued during that
 * scaled pass and drawn afterwards in screen coordinates. init computes the panel origin, scale,
 * tab buttons and list rows that every later step reads.
 */
package net.daldano.gryphonexpansion.client.screen;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.daldano.gryphonexpansion.capability.ModAttachments;
import net.daldano.gryphonexpansion.capability.PlayerAbilityData;
import net.daldano.gryphonexpansion.capability.SkillRankNames;
import net.daldano.gryphonexpansion.codex.CodexCategory;
import net.daldano.gryphonexpansion.codex.CodexEntry;
import net.daldano.gryphonexpansion.codex.CodexSection;
import net.daldano.gryphonexpansion.codex.LoreEntry;
import net.daldano.gryphonexpansion.codex.ModCodexEntries;
import net.daldano.gryphonexpansion.codex.ModLoreEntries;
import net.daldano.gryphonexpansion.codex.RecipeStation;
import net.daldano.gryphonexpansion.entity.GryphonEntity;
import net.daldano.gryphonexpansion.entity.ModEntities;
import net.daldano.gryphonexpansion.mood.GryphonMoodle;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

// Codex UI: a 460x260 panel centered on screen, with all interactive elements laid out in
// design units and the whole pass scaled by guiScale. Mouse input converts into the same
// design units when hit-testing. Reads unlock state off the PlayerAbilityData attachment.
public class CodexScreen extends Screen {
    /**
     * Panel background, blitted at PANEL_WIDTH x PANEL_HEIGHT from a texture declared with those
     * same dimensions, so one texel covers one design unit.
     */
    private static final Identifier CODEX_TEXTURE = Identifier.fromNamespaceAndPath("gryphonexpansion", "textures/gui/codex_gui.png");

    /**
     * Panel size in design units; init picks guiScale so that this box plus SCREEN_MARGIN on each
     * side fits inside the window.
     */
    private static final int PANEL_WIDTH = 460;
    private static final int PANEL_HEIGHT = 260;
    /**
     * Width of the left column. The list itself is drawn LIST_WIDTH - 8 wide, and the content pane
     * starts at panelX + LIST_WIDTH + PADDING.
     */
    private static final int LIST_WIDTH = 130;
    private static final int PADDING = 8;
    // Reserved right-side strip for the scrollbar so text isn't laid on top of it.
    private static final int SCROLLBAR_RESERVE = 10;
    /**
     * Left-list row heights are used both by rebuildLeftRows for stacking and by mouseClicked for
     * hit-testing, so a change here moves drawing and clicking together.
     */
    private static final int CATEGORY_HEADER_HEIGHT = 12;
    private static final int CATEGORY_GAP = 4;
    private static final int ROW_HEIGHT = 11;

    // Mode tab strip across the top of the panel: two equal-width buttons.
    private static final int MODE_TAB_HEIGHT = 14;
    private static final int MODE_TAB_GAP = 4;
    /**
     * 14 + 4 = 18 units. Both the home row and the content pane start this far below panelY +
     * PADDING.
     */
    private static final int MODE_TAB_AREA_HEIGHT =
            MODE_TAB_HEIGHT + MODE_TAB_GAP;

    // Home pinned row: one row between the mode-tab strip and the entry list; selecting it
    // shows the active mode's home page.
    private static final int HOME_ROW_HEIGHT = 12;
    private static final int HOME_ROW_GAP = 4;
    /**
     * 12 + 4 = 16 units. The scrolled list starts this far below the home row.
     */
    private static final int HOME_ROW_AREA_HEIGHT =
            HOME_ROW_HEIGHT + HOME_ROW_GAP;

    // Vertical gap between wrapped lines of a text section, applied identically during
    // layout (height accounting) and rendering so they can't drift apart.
    private static final int LINE_HEIGHT_GAP = 1;

    // Gap between a text section's heading and its first line of body text.
    private static final int HEADING_GAP = 2;

    // Vertical gap between successive sections.
    private static final int SECTION_GAP = 6;

    /**
     * Space above a recipe grid for the station label. The grid's slot positions are measured from
     * just below it.
     */
    private static final int RECIPE_LABEL_HEIGHT = 10;

    // ItemStack render dimensions; slot frames are ICON_SIZE+2 with a 1-px border.
    private static final int ICON_SIZE = 16;

    private static final int ARROW_GAP = 10;

    // Footprint of the Model section in design units; render avatar scale is derived from
    // each section's entity type via modelScaleFor.
    private static final int MODEL_BOX_SIZE = 60;

    // Default entity render scale for model previews.
    private static final int MODEL_SCALE = 22;

    /**
     * Title row height for entry and lore pages, whose titles are drawn at normal scale.
     */
    private static final int TITLE_ROW_HEIGHT = 14;
    // The intro and home screens use a doubled-scale label, so their content starts lower than
    // TITLE_ROW_HEIGHT to avoid overlapping the title.
    private static final int INTRO_TITLE_ROW_HEIGHT = 24;

    // Icon size for a moodle section in the codex.
    private static final int MOODLE_ICON_CODEX_SIZE = 26;

    /**
     * Full size of a moodle texture. The blit samples the whole 128x128 source and scales it down
     * to MOODLE_ICON_CODEX_SIZE.
     */
    private static final int MOODLE_TEXTURE_SOURCE_SIZE = 128;

    private static final int MOODLE_TEXT_GAP = 6;

    // Icon size for a skill rank table section in the codex.
    private static final int SKILL_ICON_CODEX_SIZE = 26;

    /**
     * Full size of a skill icon texture, likewise scaled down into SKILL_ICON_CODEX_SIZE.
     */
    private static final int SKILL_ICON_TEXTURE_SIZE = 64;

    // Width of the leftmost "Rank" column in the rank table.
    private static final int RANK_TABLE_RANK_COL_WIDTH = 24;

    // How many rank rows the codex rank table always lists (covers ranks 1-15).
    private static final int RANK_COUNT = 15;

    private static final int ITEM_SHOWCASE_GAP = 4;
    /**
     * 16 + 2 + 4 = 22 units per showcase cell: the framed slot plus the gap to the next one.
     * Layout and render divide the width by this same stride, so their row counts agree.
     */
    private static final int ITEM_SHOWCASE_STRIDE =
            ICON_SIZE + 2 + ITEM_SHOWCASE_GAP;

    /**
     * ARGB colours with alpha in the top byte. C_SELECTED_BG has alpha 0x30, making it a faint
     * white overlay that leaves the row text readable.
     */
    private static final int C_BG = 0xF0201812;
    private static final int C_BORDER = 0xFF6B5A3A;
    private static final int C_TEXT = 0xFFE8DCC0;
    private static final int C_DIM = 0xFFB8AA8C;
    private static final int C_LOCKED = 0xFF5A4E3C;
    private static final int C_SELECTED_BG = 0x30FFFFFF;
    private static final int C_CATEGORY = 0xFFC9A94E;
    private static final int C_HEADING = 0xFFC9A94E;
    private static final int C_SLOT_BG = 0xFF373737;
    private static final int C_SLOT_BORDER = 0xFF8B8B8B;

    /**
     * Factor from design units to screen units, written only in init. It is clamped to 0.5..1, so
     * the panel can shrink to fit a small window but never grows past its design size.
     */
    private float guiScale = 1f;

    private static final float MIN_GUI_SCALE = 0.5f;
    private static final int SCREEN_MARGIN = 4;

    /**
     * Panel top-left in design units, centred on the window. Scaling is about the screen centre,
     * so a centred panel stays centred at any guiScale.
     */
    private int panelX;
    private int panelY;

    /**
     * Scroll state for the left list and the right pane. Each frame calls setBounds before
     * contentTop is read, and each rebuild or layout calls setContentHeight.
     */
    private final ScrollableRegion leftScroll = new ScrollableRegion();
    private final ScrollableRegion rightScroll = new ScrollableRegion();

    private enum CodexMode {
        KNOWLEDGE,
        LORE,
    }

    /**
     * Active tab. switchMode changes it, rebuilds the rows and lands on that mode's home page.
     */
    private CodexMode mode = CodexMode.KNOWLEDGE;

    /**
     * Selection state: each select method sets exactly one of selected, selectedIntroCategory,
     * selectedLore or showingHome and clears the rest, so at most one page is active.
     */
    private CodexEntry selected;                // selected knowledge entry, or null

    private CodexCategory selectedIntroCategory; // chapter-intro pane selection

    private LoreEntry selectedLore;             // null unless the player picked a (discovered) lore entry

    /**
     * Discovery number shown in the lore page title. It is boxed so the non-lore select methods
     * can clear it to null.
     */
    private Integer selectedLoreNumber;

    private boolean showingHome;                // true when the active mode's home page is shown

    /**
     * Stack under the cursor for this frame. extractRenderState resets it, renderSlotIcon sets it
     * on hover, and the end of the frame reads it to show the tooltip.
     */
    private ItemStack hoveredStack = ItemStack.EMPTY;

    /**
     * Per-type cache of preview entities, filled by previewEntity and kept for the lifetime of
     * this screen instance.
     */
    private final Map<EntityType<?>, LivingEntity> previewEntities = new HashMap<>();

    /**
     * Rows rebuilt by rebuildLeftRows. Their contentY is an offset from the top of the scrolled
     * content, not a screen position; the scroll's contentTop is added when drawing and clicking.
     */
    private final List<CategoryHeaderRow> categoryHeaders = new ArrayList<>();
    private final List<EntryRow> entryRows = new ArrayList<>();
    private final List<LoreRow> loreRows = new ArrayList<>();
    private final List<LaidSection> laidSections = new ArrayList<>();

    // Mode tab buttons across the panel's top strip.
    private net.minecraft.client.gui.components.Button knowledgeTabButton;
    private net.minecraft.client.gui.components.Button loreTabButton;

    /**
     * unlockedCount and totalCount are drawn after the category title as "(unlocked/total)".
     */
    private record CategoryHeaderRow(CodexCategory category, int contentY, int unlockedCount, int totalCount) {}
    private record EntryRow(CodexEntry entry, int contentY, boolean unlocked) {}
    /**
     * rebuildLeftRows adds only discovered entries and builds each LoreRow with unlocked set to
     * true.
     */
    private record LoreRow(LoreEntry entry, int contentY, boolean unlocked, Integer discoveryNumber) {}
    /** A laid-out section. {@code textLines} is populated only for {@link CodexSection.Text} and
     *  {@link CodexSection.Moodle}; other sections keep it empty. {@code height} tracks the
     *  section's height so section positions stack correctly. */
    private record LaidSection(CodexSection section, int y, int height, List<FormattedCharSequence> textLines) {}

    // Model sections are queued here during the scaled pose pass and rendered outside it,
    // in screen coordinates, in drawQueuedModelPreviews.
    private record ModelPreview(CodexSection.Model model, int designX, int designY) {}
    /**
     * Cleared at the start of every extractRenderState, so the queue only holds the models that
     * were visible in the current frame.
     */
    private final List<ModelPreview> pendingModelPreviews = new ArrayList<>();

    // Content-viewport bounds in design coords, recorded each render so the deferred
    // model-preview scissor doesn't have to re-derive them.
    private int viewportDesignX;
    /**
     * Written by renderContentPane only after it passes the placeholder branch. The placeholder
     * branch draws no sections, so nothing is queued and drawQueuedModelPreviews returns before
     * reading these.
     */
    private int viewportDesignY;
    private int viewportDesignW;
    private int viewportDesignH;

    /**
     * The translated title is drawn centred above the panel by renderPanel.
     */
    public CodexScreen() {
        super(Component.translatable("gui.gryphonexpansion.codex_screen.title"));
    }

    /**
     * Replaces whatever screen is currently open with a fresh codex, so every opening starts with
     * empty selection state and lands on the home page.
     */
    public static void open() {
        Minecraft.getInstance().gui.setScreen(new CodexScreen());
    }

    @Override
    protected void init() {
        // Centres the panel in unscaled design units. For example, a window 500 wide gives panelX
        // = (500 - 460) / 2 = 20.
        panelX = (width - PANEL_WIDTH) / 2;
        panelY = (height - PANEL_HEIGHT) / 2;
        // Worked example: a 400x300 window gives fitW = 392/460 ≈ 0.852 and fitH = 292/260 ≈ 1.12,
        // so guiScale = 0.852. A 1000x600 window gives ratios above 1, so guiScale is clamped to
        // 1.
        float fitW = (width - SCREEN_MARGIN * 2) / (float) PANEL_WIDTH;
        float fitH = (height - SCREEN_MARGIN * 2) / (float) PANEL_HEIGHT;
        guiScale = Mth.clamp(Math.min(fitW, fitH), MIN_GUI_SCALE, 1f);

        // The tab buttons are positioned from panelX and panelY, so they must be added after those
        // are computed.
        addModeTabButtons();

        // Unlock counts and discovered lore are read from the player data here, so the list
        // reflects the player's state at the time of open or resize.
        rebuildLeftRows();

        // Land on home on first open; on re-init (e.g. a resize) keep the current selection.
        if (selected == null && selectedIntroCategory == null && selectedLore == null && !showingHome) {
            selectHome();
        }
    }

    private void addModeTabButtons() {
        int tabY = panelY + PADDING;
        // (460 - 16 - 4) / 2 = 220 units per tab, and the second tab starts 4 units after the
        // first. The bounds are design units: the buttons are drawn under the scaled matrix and
        // hit with converted coordinates.
        int tabWidth = (PANEL_WIDTH - PADDING * 2 - 4) / 2;
        knowledgeTabButton = net.minecraft.client.gui.components.Button.builder(
                Component.translatable("gui.gryphonexpansion.codex_screen.tab.knowledge"),
                btn -> switchMode(CodexMode.KNOWLEDGE))
                .bounds(panelX + PADDING, tabY, tabWidth, MODE_TAB_HEIGHT)
                .build();
        loreTabButton = net.minecraft.client.gui.components.Button.builder(
                Component.translatable("gui.gryphonexpansion.codex_screen.tab.lore"),
                btn -> switchMode(CodexMode.LORE))
                .bounds(panelX + PADDING + tabWidth + 4, tabY, tabWidth, MODE_TAB_HEIGHT)
                .build();
        addRenderableWidget(knowledgeTabButton);
        addRenderableWidget(loreTabButton);
    }

    private void switchMode(CodexMode newMode) {
        // Clicking the tab that is already active does nothing, so the current selection and
        // scroll position survive.
        if (this.mode == newMode) return;
        this.mode = newMode;
        rebuildLeftRows();
        // Any previous selection belongs to the old mode's list, so the screen always resets to
        // the new mode's home page.
        selectHome();
    }

    private void rebuildLeftRows() {
        categoryHeaders.clear();
        entryRows.clear();
        loreRows.clear();
        // Null when there is no player. Knowledge rows then all show as locked and the lore list
        // is empty.
        PlayerAbilityData data = playerData();
        if (mode == CodexMode.LORE) {
            int y = 0;
            List<String> discoveryOrder = data != null ? data.getLoreDiscoveryOrder() : List.of();
            Map<String, Integer> discoveryNumbers = new HashMap<>();
            // Maps each id to its 1-based position; an order of [a, b] gives a→1 and b→2. If an id
            // appears twice, the later put wins, so it takes its last position.
            for (int i = 0; i < discoveryOrder.size(); i++) {
                discoveryNumbers.put(discoveryOrder.get(i), i + 1);
            }
            // Discovered entries, sorted by their discovery number so the list reads in
            // discovery order rather than the ALL-registry order.
            List<LoreEntry> discovered = new ArrayList<>();
            // Registry entries missing from the discovery order are left out of the list entirely.
            // Ids in the order that have no registry entry still use up a number, so an order of
            // [x, b] where x has no entry shows b as #2.
            for (LoreEntry entry : ModLoreEntries.ALL) {
                if (discoveryNumbers.containsKey(entry.id())) {
                    discovered.add(entry);
                }
            }
            // Ascending by discovery number, so the earliest discovery sits at the top.
            discovered.sort(Comparator.comparing(loreEntry -> discoveryNumbers.get(loreEntry.id())));
            for (LoreEntry entry : discovered) {
                loreRows.add(new LoreRow(entry, y, true, discoveryNumbers.get(entry.id())));
                y += ROW_HEIGHT;
            }
            // Each row is 11 units tall, so five discovered entries give a content height of 55.
            leftScroll.setContentHeight(y);
            return;
        }
        // Knowledge mode: category headers + entries by category, in declaration order.
        int y = 0;
        // Categories with no entries get no header. Each remaining category takes 12 units for its
        // header, 11 per entry and a 4-unit gap; three entries occupy 12 + 33 + 4 = 49 units.
        for (CodexCategory category : CodexCategory.values()) {
            // Within a category, entries keep the order they have in ModCodexEntries.ALL.
            List<CodexEntry> inCategory = ModCodexEntries.ALL.stream().filter(e -> e.category() == category).toList();
            if (inCategory.isEmpty()) continue;
            int unlockedCount = 0;
            for (CodexEntry entry : inCategory) {
                if (data != null && data.isCodexEntryUnlocked(entry.id())) {
                    unlockedCount++;
                }
            }
            categoryHeaders.add(new CategoryHeaderRow(category, y, unlockedCount, inCategory.size()));
            y += CATEGORY_HEADER_HEIGHT;
            for (CodexEntry entry : inCategory) {
                // Uses the same unlock test as unlockedCount, so the header count matches the
                // number of rows drawn unlocked.
                boolean unlocked = data != null && data.isCodexEntryUnlocked(entry.id());
                entryRows.add(new EntryRow(entry, y, unlocked));
                y += ROW_HEIGHT;
            }
            y += CATEGORY_GAP;
        }
        // The content height includes the trailing gap after the last category.
        leftScroll.setContentHeight(y);
    }

    private void selectEntry(CodexEntry entry) {
        this.selected = entry;
        this.selectedIntroCategory = null;
        this.selectedLore = null;
        this.selectedLoreNumber = null;
        this.showingHome = false;
        // The scroll is reset before layoutContent sets the new content height, so a new page
        // always opens at its top.
        rightScroll.resetScroll();
        layoutContent(entry.sections());
    }

    private void selectChapterIntro(CodexCategory category) {
        this.selectedIntroCategory = category;
        this.selected = null;
        this.selectedLore = null;
        this.selectedLoreNumber = null;
        this.showingHome = false;
        rightScroll.resetScroll();
        // Chapter intros have no CodexEntry of their own; their sections come from ModCodexEntries
        // for the category.
        layoutContent(ModCodexEntries.chapterIntroSections(category));
    }

    private void selectLoreEntry(LoreEntry entry, Integer discoveryNumber) {
        this.selectedLore = entry;
        this.selectedLoreNumber = discoveryNumber;
        this.selected = null;
        this.selectedIntroCategory = null;
        this.showingHome = false;
        rightScroll.resetScroll();
        layoutContent(entry.sections());
    }

    private void selectHome() {
        this.showingHome = true;
        this.selected = null;
        this.selectedIntroCategory = null;
        this.selectedLore = null;
        this.selectedLoreNumber = null;
        rightScroll.resetScroll();
        // Each mode has its own home sections, laid out like any other page.
        layoutContent(mode == CodexMode.KNOWLEDGE
                ? ModCodexEntries.knowledgeHomeSections()
                : ModLoreEntries.loreHomeSections());
    }

    // Lays out the right-pane sections into a single column.
    private void layoutContent(List<CodexSection> sections) {
        laidSections.clear();
        // 460 - 130 - 16 - 10 = 304 units. This matches the width renderContentPane passes as
        // contentW - SCROLLBAR_RESERVE, so wrapping and rendering agree.
        int contentWidth = PANEL_WIDTH - LIST_WIDTH - PADDING * 2 - SCROLLBAR_RESERVE;
        int y = 0;
        for (CodexSection section : sections) {
            if (section instanceof CodexSection.Text text) {
                List<FormattedCharSequence> lines = new ArrayList<>();
                // A heading adds one line plus HEADING_GAP. With a 9-unit font line, a heading and
                // three wrapped lines give 9 + 2 + 3 × 10 + 6 = 47 units.
                int height = text.headingKey().isEmpty() ? 0 : font.lineHeight + HEADING_GAP;
                String body = Component.translatable(text.bodyTextKey()).getString();
                // Newlines in the translation become hard breaks, and each piece is then wrapped
                // to contentWidth. String.split drops trailing empty strings, so newlines at the
                // very end add no lines.
                for (String rawLine : body.split("\n")) {
                    List<FormattedCharSequence> wrapped = font.split(Component.literal(rawLine), contentWidth);
                    lines.addAll(wrapped);
                }
                height += lines.size() * (font.lineHeight + LINE_HEIGHT_GAP);
                height += SECTION_GAP;
                laidSections.add(new LaidSection(section, y, height, lines));
                y += height;
                continue;
            }
            if (section instanceof CodexSection.Recipe recipe) {
                // label row + a panel frame tall enough for the station.
                int h = RECIPE_LABEL_HEIGHT + recipe.station().height() + SECTION_GAP;
                laidSections.add(new LaidSection(section, y, h, List.of()));
                y += h;
                continue;
            }
            if (section instanceof CodexSection.Model) {
                // A model always takes a fixed 60 + 6 = 66 units, whatever the entity is.
                laidSections.add(new LaidSection(section, y, MODEL_BOX_SIZE + SECTION_GAP, List.of()));
                y += MODEL_BOX_SIZE + SECTION_GAP;
                continue;
            }
            if (section instanceof CodexSection.Moodle moodleSection) {
                // The description wraps beside the icon in 304 - 26 - 6 = 272 units. textHeight
                // counts the name line too; a one-line description gives 9 + 2 + 10 = 21, which
                // max raises to the 26-unit icon, so h = 32.
                int textColumnWidth = contentWidth - MOODLE_ICON_CODEX_SIZE - MOODLE_TEXT_GAP;
                List<FormattedCharSequence> lines = font.split(
                        Component.translatable(moodleDescriptionKey(moodleSection.moodle())), textColumnWidth);
                int textHeight = font.lineHeight + HEADING_GAP + lines.size() * (font.lineHeight + LINE_HEIGHT_GAP);
                int blockHeight = Math.max(MOODLE_ICON_CODEX_SIZE, textHeight);
                int h = blockHeight + SECTION_GAP;
                laidSections.add(new LaidSection(section, y, h, lines));
                y += h;
                continue;
            }
            if (section instanceof CodexSection.RankTable) {
                // Header row + one row per rank, at least as tall as the skill icon.
                int tableHeight = font.lineHeight + HEADING_GAP + RANK_COUNT * (font.lineHeight + LINE_HEIGHT_GAP);
                int blockHeight = Math.max(SKILL_ICON_CODEX_SIZE, tableHeight);
                int h = blockHeight + SECTION_GAP;
                laidSections.add(new LaidSection(section, y, h, List.of()));
                y += h;
                continue;
            }
            if (section instanceof CodexSection.ItemShowcase showcase) {
                // count is at least 1, so an empty showcase still reserves one row. perRow is 304
                // / 22 = 13; for 14 items, rows = (14 + 12) / 13 = 2 and h = 44 - 4 + 6 = 46. One
                // gap is subtracted because the last row has no gap below it.
                int count = Math.max(1, showcase.items().size());
                int perRow = Math.max(1, contentWidth / ITEM_SHOWCASE_STRIDE);
                int rows = (count + perRow - 1) / perRow;
                int h = rows * ITEM_SHOWCASE_STRIDE - ITEM_SHOWCASE_GAP + SECTION_GAP;
                laidSections.add(new LaidSection(section, y, h, List.of()));
                y += h;
                continue;
            }
            if (section instanceof CodexSection.Image image) {
                // Images are square, so displaySize alone sets the height.
                int h = image.displaySize() + SECTION_GAP;
                laidSections.add(new LaidSection(section, y, h, List.of()));
                y += h;
                continue;
            }
        }
        // Sections that match none of the branches above are skipped and add no height.
        rightScroll.setContentHeight(y);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // Converts the mouse into design units so hover checks line up with the scaled layout.
        // With width 400 and guiScale 0.852, mouseX 300 maps to 200 + 100 / 0.852 ≈ 317.
        int designMouseX = (int) toDesignX(mouseX);
        int designMouseY = (int) toDesignY(mouseY);
        hoveredStack = ItemStack.EMPTY;
        pendingModelPreviews.clear();
        // Translate to the screen centre, scale, then translate back. The result scales about the
        // centre, and toScreenX/toScreenY reproduce exactly this mapping.
        g.pose().pushMatrix();
        g.pose().translate(width / 2f, height / 2f);
        g.pose().scale(guiScale, guiScale);
        g.pose().translate(-width / 2f, -height / 2f);
        renderPanel(g, designMouseX, designMouseY);
        // Widgets are drawn here under the same transform and get design-space mouse coordinates,
        // so the tab buttons' hover state matches where they appear.
        for (Renderable renderable : this.renderables) {
            renderable.extractRenderState(g, designMouseX, designMouseY, partialTick);
        }
        // The matrix is popped before the model previews, which work in plain screen coordinates.
        g.pose().popMatrix();

        // Entity previews are drawn outside the design-space matrix, in screen coordinates;
        // collect them during the section pass and render them here.
        drawQueuedModelPreviews(g, mouseX, mouseY);

        // Item tooltips bypass the design-space matrix so they live on top of everything.
        if (!hoveredStack.isEmpty()) {
            // Receives the raw screen mouse position because it runs outside the scaled matrix.
            g.setTooltipForNextFrame(font, hoveredStack, mouseX, mouseY);
        }
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // Suppress the default screen background.
    }

    @Override
    public boolean isPauseScreen() { return false; }

    private void renderPanel(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        // Draws the whole background texture at the panel origin, 1:1 in design units.
        g.blit(RenderPipelines.GUI_TEXTURED, CODEX_TEXTURE, panelX, panelY, 0, 0, PANEL_WIDTH, PANEL_HEIGHT, PANEL_WIDTH, PANEL_HEIGHT);

        // The panel background comes from codex_gui.png; the title is drawn above it.
        GuiTextUtil.drawLabelCentered(g, font, this.title.getString(), panelX + PANEL_WIDTH / 2, panelY - 12, C_TEXT);

        renderLeftList(g, mouseX, mouseY);
        renderContentPane(g, mouseX, mouseY);
    }

    private void renderLeftList(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        // listY = panelY + 8 + 18 + 16 = panelY + 42. listH = 260 - 18 - 16 - 16 = 210. The list
        // is 122 units wide.
        int listX = panelX + PADDING;
        int homeRowY = panelY + PADDING + MODE_TAB_AREA_HEIGHT;
        int listY = homeRowY + HOME_ROW_AREA_HEIGHT;
        int listW = LIST_WIDTH - 8;
        int listH = PANEL_HEIGHT - MODE_TAB_AREA_HEIGHT - HOME_ROW_AREA_HEIGHT - PADDING * 2;

        // Home row lives outside the scissor so it stays put while the list scrolls.
        boolean homeHovered = mouseX >= listX && mouseX < listX + listW &&
                mouseY >= homeRowY && mouseY < homeRowY + HOME_ROW_HEIGHT;
        if (showingHome || homeHovered) {
            // The highlight starts one unit above and left of the row, so it frames the text
            // instead of touching it.
            g.fill(listX - 1, homeRowY - 1, listX + listW, homeRowY + HOME_ROW_HEIGHT - 1, C_SELECTED_BG);
        }
        GuiTextUtil.drawLabel(g, font, Component.translatable("gui.gryphonexpansion.codex_screen.home"),
                listX + 2, homeRowY, C_HEADING);

        // Repoint the scroll region at the inner list (below home) before reading contentTop.
        leftScroll.setBounds(listX, listY, listW, listH);
        enableScissorDesign(g, listX, listY, listX + listW, listY + listH);
        int top = leftScroll.contentTop();

        if (mode == CodexMode.LORE) {
            for (LoreRow row : loreRows) {
                int y = top + row.contentY();
                // Rows entirely outside the viewport are skipped; the scissor clips rows that are
                // only partly visible.
                if (y + ROW_HEIGHT < listY || y > listY + listH) continue;
                boolean hovered = mouseX >= listX && mouseX < listX + listW && mouseY >= y && mouseY < y + ROW_HEIGHT;
                boolean isSelected = (row.entry() == selectedLore);
                if (isSelected || hovered) {
                    g.fill(listX - 1, y - 1, listX + listW, y + ROW_HEIGHT - 1, C_SELECTED_BG);
                }
                // The label is the translated lore title with the discovery number as its
                // argument.
                String label = row.unlocked()
                        ? Component.translatable("gui.gryphonexpansion.codex_screen.lore_entry_number", row.discoveryNumber()).getString()
                        : "???";
                GuiTextUtil.drawLabel(g, font, label, listX + 2, y, row.unlocked() ? C_TEXT : C_LOCKED);
            }
            g.disableScissor();
            // The scrollbar is drawn after the scissor is disabled, so it is not clipped by the
            // list bounds.
            leftScroll.renderScrollbar(g, mouseX, mouseY);
            return;
        }

        for (CategoryHeaderRow header : categoryHeaders) {
            int y = top + header.contentY();
            if (y + CATEGORY_HEADER_HEIGHT < listY || y > listY + listH) continue;
            boolean hovered = mouseX >= listX && mouseX < listX + listW && mouseY >= y && mouseY < y + CATEGORY_HEADER_HEIGHT;
            boolean isSelected = (header.category() == selectedIntroCategory);
            if (isSelected || hovered) {
                g.fill(listX - 1, y - 1, listX + listW, y + CATEGORY_HEADER_HEIGHT - 1, C_SELECTED_BG);
            }
            // Upper-cased with Locale.ROOT so the case mapping does not depend on the user's
            // locale. It is followed by counts such as "(2/5)".
            String label = Component.translatable(header.category().titleKey()).getString().toUpperCase(Locale.ROOT)
                    + " (" + header.unlockedCount() + "/" + header.totalCount() + ")";
            GuiTextUtil.drawLabel(g, font, label, listX, y, C_CATEGORY);
        }

        for (EntryRow row : entryRows) {
            int y = top + row.contentY();
            if (y + ROW_HEIGHT < listY || y > listY + listH) continue;

            boolean hovered = mouseX >= listX && mouseX < listX + listW && mouseY >= y && mouseY < y + ROW_HEIGHT;
            // selected is always assigned from row.entry(), so reference equality finds the
            // selected row.
            boolean isSelected = (row.entry() == selected);
            if (isSelected || hovered) {
                g.fill(listX - 1, y - 1, listX + listW, y + ROW_HEIGHT - 1, C_SELECTED_BG);
            }

            // Locked entries show "???" in C_LOCKED. mouseClicked consumes clicks on them without
            // opening them.
            String label = row.unlocked() ? Component.translatable(row.entry().titleKey()).getString() : "???";
            GuiTextUtil.drawLabel(g, font, label, listX + 2, y, row.unlocked() ? C_TEXT : C_LOCKED);
        }

        g.disableScissor();
        leftScroll.renderScrollbar(g, mouseX, mouseY);
    }

    private void renderContentPane(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        // contentX = panelX + 138, contentY = panelY + 26, and the pane is 314 × (260 - 18 - 16) =
        // 226 units before the title row is taken out.
        int contentX = panelX + LIST_WIDTH + PADDING;
        int contentY = panelY + PADDING + MODE_TAB_AREA_HEIGHT;
        int contentW = PANEL_WIDTH - LIST_WIDTH - PADDING * 2;
        int contentH = PANEL_HEIGHT - MODE_TAB_AREA_HEIGHT - PADDING * 2;
        boolean showingIntro = selectedIntroCategory != null;
        PlayerAbilityData data = playerData();
        // Unlock state is checked again every frame against the current player data. A selection
        // whose id does not pass isCodexEntryUnlocked falls through to the placeholder message.
        boolean showingKnowledge = (selected != null) && data != null && data.isCodexEntryUnlocked(selected.id());
        boolean showingLore = (selectedLore != null) && data != null && data.isCodexEntryUnlocked(selectedLore.id());
        if (!showingIntro && !showingKnowledge && !showingLore && !showingHome) {
            rightScroll.setBounds(contentX, contentY, contentW, contentH);
            enableScissorDesign(g, contentX, contentY, contentX + contentW, contentY + contentH);
            // The placeholder wraps to the same 304-unit width used by layoutContent and is drawn
            // with one-unit line gaps.
            List<FormattedCharSequence> lines = font.split(Component.translatable("gui.gryphonexpansion.codex_screen.nothing_selected"), contentW - SCROLLBAR_RESERVE);
            int lineY = contentY;
            for (FormattedCharSequence line : lines) {
                g.text(font, line, contentX, lineY, C_DIM, false);
                lineY += font.lineHeight + 1;
            }
            g.disableScissor();
            return;
        }

        // Intro and home screens use a 2x-scaled label, so reserve a little more vertical room.
        int titleRowHeight = (showingIntro || showingHome) ? INTRO_TITLE_ROW_HEIGHT : TITLE_ROW_HEIGHT;
        int titleY = contentY;
        contentY += titleRowHeight;
        contentH -= titleRowHeight;

        // The scrolling viewport sits below the title row.
        rightScroll.setBounds(contentX, contentY, contentW, contentH);

        // Stores the viewport for this frame so the deferred preview pass can scissor to the same
        // area in screen coordinates.
        viewportDesignX = contentX;
        viewportDesignY = contentY;
        viewportDesignW = contentW;
        viewportDesignH = contentH;

        if (showingIntro) {
            String title = Component.translatable(selectedIntroCategory.titleKey()).getString().toUpperCase(Locale.ROOT);
            // Chapter intros show the upper-cased category title at double size.
            drawLargeLabel(g, title, contentX, titleY, C_TEXT);
        } else if (showingHome) {
            String tabKey = mode == CodexMode.KNOWLEDGE
                    ? "gui.gryphonexpansion.codex_screen.tab.knowledge"
                    : "gui.gryphonexpansion.codex_screen.tab.lore";
            drawLargeLabel(g, Component.translatable(tabKey).getString().toUpperCase(Locale.ROOT),
                    contentX, titleY, C_TEXT);
        } else if (showingLore) {
            // A lore page is titled with its discovery number instead of a name, using the same
            // key as its list row.
            GuiTextUtil.drawLabel(g, font, Component.translatable("gui.gryphonexpansion.codex_screen.lore_entry_number", selectedLoreNumber),
                    contentX, titleY, C_TEXT);
        } else {
            GuiTextUtil.drawLabel(g, font, Component.translatable(selected.titleKey()), contentX, titleY, C_TEXT);
        }

        enableScissorDesign(g, contentX, contentY, contentX + contentW, contentY + contentH);
        // Each section is drawn at the scroll's contentTop plus the offset that layoutContent
        // assigned to it.
        int top = rightScroll.contentTop();
        for (LaidSection laid : laidSections) {
            int y = top + laid.y();
            // Sections entirely outside the viewport are skipped; partly visible ones are clipped
            // by the scissor.
            if (y + laid.height() < contentY || y > contentY + contentH) continue;
            if (laid.section() instanceof CodexSection.Text text) {
                renderTextSection(g, contentX, y, text, laid);
            } else if (laid.section() instanceof CodexSection.Recipe recipe) {
                renderRecipeSection(g, contentX, y, recipe, mouseX, mouseY);
            } else if (laid.section() instanceof CodexSection.Model model) {
                renderModelSection(g, contentX, y, model, mouseX, mouseY);
            } else if (laid.section() instanceof CodexSection.Moodle moodleSection) {
                renderMoodleSection(g, contentX, y, moodleSection, laid);
            } else if (laid.section() instanceof CodexSection.RankTable rankTable) {
                // Passes 314 - 10 = 304, the same width layoutContent used, so the table columns
                // match the reserved height.
                renderRankTableSection(g, contentX, y, contentW - SCROLLBAR_RESERVE, rankTable);
            } else if (laid.section() instanceof CodexSection.ItemShowcase showcase) {
                renderItemShowcaseSection(g, contentX, y, contentW - SCROLLBAR_RESERVE, showcase, mouseX, mouseY);
            } else if (laid.section() instanceof CodexSection.Image image) {
                renderImageSection(g, contentX, y, image);
            }
        }
        g.disableScissor();
        rightScroll.renderScrollbar(g, mouseX, mouseY);
    }

    private void renderTextSection(GuiGraphicsExtractor g, int x, int y, CodexSection.Text text, LaidSection laid) {
        // Steps through the heading and lines with the same increments layoutContent used, so the
        // drawn height equals the reserved height.
        int cursorY = y;
        if (!text.headingKey().isEmpty()) {
            GuiTextUtil.drawLabel(g, font, Component.translatable(text.headingKey()), x, cursorY, C_HEADING);
            cursorY += font.lineHeight + HEADING_GAP;
        }
        for (FormattedCharSequence line : laid.textLines()) {
            g.text(font, line, x, cursorY, C_DIM, false);
            cursorY += font.lineHeight + LINE_HEIGHT_GAP;
        }
    }

    private void renderRecipeSection(GuiGraphicsExtractor g, int x, int y, CodexSection.Recipe recipe, int mouseX, int mouseY) {
        GuiTextUtil.drawLabel(g, font, Component.translatable(recipe.station().labelKey()), x, y, C_HEADING);

        int originX = x;
        // Station slot positions are offsets from a point just below the label row.
        int originY = y + RECIPE_LABEL_HEIGHT;
        RecipeStation station = recipe.station();

        int[][] inputPos = station.inputPositions();
        // Bounded by both the station's positions and the recipe's inputs. Extra inputs are not
        // drawn, and positions with no input get no slot frame at all.
        for (int i = 0; i < inputPos.length && i < recipe.inputs().size(); i++) {
            // The item suppliers are resolved every frame, at draw time.
            renderSlotIcon(g, originX + inputPos[i][0], originY + inputPos[i][1],
                    recipe.inputs().get(i).get(), mouseX, mouseY);
        }
        // A fuel slot is drawn only when the station has a fuel position and the recipe has a
        // fuel.
        if (station.fuelPosition() != null && recipe.fuel() != null) {
            renderSlotIcon(g, originX + station.fuelPosition()[0], originY + station.fuelPosition()[1],
                    recipe.fuel().get(), mouseX, mouseY);
        }
        int[][] outputPos = station.outputPositions();
        for (int i = 0; i < outputPos.length && i < recipe.outputs().size(); i++) {
            renderSlotIcon(g, originX + outputPos[i][0], originY + outputPos[i][1],
                    recipe.outputs().get(i).get(), mouseX, mouseY);
        }
    }

    private void renderItemShowcaseSection(GuiGraphicsExtractor g, int x, int y, int contentWidth,
                                           CodexSection.ItemShowcase showcase, int mouseX, int mouseY) {
        // Uses the same per-row count as layoutContent, so the items fill exactly the rows that
        // were reserved.
        int perRow = Math.max(1, contentWidth / ITEM_SHOWCASE_STRIDE);
        int col = 0;
        int row = 0;
        for (java.util.function.Supplier<ItemStack> itemSupplier : showcase.items()) {
            int iconX = x + col * ITEM_SHOWCASE_STRIDE;
            int iconY = y + row * ITEM_SHOWCASE_STRIDE;
            renderSlotIcon(g, iconX, iconY, itemSupplier.get(), mouseX, mouseY);
            col++;
            if (col >= perRow) {
                col = 0;
                row++;
            }
        }
    }

    private void renderImageSection(GuiGraphicsExtractor g, int x, int y, CodexSection.Image image) {
        int size = image.displaySize();
        // Draws the full 512x512 source region scaled into a displaySize square at (x, y).
        g.blit(RenderPipelines.GUI_TEXTURED, image.texture(), x, y,
               0f, 0f, size, size, 512, 512, 512, 512);
    }

    private void renderSlotIcon(GuiGraphicsExtractor g, int x, int y, ItemStack stack, int mouseX, int mouseY) {
        // Slot fill + 1-px border + item; hovering records the stack for the tooltip.
        g.fill(x - 1, y - 1, x + ICON_SIZE + 1, y + ICON_SIZE + 1, C_SLOT_BG);
        g.outline(x - 1, y - 1, ICON_SIZE + 2, ICON_SIZE + 2, C_SLOT_BORDER);
        // An empty stack still gets its frame but draws no item and never becomes the hovered
        // stack.
        if (stack.isEmpty()) return;
        g.item(stack, x, y);
        g.itemDecorations(font, stack, x, y);
        // Hover is tested on the 16-unit icon area, not the 1-unit frame around it.
        if (mouseX >= x && mouseX < x + ICON_SIZE && mouseY >= y && mouseY < y + ICON_SIZE) {
            hoveredStack = stack;
        }
    }

    // Reserve the viewport box inside the scaled pose pass; the avatar is drawn later
    // outside the scaled pass in drawQueuedModelPreviews.
    private void renderModelSection(GuiGraphicsExtractor g, int x, int y, CodexSection.Model model,
                                    int mouseX, int mouseY) {
        // The box is drawn in design units now; the queued entry keeps the same design position
        // for the later screen-space pass.
        g.fill(x, y, x + MODEL_BOX_SIZE, y + MODEL_BOX_SIZE, C_SLOT_BG);
        g.outline(x, y, MODEL_BOX_SIZE, MODEL_BOX_SIZE, C_SLOT_BORDER);
        pendingModelPreviews.add(new ModelPreview(model, x, y));
    }

    private void drawQueuedModelPreviews(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        if (pendingModelPreviews.isEmpty()) return;
        // The pose was popped before this runs, so the stored design viewport is mapped to screen
        // units for the scissor.
        int vx1 = (int) toScreenX(viewportDesignX);
        int vy1 = (int) toScreenY(viewportDesignY);
        int vx2 = (int) toScreenX(viewportDesignX + viewportDesignW);
        int vy2 = (int) toScreenY(viewportDesignY + viewportDesignH);

        for (ModelPreview preview : pendingModelPreviews) {
            // If no living entity can be created, this model is skipped, leaving the empty box
            // drawn earlier.
            LivingEntity entity = previewEntity(preview.model().entityType().get());
            if (entity == null) continue;

            int sx1 = (int) toScreenX(preview.designX());
            int sy1 = (int) toScreenY(preview.designY());
            int sx2 = (int) toScreenX(preview.designX() + MODEL_BOX_SIZE);
            int sy2 = (int) toScreenY(preview.designY() + MODEL_BOX_SIZE);
            // Scissors to the pane viewport rather than the model box, so a model scrolled partly
            // out of view is cut at the pane edge.
            g.enableScissor(vx1, vy1, vx2, vy2);
            // The per-type scale is multiplied by guiScale, with a minimum of 1. For example, 22 ×
            // 0.852 ≈ 18.7 rounds to 19.
            int scale = Math.max(1, Math.round(modelScaleFor(preview.model().entityType()) * guiScale));
            // The flag is set only around this call, and the finally block clears it even if the
            // render throws.
            GryphonEntity.previewRenderInProgress = true;
            try {
                // The box corners and mouse position are both in screen units here, so the model
                // follows the real cursor.
                InventoryScreen.extractEntityInInventoryFollowsMouse(
                        g, sx1, sy1, sx2, sy2, scale, 0f, mouseX, mouseY, entity);
            } finally {
                GryphonEntity.previewRenderInProgress = false;
            }
            g.disableScissor();
        }
    }

    // Per-entity render scale for model previews; the gryphon-family mobs get smaller scales
    // than the default MODEL_SCALE.
    private static float modelScaleFor(java.util.function.Supplier<? extends EntityType<?>> entityType) {
        EntityType<?> type = entityType.get();
        // The type is resolved once and compared by identity with each registered type. Any other
        // type uses MODEL_SCALE.
        if (type == ModEntities.GRYPHON.get())   return 7.857143f;
        if (type == ModEntities.HIPPOGRYPH.get()) return 18.487394f;
        if (type == ModEntities.DEMIGRYPH.get())  return 19.642857f;
        return MODEL_SCALE;
    }

    // Lazy-create a never-spawned entity instance to drive entity-preview rendering.
    private LivingEntity previewEntity(EntityType<?> type) {
        // Created in the current client level with the TRIGGERED spawn reason and cached per type.
        // computeIfAbsent stores nothing when the lambda returns null, so a type that yields no
        // living entity is tried again on later frames.
        return previewEntities.computeIfAbsent(type, t -> {
            Entity entity = t.create(this.minecraft.level, EntitySpawnReason.TRIGGERED);
            return entity instanceof LivingEntity living ? living : null;
        });
    }

    /**
     * Draws the moodle's icon at {@link #MOODLE_ICON_CODEX_SIZE} px with the moodle name and its
     * wrapped description to the right.
     */
    private void renderMoodleSection(GuiGraphicsExtractor g, int x, int y,
                                     CodexSection.Moodle moodleSection, LaidSection laid) {
        GryphonMoodle moodle = moodleSection.moodle();

        // Scales the whole 128x128 moodle texture down into a 26-unit square at the section's
        // top-left.
        g.blit(RenderPipelines.GUI_TEXTURED, moodleTexture(moodle), x, y,
                0f, 0f, MOODLE_ICON_CODEX_SIZE, MOODLE_ICON_CODEX_SIZE,
                MOODLE_TEXTURE_SOURCE_SIZE, MOODLE_TEXTURE_SOURCE_SIZE,
                MOODLE_TEXTURE_SOURCE_SIZE, MOODLE_TEXTURE_SOURCE_SIZE);

        int textX = x + MOODLE_ICON_CODEX_SIZE + MOODLE_TEXT_GAP;
        int cursorY = y;
        // The name line and the description lines advance by the same amounts that layoutContent
        // counted in textHeight.
        GuiTextUtil.drawLabel(g, font, Component.translatable(moodleNameKey(moodle)), textX, cursorY, C_HEADING);
        cursorY += font.lineHeight + HEADING_GAP;
        for (FormattedCharSequence line : laid.textLines()) {
            g.text(font, line, textX, cursorY, C_DIM, false);
            cursorY += font.lineHeight + LINE_HEIGHT_GAP;
        }
    }

    /**
     * Draws the icon for the table's skill at the section's top-left, then a table to its right
     * with one row per rank and the columns described by {@code table.columns()}.
     */
    private void renderRankTableSection(GuiGraphicsExtractor g, int x, int y, int contentWidth,
                                        CodexSection.RankTable table) {
        g.blit(RenderPipelines.GUI_TEXTURED, SkillScreen.iconTexture(table.skill()), x, y,
                0f, 0f, SKILL_ICON_CODEX_SIZE, SKILL_ICON_CODEX_SIZE,
                SKILL_ICON_TEXTURE_SIZE, SKILL_ICON_TEXTURE_SIZE,
                SKILL_ICON_TEXTURE_SIZE, SKILL_ICON_TEXTURE_SIZE);

        // Reuses MOODLE_TEXT_GAP as the gap between the skill icon and the table.
        int tableX = x + SKILL_ICON_CODEX_SIZE + MOODLE_TEXT_GAP;
        // 304 - 26 - 6 = 272 units. With three columns, colWidth = (272 - 24) / 3 = 82 and
        // cellMaxWidth = 80. With no columns, colWidth is 0 and only the rank column is drawn.
        int tableWidth = Math.max(0, contentWidth - SKILL_ICON_CODEX_SIZE - MOODLE_TEXT_GAP);
        List<CodexSection.RankTable.Column> columns = table.columns();
        int colWidth = columns.isEmpty()
                ? 0
                : Math.max(1, (tableWidth - RANK_TABLE_RANK_COL_WIDTH) / columns.size());
        int cellMaxWidth = Math.max(4, colWidth - 2);
        int rowHeight = font.lineHeight + LINE_HEIGHT_GAP;

        // Header row.
        int headerY = y;
        GuiTextUtil.drawLabel(g, font, "Rank", tableX, headerY, C_HEADING);
        for (int c = 0; c < columns.size(); c++) {
            // Each header is cut to the column's width, so long text cannot spill into the next
            // column.
            String header = font.plainSubstrByWidth(columns.get(c).header(), cellMaxWidth);
            GuiTextUtil.drawLabel(g, font, header, tableX + RANK_TABLE_RANK_COL_WIDTH + c * colWidth, headerY, C_HEADING);
        }

        // One row per rank, titled by SkillRankNames and valued by each column's lambda.
        int rowY = headerY + font.lineHeight + HEADING_GAP;
        for (int rank = 1; rank <= RANK_COUNT; rank++) {
            // Ranks 1 through 15 are labelled by SkillRankNames, whatever columns the table has.
            GuiTextUtil.drawLabel(g, font, SkillRankNames.forRank(rank), tableX, rowY, C_DIM);
            for (int c = 0; c < columns.size(); c++) {
                // Each column's value function is called for every rank on every frame, and its
                // result is truncated like the headers.
                String value = font.plainSubstrByWidth(columns.get(c).valueAtRank().apply(rank), cellMaxWidth);
                GuiTextUtil.drawLabel(g, font, value, tableX + RANK_TABLE_RANK_COL_WIDTH + c * colWidth, rowY, C_DIM);
            }
            rowY += rowHeight;
        }
    }

    private static Identifier moodleTexture(GryphonMoodle moodle) {
        // Derived from the enum constant's name, lower-cased: a constant FOO_BAR would map to
        // textures/gui/moodle/foo_bar.png.
        String name = moodle.name().toLowerCase(Locale.ROOT);
        return Identifier.fromNamespaceAndPath("gryphonexpansion", "textures/gui/moodle/" + name + ".png");
    }

    private static String moodleNameKey(GryphonMoodle moodle) {
        // The name key and description key use the same lower-cased constant name, so adding a
        // moodle means adding both keys and the texture.
        return "moodle.gryphonexpansion." + moodle.name().toLowerCase(Locale.ROOT) + ".name";
    }

    private static String moodleDescriptionKey(GryphonMoodle moodle) {
        return "moodle.gryphonexpansion." + moodle.name().toLowerCase(Locale.ROOT) + ".description";
    }

    private void drawLargeLabel(GuiGraphicsExtractor g, String text, int x, int y, int color) {
        // Translating before scaling keeps the text's top-left at (x, y) while doubling its size.
        // A 9-unit line becomes 18 units, which fits inside INTRO_TITLE_ROW_HEIGHT.
        float s = 2.0f;
        g.pose().pushMatrix();
        g.pose().translate(x, y);
        g.pose().scale(s, s);
        g.text(font, text, 0, 0, color, false);
        g.pose().popMatrix();
    }

    // Scissor given in design coordinates, converted to screen coordinates.
    private void enableScissorDesign(GuiGraphicsExtractor g, int x1, int y1, int x2, int y2) {
        // The int casts truncate the fractional screen coordinates.
        g.enableScissor((int) toScreenX(x1), (int) toScreenY(y1),
                (int) toScreenX(x2), (int) toScreenY(y2));
    }

    /**
     * Inverse pairs around the screen centre: screen = c + (design - c) × s. With width 400 and s
     * = 0.5, design x 0 maps to 200 - 100 = 100, and toDesignX(100) maps back to 0.
     */
    private double toDesignX(double screenX) { return width / 2.0 + (screenX - width / 2.0) / guiScale; }
    private double toDesignY(double screenY) { return height / 2.0 + (screenY - height / 2.0) / guiScale; }
    private double toScreenX(double designX) { return width / 2.0 + (designX - width / 2.0) * guiScale; }
    private double toScreenY(double designY) { return height / 2.0 + (designY - height / 2.0) * guiScale; }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Converted once at the start. Both scroll regions get the click before any row does, so a
        // press on a scrollbar does not also select a row.
        double designMouseX = toDesignX(event.x());
        double designMouseY = toDesignY(event.y());
        if (leftScroll.mouseClicked(designMouseX, designMouseY)) return true;
        if (rightScroll.mouseClicked(designMouseX, designMouseY)) return true;

        // Home row → switch to the active mode's home page.
        int listX = panelX + PADDING;
        int homeRowY = panelY + PADDING + MODE_TAB_AREA_HEIGHT;
        int listW = LIST_WIDTH - 8;
        // The home row sits above the scissored list, so it has its own bounds check before the
        // list check.
        if (designMouseX >= listX && designMouseX < listX + listW &&
            designMouseY >= homeRowY && designMouseY < homeRowY + HOME_ROW_HEIGHT) {
            selectHome();
            return true;
        }

        // Row clicks inside the scrolled list.
        int listY = homeRowY + HOME_ROW_AREA_HEIGHT;
        int listH = PANEL_HEIGHT - MODE_TAB_AREA_HEIGHT - HOME_ROW_AREA_HEIGHT - PADDING * 2;
        // Only clicks inside the list viewport are matched against rows. A click in the viewport
        // that lands on no row falls through to the widgets.
        if (designMouseX >= listX && designMouseX < listX + listW && designMouseY >= listY && designMouseY < listY + listH) {
            int top = leftScroll.contentTop();
            if (mode == CodexMode.LORE) {
                for (LoreRow row : loreRows) {
                    int y = top + row.contentY();
                    // The first row whose span contains the click handles it.
                    if (designMouseY >= y && designMouseY < y + ROW_HEIGHT) {
                        // Only discovered entries open.
                        if (row.unlocked()) {
                            selectLoreEntry(row.entry(), row.discoveryNumber());
                        }
                        // A click on a lore row is always consumed, even when that row does not
                        // open.
                        return true;
                    }
                }
                // A lore-mode click that hits no row goes to the widgets in design coordinates,
                // like the fall-through at the end of the method.
                return super.mouseClicked(new MouseButtonEvent(designMouseX, designMouseY, event.buttonInfo()), doubleClick);
            }
            for (CategoryHeaderRow header : categoryHeaders) {
                int y = top + header.contentY();
                // Headers are checked before entries. Their spans never overlap, because
                // rebuildLeftRows stacks them one after another.
                if (designMouseY >= y && designMouseY < y + CATEGORY_HEADER_HEIGHT) {
                    selectChapterIntro(header.category());
                    return true;
                }
            }
            for (EntryRow row : entryRows) {
                int y = top + row.contentY();
                if (designMouseY >= y && designMouseY < y + ROW_HEIGHT) {
                    // A locked row consumes the click and leaves the current selection unchanged.
                    if (row.unlocked()) selectEntry(row.entry());
                    return true;
                }
            }
        }
        // Widgets are laid out in design coordinates, so hit-test them with the converted position.
        return super.mouseClicked(new MouseButtonEvent(designMouseX, designMouseY, event.buttonInfo()), doubleClick);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        double designMouseY = toDesignY(event.y());
        // Only the design-space Y is passed on, and both scroll regions receive every drag.
        leftScroll.mouseDragged(designMouseY);
        rightScroll.mouseDragged(designMouseY);
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Both regions get every release, whichever one started the drag.
        leftScroll.mouseReleased();
        rightScroll.mouseReleased();
        return super.mouseReleased(new MouseButtonEvent(toDesignX(event.x()), toDesignY(event.y()), event.buttonInfo()));
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        double designMouseX = toDesignX(mouseX);
        double designMouseY = toDesignY(mouseY);
        // The left list gets the wheel event first; the right pane is tried only if the left one
        // does not consume it.
        if (leftScroll.mouseScrolled(designMouseX, designMouseY, scrollY)) return true;
        if (rightScroll.mouseScrolled(designMouseX, designMouseY, scrollY)) return true;
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    private PlayerAbilityData playerData() {
        // Null when no player exists. Every caller treats null as nothing unlocked and nothing
        // discovered.
        return minecraft.player == null ? null : minecraft.player.getData(ModAttachments.PLAYER_ABILITY_DATA.get());
    }
}
