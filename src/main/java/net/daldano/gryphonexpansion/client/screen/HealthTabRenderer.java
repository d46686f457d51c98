package net.daldano.gryphonexpansion.client.screen;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Map;

import net.daldano.gryphonexpansion.entity.MountLimb;
import net.daldano.gryphonexpansion.entity.WoundedMount;
import net.daldano.gryphonexpansion.mood.GryphonMoodle;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.TamableAnimal;

/**
 * Shared renderer for the framed-portrait Health tab. Draws the portrait frame
 * background plus the coloured limb dots, the labelled health bars, and the
 * wound-moodle row.
 *
 * <p>Dot coordinates are per-frame absolute constants (no scaling) defined in
 * {@link #dotPositions}.
 *
 * <p><b>Usage</b>: the owning screen picks the frame from {@link MountKind} + wings
 * presence, and calls {@link #renderPortrait}, {@link #renderDots},
 * {@link #renderBars}, and {@link #renderWoundMoodleRow} in order. Input routing uses
 * {@link #dotAt} for the hovered-dot hit test.
 */
public final class HealthTabRenderer {

    /**
     * Static helpers only; never instantiated.
     */
    private HealthTabRenderer() {}

    /** Portrait frame size (backing PNG). */
    public static final int PORTRAIT_WIDTH = 320;
    public static final int PORTRAIT_HEIGHT = 280;

    private static final int C_LABEL = 0xFF1A1A1A;
    private static final int C_BAR_BG = 0x99000000;
    private static final int C_CLEAN = 0xFF4FAF6B;
    private static final int C_RECOVERING = 0xFF2EC4D6;
    private static final int C_BLEEDING = 0xFFD1332B;
    private static final int C_CRIPPLED = 0xFFE6821E;
    private static final int C_FRACTURE = 0xFF8B1A1A;
    private static final int C_POISONED = 0xFF9B4FC9;
    private static final int C_INFECTED = 0xFFE0C82E;
    private static final int C_DOT_OUTLINE = 0xFF1A1A1A;
    private static final int C_BAR_OUTLINE = 0xFFE8E0CC;

    /**
     * This is compared against bleed, not health. Bleed at or above 75 shows as crippled orange.
     */
    private static final float CRIPPLED_THRESHOLD = 75.0f;
    /**
     * Limb health runs from 0 to this value. Bars clamp anything outside that range.
     */
    private static final float MAX_LIMB_HEALTH = 100.0f;
    private static final int DOT_RADIUS = 5;
    /** Click target radius — bigger than the draw so clicks near a dot still register. */
    private static final int DOT_CLICK_RADIUS = 8;

    private static final int BARS_X = 18;
    /** Y within the Health tab's local coord space where bar row 0 starts. */
    private static final int BARS_Y = 199;
    /** Total bar width, shared across all rows. */
    private static final int BARS_WIDTH = 161;
    private static final int BARS_ROW_HEIGHT = 20;
    /** Inner bar height in pixels. */
    private static final int BAR_HEIGHT_PX = 8;
    private static final int BAR_LABEL_WIDTH = 34;

    /** Top-left of the moodle row inside the Health tab, beside the bars. */
    public static final int MOODLE_BLOCK_X = 209;
    public static final int MOODLE_BLOCK_Y = 199;
    private static final int MOODLE_ICON_SIZE = 20;
    private static final int MOODLE_GAP = 3;
    /**
     * Moodle PNGs are 128x128 and are drawn as 20x20 icons.
     */
    private static final int MOODLE_TEXTURE_SOURCE_SIZE = 128;

    /** Which portrait to render (dots per kind drawn via {@link #dotPositions}). */
    public enum MountKind { GRYPHON, HIPPOGRYPH, DEMIGRYPH }

    /**
     * The returned order decides bar row order and which dot wins an overlapping hit test. With
     * wings it is the enum's declaration order; without wings it is body, legs, head.
     */
    private static MountLimb[] limbsFor(boolean hasWings) {
        return hasWings
            ? MountLimb.values()
            : new MountLimb[]{MountLimb.BODY, MountLimb.LEGS, MountLimb.HEAD};
    }

