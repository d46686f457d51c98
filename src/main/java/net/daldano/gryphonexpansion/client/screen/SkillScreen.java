/*
 * Shows the player's skills one branch at a time inside a 260×420 panel that shrinks to fit small
 * windows. init lays out one tab button per branch and, for the selected branch, one row with an
 * upgrade button per skill; choosing a tab re-runs init through rebuildWidgets. Each frame draws
 * the panel under a centered scale, re-evaluates every upgrade button from the player's attached
 * ability data, and sets a requirements tooltip for the hovered row. Mouse positions are mapped
 * back into the unscaled layout before any hit test, so widgets and rows keep their unscaled
 * bounds. Upgrades are only requested from the server by packet; the screen only reads the data.
 */
package net.daldano.gryphonexpansion.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.daldano.gryphonexpansion.capability.ModAttachments;
import net.daldano.gryphonexpansion.capability.ModSkills;
import net.daldano.gryphonexpansion.capability.PlayerAbilityData;
import net.daldano.gryphonexpansion.capability.SkillBranch;
import net.daldano.gryphonexpansion.capability.SkillDefinition;
import net.daldano.gryphonexpansion.capability.SkillDescriptions;
import net.daldano.gryphonexpansion.capability.SkillRankNames;
import net.daldano.gryphonexpansion.capability.SkillTrainingDescriptions;
import net.daldano.gryphonexpansion.network.UpgradeSkillPacket;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

public class SkillScreen extends Screen {

    private static final int PANEL_WIDTH = 260;
    private static final int PANEL_HEIGHT = 420;

    private static final int ROW_HEIGHT = 36;
    private static final int TAB_HEIGHT = 18;
    private static final int TAB_GAP = 8;
    private static final int TAB_COLUMNS = 3;
    private static final Identifier SKILL_PANEL_TEXTURE = Identifier.fromNamespaceAndPath("gryphonexpansion", "textures/gui/skill_gui.png");

    /**
     * Lower bound for the fit scale, so on very small windows the panel stops shrinking at half
     * size even if it no longer fits.
     */
    private static final float MIN_GUI_SCALE = 0.5f;
    private static final int SCREEN_MARGIN = 4;
    
    /**
     * Set in init and read both by the render pose and by toDesignX/toDesignY, which must use the
     * same value to stay inverse to each other.
     */
    private float guiScale = 1.0f;

    private SkillBranch currentBranch = SkillBranch.MASTERY;
    private int panelX;
    private int panelY;
    /**
     * Rebuilt in init; holds each visible skill's unscaled bounds and button for drawing,
     * per-frame button refresh and tooltip hit tests.
     */
    private final List<SkillRow> rows = new ArrayList<>();

    private record SkillRow(SkillDefinition skill, int x, int y, int width, int height, Button upgradeButton) {}

    public SkillScreen() { super(Component.translatable("gui.gryphonexpansion.skill_screen.title")); }

    @Override
    protected void init() {
        // Layout stays in unscaled coordinates centered on the window; scaling is applied later
        // around the window center, so the panel remains centered at any scale.
        panelX = (width - PANEL_WIDTH) / 2;
        panelY = (height - PANEL_HEIGHT) / 2;
        
        float fitW = (float) (width - SCREEN_MARGIN * 2) / PANEL_WIDTH;
        float fitH = (float) (height - SCREEN_MARGIN * 2) / PANEL_HEIGHT;
        // Example: a 480×300 window gives fitW (480-8)/260 ≈ 1.82 and fitH (300-8)/420 ≈ 0.70, so
        // guiScale is 0.70; in a tall 1000-pixel window the result is clamped to 1, so the panel
        // is never enlarged.
        guiScale = Mth.clamp(Math.min(fitW, fitH), MIN_GUI_SCALE, 1f);

        SkillBranch[] branches = SkillBranch.values();
        int tabWidth = 76;

        // Tabs wrap into rows of three; e.g. index 4 gets col 1 and row 1, so x = panelX + 8 + 84
        // and y = panelY + 24 + 26.
        for (int i = 0; i < branches.length; i++) {
            int col = i % TAB_COLUMNS;
            int row = i / TAB_COLUMNS;
            int x = panelX + 8 + col * (tabWidth + TAB_GAP);
            int y = panelY + 24 + row * (TAB_HEIGHT + 8);
            addTabButton(branches[i], x, y, tabWidth);
        }

        // rebuildWidgets calls init again, so without clearing, rows from the previous branch
        // would still be drawn and tooltipped with buttons no longer on screen.
        rows.clear();
        initSkillTab();
    }