    /** Per-frame dot pixel positions (portrait-local). */
    private static Map<MountLimb, int[]> dotPositions(MountKind kind) {
        // A new map is built on every call. DEMIGRYPH has no WINGS entry, so callers must skip
        // null positions.
        Map<MountLimb, int[]> m = new EnumMap<>(MountLimb.class);
        switch (kind) {
            case GRYPHON -> {
                m.put(MountLimb.HEAD,  new int[]{ 88,  60 });
                m.put(MountLimb.WINGS, new int[]{155,  74 });
                m.put(MountLimb.BODY,  new int[]{140, 126 });
                m.put(MountLimb.LEGS,  new int[]{138, 162 });
            }
            case HIPPOGRYPH -> {
                m.put(MountLimb.HEAD,  new int[]{101, 57 });
                m.put(MountLimb.WINGS, new int[]{212, 63 });
                m.put(MountLimb.BODY,  new int[]{145, 109 });
                m.put(MountLimb.LEGS,  new int[]{148, 150 });
            }
            case DEMIGRYPH -> {
                m.put(MountLimb.HEAD,  new int[]{ 95, 59 });
                m.put(MountLimb.BODY,  new int[]{148, 110 });
                m.put(MountLimb.LEGS,  new int[]{148, 162 });
            }
        }
        return m;
    }

    // -------------------------------------------------------------- Rendering ---

    /** Draws the PORTRAIT_HEIGHT tall / width-wide frame background at (x, y). */
    public static void renderPortrait(GuiGraphicsExtractor g, Identifier texture, int x, int y) {
        // The region equals the texture size, so the PNG maps 1:1 onto the screen.
        g.blit(RenderPipelines.GUI_TEXTURED, texture, x, y, 0, 0,
            PORTRAIT_WIDTH, PORTRAIT_HEIGHT, PORTRAIT_WIDTH, PORTRAIT_HEIGHT);
    }

    /**
     * Paints severity dots at the portrait positions relative to the portrait's
     * own (x, y). {@code hasWings} controls whether the WINGS dot is drawn.
     */
    public static <T extends TamableAnimal & WoundedMount> void renderDots(
        GuiGraphicsExtractor g, int x, int y, MountKind kind, T mount, boolean hasWings
    ) {
        Map<MountLimb, int[]> dots = dotPositions(kind);
        for (MountLimb limb : limbsFor(hasWings)) {
            int[] pos = dots.get(limb);
            // For example, DEMIGRYPH with hasWings true asks for WINGS and finds no position.
            if (pos == null) continue;
            int color = severityColor(mount, limb);
            // A radius-6 circle under the radius-5 fill leaves a 1-pixel ring.
            fillCircle(g, x + pos[0], y + pos[1], DOT_RADIUS + 1, C_DOT_OUTLINE);
            fillCircle(g, x + pos[0], y + pos[1], DOT_RADIUS, color);
        }
    }

    /**
     * Hit test: returns the limb whose dot center is within
     * {@link #DOT_CLICK_RADIUS} of (mouseX, mouseY), or {@code null} if none match.
     */
    public static MountLimb dotAt(MountKind kind, int x, int y, boolean hasWings,
                                   double mouseX, double mouseY) {
        Map<MountLimb, int[]> dots = dotPositions(kind);
        for (MountLimb limb : limbsFor(hasWings)) {
            int[] pos = dots.get(limb);
            if (pos == null) continue;
            double dx = mouseX - (x + pos[0]);
            double dy = mouseY - (y + pos[1]);
            // Squared distances avoid a sqrt: 8 * 8 = 64. The first limb in limbsFor order wins if
            // targets overlap.
            if (dx * dx + dy * dy <= DOT_CLICK_RADIUS * DOT_CLICK_RADIUS) return limb;
        }
        return null;
    }

    /** Draws the labelled bars for the current frame's limb set. */
    public static <T extends TamableAnimal & WoundedMount> void renderBars(
        GuiGraphicsExtractor g, Font font, int x, int y, T mount, boolean hasWings
    ) {
        int rowY = y + BARS_Y;
        // The bar starts after the 34-pixel label column: x + 52, width 161 - 34 = 127.
        int barX = x + BARS_X + BAR_LABEL_WIDTH;
        int barW = BARS_WIDTH - BAR_LABEL_WIDTH;
        for (MountLimb limb : limbsFor(hasWings)) {
            GuiTextUtil.drawLabel(g, font, fullLabel(limb), x + BARS_X, rowY, C_LABEL);

            float health = mount.getLimbHealth(limb);
            // The outline is 1 pixel larger on every side, and the background then covers its
            // interior.
            g.fill(barX - 1, rowY - 1, barX + barW + 1, rowY + BAR_HEIGHT_PX + 1, C_BAR_OUTLINE);
            g.fill(barX, rowY, barX + barW, rowY + BAR_HEIGHT_PX, C_BAR_BG);

            // For example, health 50 gives round(127 * 0.5) = 64. Clamping keeps negative or
            // over-100 values inside the bar.
            int filled = Math.round(barW * Mth.clamp(health / MAX_LIMB_HEALTH, 0.0f, 1.0f));
            if (filled > 0) {
                g.fill(barX, rowY, barX + filled, rowY + BAR_HEIGHT_PX,
                    severityColor(mount, limb));
            }
            // Top highlight line.
            g.fill(barX, rowY, barX + barW, rowY + 1, 0x22FFFFFF);

            rowY += BARS_ROW_HEIGHT;
        }
    }