    private void addTabButton(SkillBranch branch, int x, int y, int width) {
        // Changing the branch and then rebuilding re-runs init, which filters the skill rows by
        // the new currentBranch.
        addRenderableWidget(Button.builder(Component.translatable(branch.translationKey()), btn -> { currentBranch = branch; rebuildWidgets(); }).bounds(x, y, width, TAB_HEIGHT).build());
    }

    private void initSkillTab() {
        // Rows follow the order of ModSkills.ALL, starting 88 pixels below the panel top and 40
        // pixels (36 row + 4 gap) apart.
        List<SkillDefinition> branchSkills = ModSkills.ALL.stream().filter(s -> s.branch() == currentBranch).toList();
        PlayerAbilityData data = playerData();

        int rowY = panelY + 88;
        for(SkillDefinition skill : branchSkills) {
            int rowX = panelX + 8;
            int rowWidth = PANEL_WIDTH - 16;
            int rank = data.getRank(skill.id());
            boolean maxed = rank >= skill.maxRank();
            boolean canUpgrade = !maxed && canAffordAndTrained(data, skill, rank);

            Component buttonLabel = maxed ? Component.translatable("gui.gryphonexpansion.skill_screen.maxed") : Component.translatable("gui.gryphonexpansion.skill_screen.upgrade", skill.apCostPerRank());
            // The button sits 6 pixels from the row's right edge and is vertically centered (9 +
            // 18 + 9 = 36). Clicking only sends the skill id; the new state appears once
            // refreshUpgradeButton sees changed data in a later frame.
            Button upgradeButton = Button.builder(buttonLabel, btn -> ClientPacketDistributor.sendToServer(new UpgradeSkillPacket(skill.id()))).bounds(rowX + rowWidth - 74 - 6, rowY + 9, 74, 18).build();
            upgradeButton.active = canUpgrade;
            addRenderableWidget(upgradeButton);
            rows.add(new SkillRow(skill, rowX, rowY, rowWidth, ROW_HEIGHT, upgradeButton));
            rowY += ROW_HEIGHT + 4;
        }
    }

    /**
     * Requirements are checked for the next rank: at rank 2 the training count must reach what
     * rank 3 requires, and the points must cover one rank's cost.
     */
    private boolean canAffordAndTrained(PlayerAbilityData data, SkillDefinition skill, int currentRank) {
        int nextRank = currentRank + 1;
        return data.getAbilityPoints() >= skill.apCostPerRank() && data.getTraining(skill.id()) >= skill.trainingRequiredForRank(nextRank);
    }

    private PlayerAbilityData playerData() { return minecraft.player.getData(ModAttachments.PLAYER_ABILITY_DATA.get()); }
    /**
     * Icon path is built from the skill id, as textures/gui/skill/<id>.png in this namespace.
     */
    public static Identifier iconTexture(SkillDefinition skill) { return Identifier.fromNamespaceAndPath("gryphonexpansion", "textures/gui/skill/" + skill.id() + ".png"); }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // Drawn before the pose is pushed, so the background covers the whole window rather than
        // the scaled area.
        extractBackground(g, mouseX, mouseY, partialTick);
        
        // Widgets and rows are laid out unscaled, so hover checks need the cursor in the same
        // unscaled space.
        int designMouseX = (int) toDesignX(mouseX);
        int designMouseY = (int) toDesignY(mouseY);

	    g.pose().pushMatrix();
        // Translate to the center, scale, translate back: scaling happens around the window
        // center, so with scale 0.5 on a 480-wide window x = 0 is drawn at 120.
        g.pose().translate((float) width / 2, (float) height / 2);
        g.pose().scale(guiScale, guiScale);
        g.pose().translate(-(float) width / 2, -(float) height / 2);

        g.blit(RenderPipelines.GUI_TEXTURED, SKILL_PANEL_TEXTURE, panelX, panelY,
                0, 0, PANEL_WIDTH, PANEL_HEIGHT, PANEL_WIDTH, PANEL_HEIGHT);
        g.centeredText(font, title, panelX + PANEL_WIDTH / 2, panelY + 8, 0xFFFFFFFF);

        PlayerAbilityData data = playerData();
        Component apLine = Component.translatable("gui.gryphonexpansion.skill_screen.ability_points", data.getAbilityPoints());
        g.text(font, apLine, panelX + 8, panelY + 74, 0xFFFFD966, false);

        // Buttons are refreshed every frame so they follow ability-data changes, such as a
        // completed upgrade, without rebuilding the widgets.
        for(SkillRow row : rows) { renderSkillRow(g, row, data); refreshUpgradeButton(row, data); }
        // Widgets get the unscaled cursor so their hover state matches where they are drawn.
        for(Renderable r : renderables) r.extractRenderState(g, designMouseX, designMouseY, partialTick);

        g.pose().popMatrix();

        // Runs after popMatrix and passes the raw cursor, so the tooltip appears unscaled at the
        // real pointer, while the row test uses unscaled coordinates.
        for(SkillRow row : rows) {
            if (designMouseX >= row.x() && designMouseX < row.x() + row.width() && designMouseY >= row.y() && designMouseY < row.y() + row.height()) { g.setTooltipForNextFrame(font, buildTooltip(row.skill(), data), Optional.empty(), mouseX, mouseY); }
        }
    }

    // Maps screen coordinates back into the unscaled layout, undoing the centered gui scale.
    private double toDesignX(double screenX) {
        // Example: width 480, guiScale 0.5, screenX 120 gives 240 + (120 - 240) / 0.5 = 0, the
        // exact inverse of the render pose.
        return (double) width / 2 + (screenX - (double) width / 2) / guiScale;
    }
    private double toDesignY(double screenY) {
        return (double) height / 2 + (screenY - (double) height / 2) / guiScale;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Converts the click into unscaled coordinates before super dispatches it, so widget
        // bounds set in init still match what is drawn scaled.
        return super.mouseClicked(new MouseButtonEvent(toDesignX(event.x()), toDesignY(event.y()), event.buttonInfo()), doubleClick);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Release is mapped the same way so press and release reach the same widget.
        return super.mouseReleased(new MouseButtonEvent(toDesignX(event.x()), toDesignY(event.y()), event.buttonInfo()));
    }

    private void refreshUpgradeButton(SkillRow row, PlayerAbilityData data) {
        SkillDefinition skill = row.skill();
        int rank = data.getRank(skill.id());
        boolean maxed = rank >= skill.maxRank();
        // Same rule as initSkillTab, so a button built in init and one refreshed later agree.
        row.upgradeButton().active = !maxed && canAffordAndTrained(data, skill, rank);
        row.upgradeButton().setMessage(maxed ? Component.translatable("gui.gryphonexpansion.skill_screen.maxed") : Component.translatable("gui.gryphonexpansion.skill_screen.upgrade", skill.apCostPerRank()));
    }

    private static final int ICON_BOX_SIZE = 24;
    private static final int ICON_BOX_MARGIN = 6;
    /**
     * 24 + 6 + 6 + 2 = 38: name and rank text begin 2 pixels past the icon box and its margins on
     * both sides.
     */
    private static final int TEXT_LEFT_OFFSET = ICON_BOX_SIZE + ICON_BOX_MARGIN * 2 + 2;
    /**
     * The full 64×64 texture region is drawn squeezed into the 24×24 icon box.
     */
    private static final int ICON_TEXTURE_SIZE = 64;

    private void renderSkillRow(GuiGraphicsExtractor g, SkillRow row, PlayerAbilityData data) {
        int rank = data.getRank(row.skill().id());
        g.fill(row.x(), row.y(), row.x() + row.width(), row.y() + row.height(), 0x40FFFFFF);

        int iconX = row.x() + ICON_BOX_MARGIN;
        // Centers the icon vertically: (36 - 24) / 2 = 6 pixels from the row top.
        int iconY = row.y() + (row.height() - ICON_BOX_SIZE) / 2;
        g.blit(RenderPipelines.GUI_TEXTURED, iconTexture(row.skill()), iconX, iconY,
                0, 0, ICON_BOX_SIZE, ICON_BOX_SIZE, ICON_TEXTURE_SIZE, ICON_TEXTURE_SIZE, ICON_TEXTURE_SIZE, ICON_TEXTURE_SIZE);
        g.outline(iconX, iconY, ICON_BOX_SIZE, ICON_BOX_SIZE, 0xFFFFFFFF);

        int textX = row.x() + TEXT_LEFT_OFFSET;
        Component name = Component.translatable(row.skill().nameKey());
        g.text(font, name, textX, row.y() + 4, 0xFFFFFFFF, false);

        Component rankLine = Component.translatable("gui.gryphonexpansion.skill_screen.rank", SkillRankNames.forRank(rank)).withStyle(ChatFormatting.GRAY);
        g.text(font, rankLine, textX, row.y() + 16, 0xFFAAAAAA, false);
    }

    /**
     * Lists name, rank and current value; a maxed skill stops after a maxed line, otherwise
     * training and point requirements follow, each green when met and red when not, with the
     * shortfall in dark red and a ready line when both are met.
     */
    private List<Component> buildTooltip(SkillDefinition skill, PlayerAbilityData data) {
        int rank = data.getRank(skill.id());
        List<Component> lines = new ArrayList<>();

        lines.add(Component.translatable(skill.nameKey()).withStyle(ChatFormatting.GOLD));
        lines.add(Component.translatable("gui.gryphonexpansion.skill_screen.rank", SkillRankNames.forRank(rank)).withStyle(ChatFormatting.YELLOW));
        lines.add(SkillDescriptions.currentValue(skill, minecraft.player).withStyle(ChatFormatting.GRAY));

        if (rank >= skill.maxRank()) {
            lines.add(Component.translatable("gui.gryphonexpansion.skill_screen.maxed").withStyle(ChatFormatting.GREEN));
            return lines;
        }

        int nextRank = rank + 1;
        int required = skill.trainingRequiredForRank(nextRank);
        // Capped at the requirement so the display stops at the goal, e.g. 150 of 100 shows
        // 100/100, and required - progress never goes negative.
        int progress = Math.min(data.getTraining(skill.id()), required);
        boolean trainingMet = progress >= required;

        int apCost = skill.apCostPerRank();
        int apHave = data.getAbilityPoints();
        boolean apMet = apHave >= apCost;

        lines.add(Component.empty());
        lines.add(Component.translatable("gui.gryphonexpansion.skill_screen.requirements_header").withStyle(ChatFormatting.WHITE, ChatFormatting.UNDERLINE));

        lines.add(Component.translatable("gui.gryphonexpansion.skill_screen.training_progress", progress, required)
                .withStyle(trainingMet ? ChatFormatting.GREEN : ChatFormatting.RED));
        if (!trainingMet) {
            Component action = Component.translatable(SkillTrainingDescriptions.actionKey(skill.trainingCounterKey()));
            lines.add(Component.translatable("gui.gryphonexpansion.skill_screen.training_missing_action", action, required - progress).withStyle(ChatFormatting.DARK_RED));
        }

        lines.add(Component.translatable("gui.gryphonexpansion.skill_screen.ap_requirement", apCost, apHave).withStyle(apMet ? ChatFormatting.GREEN : ChatFormatting.RED));
        // Example: cost 3 with 1 point held shows a shortfall of 2.
        if (!apMet) { lines.add(Component.translatable("gui.gryphonexpansion.skill_screen.ap_missing", apCost - apHave).withStyle(ChatFormatting.DARK_RED)); }

        if (trainingMet && apMet) { lines.add(Component.translatable("gui.gryphonexpansion.skill_screen.ready").withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD)); }
        return lines;
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