    private static <T extends TamableAnimal & WoundedMount> int severityColor(T mount, MountLimb limb) {
        // Priority order: poison, infection, fracture, bleed >= 75, any bleed, health below 100,
        // then clean. Only the first match shows.
        if (mount.hasPoison(limb)) return C_POISONED;
        if (mount.hasInfection(limb)) return C_INFECTED;
        float bleed = mount.getBleed(limb);
        if (mount.isFractured(limb)) return C_FRACTURE;
        if (bleed >= CRIPPLED_THRESHOLD) return C_CRIPPLED;
        if (bleed > 0.0f) return C_BLEEDING;
        if (mount.getLimbHealth(limb) < MAX_LIMB_HEALTH) return C_RECOVERING;
        return C_CLEAN;
    }

    // --- Wound moodle row ----------------------------------------------------

    /**
     * Draws the active wound moodles as a horizontal row starting at (startX, y).
     * Hovered moodle (if any) is returned for tooltip anchoring by the caller.
     */
    public static GryphonMoodle renderWoundMoodleRow(
        GuiGraphicsExtractor g, int startX, int y, int mouseX, int mouseY,
        EnumSet<GryphonMoodle> active
    ) {
        GryphonMoodle hovered = null;
        int x = startX;
        // Icons follow EnumSet declaration order. Non-wound moodles are skipped without taking a
        // slot.
        for (GryphonMoodle moodle : active) {
            if (!moodle.isWoundMoodle()) continue;
            g.blit(
                RenderPipelines.GUI_TEXTURED, moodleTexture(moodle),
                x, y,
                0, 0,
                MOODLE_ICON_SIZE, MOODLE_ICON_SIZE,
                MOODLE_TEXTURE_SOURCE_SIZE, MOODLE_TEXTURE_SOURCE_SIZE,
                MOODLE_TEXTURE_SOURCE_SIZE, MOODLE_TEXTURE_SOURCE_SIZE
            );
            // Icons never overlap because of the gap, so at most one is hovered.
            if (mouseX >= x && mouseX < x + MOODLE_ICON_SIZE
                && mouseY >= y && mouseY < y + MOODLE_ICON_SIZE) {
                hovered = moodle;
            }
            x += MOODLE_ICON_SIZE + MOODLE_GAP;
        }
        return hovered;
    }

    public static Identifier moodleTexture(GryphonMoodle moodle) {
        // Locale.ROOT keeps the lowercasing independent of the default locale. The result must
        // match the PNG file name.
        String name = moodle.name().toLowerCase(java.util.Locale.ROOT);
        return Identifier.fromNamespaceAndPath("gryphonexpansion", "textures/gui/moodle/" + name + ".png");
    }

    public static String moodleNameKey(GryphonMoodle moodle) {
        // Yields keys such as moodle.gryphonexpansion.<lowercase enum name>.name.
        return "moodle.gryphonexpansion." + moodle.name().toLowerCase(java.util.Locale.ROOT) + ".name";
    }

    // -------------------------------------------------------------- Helpers ---

    private static String fullLabel(MountLimb limb) {
        return switch (limb) {
            case HEAD -> "Head";
            case WINGS -> "Wings";
            case BODY -> "Body";
            case LEGS -> "Legs";
        };
    }

    private static void fillCircle(GuiGraphicsExtractor g, int cx, int cy, int radius, int color) {
        // A zero or negative radius draws nothing.
        if (radius <= 0) return;
        for (int dy = -radius; dy <= radius; dy++) {
            // Half-width of each scanline, truncated. For radius 5 and dy 3, sqrt(16) = 4, so the
            // span is cx-4..cx+4. The +1 is needed because fill's right edge is exclusive.
            int dx = (int) Math.sqrt((double) radius * radius - (double) dy * dy);
            g.fill(cx - dx, cy + dy, cx + dx + 1, cy + dy + 1, color);
        }
    }
}
