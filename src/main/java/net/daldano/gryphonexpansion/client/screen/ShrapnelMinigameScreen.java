package net.daldano.gryphonexpansion.client.screen;

import com.mojang.blaze3d.platform.Window;

import java.util.Locale;
import java.util.Random;

import net.daldano.gryphonexpansion.entity.MountLimb;
import net.daldano.gryphonexpansion.network.RemoveShrapnelPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

/**
 * Shrapnel-removal minigame — pull each piece of shrapnel out in a straight,
 * slow line to remove it cleanly. Pulling too sharply, too fast, or wandering
 * off-axis slips the shard and costs pull progress. Once every embedded piece
 * is out, success is reported to the server.
 *
 * <p>All tunable values are {@code private static final} near the top. Art is
 * placeholder (solid rectangles/lines).
 *
 * <p>Success does not heal directly — it sends {@link RemoveShrapnelPacket}.
 */
public class ShrapnelMinigameScreen extends Screen {
    // ===================== MINIGAME CONSTANTS =====================

    /** Radius (px) within which the cursor can grab a piece of shrapnel. */
    private static final float GRIP_RADIUS = 14f;

    /** Pull distance (px) required to fully extract a piece. */
    private static final float PULL_DISTANCE_FOR_EXTRACTION = 40f;

    /**
     * Allowed perpendicular drift (px) from the piece's anchor axis. Pull
     * further off-axis than this and the shard slips.
     */
    private static final float LATERAL_TOLERANCE = 8f;

    /**
     * Max safe cursor-drag speed (px per drag event). Above this, the pull slips.
     */
    private static final float MAX_SAFE_SPEED = 6f;

    /**
     * Above this drag speed we treat the input as deliberately violent: full slip.
     */
    private static final float VIOLENT_SPEED = 15f;

    /** Pull progress lost on any slip event. */
    private static final float SLIP_SETBACK = 10f;

    /** Number of ticks the "panic — slipped" state persists. */
    private static final int PANIC_JITTER_TICKS = 10;

    /** Piece count range (random per session). */
    private static final int MIN_PIECE_COUNT = 1;
    private static final int MAX_PIECE_COUNT = 13;

    // ===================== LAYOUT =====================

    /** Length (px) of the limb cross-section drawn at center. */
    private static final int LIMB_LEN = 130;
    // ===================== SCALING =====================
    /**
     * Reference size of the virtual layout space. The whole UI is rendered in a
     * virtual coordinate space of this size and scaled uniformly up or down to fit
     * the screen at any GUI scale.
     */
    private static final float REFERENCE_WIDTH = 560f;
    private static final float REFERENCE_HEIGHT = 280f;
    /**
     * Clamp on the auto-derived scale so the panel stays legible on extreme
     * screens.
     */
    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 2.0f;
    // ===================== THEME (placeholder panel) =====================
    private static final int COL_SHADOW = 0xC8000000;
    private static final int COL_PANEL = 0xFFFFFFFF;
    private static final int COL_PANEL_BG_ALPHA = 0xFF;

    private static final int COL_BORDER = 0xFFDDD3BD;
    private static final int COL_TEXT = 0xFF26221A;
    private static final int COL_TEXT_DIM = 0xFF4A4438;
    private static final int COL_ACCENT = 0xFFA8791F;
    private static final int COL_ACCENT_STRONG = 0xFF7C5714;
    private static final int COL_BLEED = 0xFF9C2B2B;
    private static final int COL_LIMB = 0xFFB8ADA0; // the limb.
    private static final int COL_METAL = 0xFF585048; // placeholder colour for shard.
    private static final int COL_METAL_HELD = 0xFF847A6C; // when being gripped.
    private static final int COL_WARN = 0xFFB84A2E;
    /** Identifies the damaged limb; echoed back to the server. */
    private final int mountId;
    private final int limbOrdinal;
    // ===================== STATE =====================
    private Piece[] pieces;
    /** Index of piece currently being gripped, or -1. */
    private int heldIndex = -1;
    /** Whether the mouse button is held. */
    private boolean mouseDown = false;
    /** Ticks remaining of "slipped" visual state. */
    private int panicTicks = 0;
    /** Cached panel center (recomputed in init()). */
    private int centerX, centerY;
    /** Countdown ticks after success before auto-close. */
    private int closeCountdown = 0;
    /** Set true once every piece is extracted (drives the success send + close). */
    private boolean succeeded = false;
    private final Random rng = new Random();

    /**
     * The constructor is private, so open() is the only entry point.
     */
    private ShrapnelMinigameScreen(int mountId, int limbOrdinal) {
        super(Component.translatable("screen.gryphonexpansion.shrapnel_minigame"));
        this.mountId = mountId;
        this.limbOrdinal = limbOrdinal;
    }

    public static void open(int mountId, int limbOrdinal) {
        Minecraft.getInstance().gui.setScreen(new ShrapnelMinigameScreen(mountId, limbOrdinal));
    }

    // ===================== SCALE HELPERS =====================
    /**
     * Uniform scale factor virtual px -> GUI px, derived from how many GUI
     * pixels fit on the screen and clamped to [MIN_SCALE, MAX_SCALE].
     */
    private float scaleFactor() {
        Window window = Minecraft.getInstance().getWindow();
        // Taking the smaller ratio keeps the whole reference box on screen. Once the clamp engages
        // below 0.5, the layout can overflow the screen.
        float fit = Math.min(window.getGuiScaledWidth() / REFERENCE_WIDTH,
                window.getGuiScaledHeight() / REFERENCE_HEIGHT);
        return Mth.clamp(fit, MIN_SCALE, MAX_SCALE);
    }

    // ===================== COORDINATE TRANSFORM HELPERS =====================
    /** Convert a real-screen x coordinate to virtual layout coordinates. */
    private double toDesignX(double screenX) {
        // This inverts the pose transform in extractRenderState (translate to screen center,
        // scale, shift by half the reference size). For example, with a 480x270 GUI the scale is
        // min(0.857, 0.964) = 0.857, and screen x 240 maps to virtual 280.
        return (screenX - width / 2.0) / scaleFactor() + REFERENCE_WIDTH / 2.0;
    }

    /** Convert a real-screen y coordinate to virtual layout coordinates. */
    private double toDesignY(double screenY) {
        return (screenY - height / 2.0) / scaleFactor() + REFERENCE_HEIGHT / 2.0;
    }

    // ===================== INIT / LIFECYCLE =====================
    @Override
    protected void init() {
        super.init();
        // Layout lives in the virtual reference space; anchor it to the reference
        // center.
        this.centerX = Math.round(REFERENCE_WIDTH / 2f);
        // This gives 140 + 6 = 146. The limb bar and the pieces' embed points share this y.
        this.centerY = Math.round(REFERENCE_HEIGHT / 2f) + 6; // sit on the limb's axis.
        // init() runs again on every resize. Generating pieces only once keeps the session's
        // progress and layout.
        if (pieces == null) {
            // nextInt is exclusive of its bound, so this yields 1..13 pieces inclusive.
            int pieceCount = MIN_PIECE_COUNT + rng.nextInt(MAX_PIECE_COUNT - MIN_PIECE_COUNT + 1);
            pieces = new Piece[pieceCount];
            float margin = 26f;
            float usable = LIMB_LEN - (margin * 2f);
            for (int i = 0; i < pieceCount; i++) {
                // Pieces are spread evenly across the usable span, and a single piece sits at the
                // middle. With margin 26 the span is 78 px, so three pieces land at x = 241, 280
                // and 319.
                float t = pieceCount == 1 ? 0.5f : (float) i / (pieceCount - 1);
                float ex = centerX - LIMB_LEN / 2f + margin + usable * t;
                float ey = centerY;
                // Shards drive away from the limb — mostly "up" with a small spread.
                float jitter = (rng.nextFloat() - 0.5f) * 20f;
                // Screen y grows downward, so -90 degrees points up, away from the limb. The
                // jitter adds up to ±10 degrees.
                pieces[i] = new Piece(ex, ey, -90f + jitter);
            }
        }
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor gfx, int mx, int my, float partial) {
        // No blur; we paint our own dimmed backdrop in extractRenderState.
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor gfx, int mx, int my, float partial) {
        // Everything below is laid out in VIRTUAL coords.
        gfx.fill(0, 0, width, height, COL_SHADOW);

        float scale = scaleFactor();
        // The mouse is converted before the pose is pushed, so the cursor and the drawing share
        // virtual coordinates.
        int vmx = (int) Math.round(toDesignX(mx));
        int vmy = (int) Math.round(toDesignY(my));

        gfx.pose().pushMatrix();
        gfx.pose().translate(width / 2f, height / 2f);
        gfx.pose().scale(scale, scale);
        gfx.pose().translate(-REFERENCE_WIDTH / 2f, -REFERENCE_HEIGHT / 2f);

        drawLimb(gfx);
        drawPieces(gfx, vmx, vmy);
        drawPanel(gfx);
        drawBanner(gfx);
        drawHint(gfx);

        // Widgets AFTER our fills so they render on top; children get virtual coords.
        super.extractRenderState(gfx, vmx, vmy, partial);

        gfx.pose().popMatrix();
    }

    private void drawLimb(GuiGraphicsExtractor gfx) {
        int x1 = centerX - LIMB_LEN / 2;
        int x2 = centerX + LIMB_LEN / 2;
        // Solid cross-section bar in the middle of the screen.
        gfx.fill(x1, centerY - 12, x2, centerY + 12, COL_LIMB);
        // Outline so the silhouette reads cleanly.
        gfx.fill(x1, centerY - 12, x2, centerY - 10, COL_BORDER);
        gfx.fill(x1, centerY + 10, x2, centerY + 12, COL_BORDER);
    }

    private void drawPieces(GuiGraphicsExtractor gfx, int mx, int my) {
        for (int i = 0; i < pieces.length; i++) {
            Piece p = pieces[i];
            if (p.extracted)
                continue;
            // Shard sticks out from its embed point along its angle; pulling lengthens it.
            double rad = Math.toRadians(p.angleDeg);
            double axisX = Math.cos(rad);
            double axisY = Math.sin(rad);
            // The 8 px base keeps an unpulled shard visible. At full extraction it reaches 48 px.
            float visibleLen = 8f + p.pulledDistance;
            int tipX = Math.round((float) (p.embedX + axisX * visibleLen));
            int tipY = Math.round((float) (p.embedY + axisY * visibleLen));
            int color = (i == heldIndex) ? COL_METAL_HELD : COL_METAL;
            drawThickLine(gfx, Math.round(p.embedX), Math.round(p.embedY), tipX, tipY, color);
            // Blood bead at the embed point.
            fillCircle(gfx, Math.round(p.embedX), Math.round(p.embedY), 3, COL_BLEED);
            // Cursor-grip indicator when held.
            if (i == heldIndex) {
                // The 0x33 alpha keeps the grip line translucent.
                drawThickLine(gfx, tipX, tipY, mx, my, 0x33A8791F);
            }
        }
    }

    // ===================== DRAWING HELPERS =====================
    private void drawPanel(GuiGraphicsExtractor gfx) {
        int pw = 170;
        int ph = 96;
        int px = 10;
        int py = centerY - ph / 2;
        // Alpha comes from COL_PANEL_BG_ALPHA and RGB from COL_PANEL, so panel opacity can be
        // tuned on its own.
        int bg = ((COL_PANEL_BG_ALPHA & 0xFF) << 24) | (COL_PANEL & 0x00FFFFFF);
        gfx.fill(px, py, px + pw, py + ph, bg);
        gfx.fill(px, py, px + pw, py + 2, COL_BORDER);
        gfx.fill(px, py + ph - 2, px + pw, py + ph, COL_BORDER);
        gfx.fill(px, py, px + 2, py + ph, COL_BORDER);
        gfx.fill(px + pw - 2, py, px + pw, py + ph, COL_BORDER);
        int tx = px + 10;
        int ty = py + 10;
        // 0. Title — names SPECIFICALLY which limb we're working on.
        MountLimb limb = MountLimb.values()[Math.floorMod(limbOrdinal, MountLimb.values().length)];
        gfx.text(font, "SHRAPNEL - " + limb.getDisplayName().getString().toUpperCase(Locale.ROOT), tx, ty,
                COL_ACCENT_STRONG, false);
        ty += 14;
        // 1. Piece count remaining.
        int remaining = remainingCount();
        gfx.text(font, "Pieces: " + remaining + " / " + pieces.length, tx, ty, COL_TEXT, false);
        ty += 12;
        // 2. Grip status.
        String gripLabel;
        int gripCol;
        if (heldIndex < 0) {
            gripLabel = "Not gripping";
            gripCol = COL_TEXT_DIM;
        } else if (panicTicks > 0) {
            gripLabel = "Careful!";
            gripCol = COL_WARN;
        } else {
            gripLabel = "Steady";
            gripCol = COL_ACCENT;
        }
        gfx.text(font, "Grip: " + gripLabel, tx, ty, gripCol, false);
        ty += 16;
        // 3. Pull-progress bar for the currently-held piece.
        if (heldIndex >= 0) {
            float frac = pieces[heldIndex].pulledDistance / PULL_DISTANCE_FOR_EXTRACTION;
            int barW = pw - 20;
            int barH = 6;
            gfx.fill(tx, ty, tx + barW, ty + barH, 0xFFECE5D6);
            // Math.min caps the bar at full width even if the fraction exceeds 1.
            gfx.fill(tx, ty, tx + Math.round(barW * Math.min(1f, frac)), ty + barH, COL_ACCENT);
        }
    }

    private void drawBanner(GuiGraphicsExtractor gfx) {
        String givenName = succeeded ? "That should be all of it..."
                : "Let's get this shrapnel out...";
        gfx.centeredText(font, givenName, centerX, 16, COL_TEXT);
        gfx.centeredText(font, "Grip a shard and pull it straight and slow along its line.",
                centerX, 28, COL_TEXT_DIM);
    }

    private void drawHint(GuiGraphicsExtractor gfx) {
        String hint = succeeded ? "All shrapnel removed."
                : (heldIndex < 0 ? "Click a shard to grip it"
                        : "Pull straight and slow!");
        gfx.centeredText(font, hint, centerX, (int) (REFERENCE_HEIGHT - 30), COL_TEXT_DIM);
        gfx.centeredText(font, "[Right-click or Esc to stop]",
                centerX, (int) (REFERENCE_HEIGHT - 18), 0xFF948C78);
    }

    private int remainingCount() {
        int n = 0;
        for (Piece p : pieces)
            if (!p.extracted)
                n++;
        return n;
    }

    @Override
    public void tick() {
        super.tick();
        if (panicTicks > 0)
            panicTicks--;
        // After success, show the "all clean" feedback for a moment, then close.
        if (closeCountdown > 0 && --closeCountdown == 0) {
            onClose();
        }
    }

    // ===================== INPUT =====================
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double vmx = toDesignX(event.x());
        double vmy = toDesignY(event.y());
        // Right-click closes before any grip handling. Left-click is always consumed, even when it
        // misses every shard.
        if (event.button() == 1) {
            // Right-click bails out.
            onClose();
            return true;
        }
        if (event.button() == 0) {
            mouseDown = true;
            // A grip is acquired only on press. Dragging after a miss or a violent slip does
            // nothing until the button is released and pressed again.
            if (heldIndex < 0 && !succeeded) {
                heldIndex = findNearestGrippable(vmx, vmy);
            }
            return true;
        }
        // Other buttons are forwarded in virtual coordinates to match the children's layout.
        return super.mouseClicked(new MouseButtonEvent(vmx, vmy, event.buttonInfo()), doubleClick);
    }

    /**
     * Returns the index of the nearest non-extracted piece within GRIP_RADIUS of
     * (mx, my), or -1 if none.
     */
    private int findNearestGrippable(double mx, double my) {
        int best = -1;
        // Starting at GRIP_RADIUS makes a piece exactly 14 px away grippable. Because of <=, the
        // later index wins a tie.
        double bestDist = GRIP_RADIUS;
        for (int i = 0; i < pieces.length; i++) {
            Piece p = pieces[i];
            if (p.extracted)
                continue;
            // Distance is measured to the embed point, not to the shard's tip.
            double d = Math.hypot(mx - p.embedX, my - p.embedY);
            if (d <= bestDist) {
                best = i;
                bestDist = d;
            }
        }
        return best;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        double vmx = toDesignX(event.x());
        double vmy = toDesignY(event.y());
        // Real-space pixel deltas -> virtual px per drag event.
        float scale = scaleFactor();
        // Deltas are divided by the same scale as positions, so the speed limits are in virtual px
        // and behave the same at every GUI scale.
        double vdx = dx / scale;
        double vdy = dy / scale;
        // Forwarded drags carry virtual position and virtual deltas.
        if (event.button() != 0 || heldIndex < 0 || succeeded)
            return super.mouseDragged(new MouseButtonEvent(vmx, vmy, event.buttonInfo()), vdx, vdy);
        Piece piece = pieces[heldIndex];

        // CHECK 1: drag-speed — anything violent slips.
        double speed = Math.hypot(vdx, vdy);
        if (speed > VIOLENT_SPEED) {
            // A violent drag costs double the setback (20 px) and also drops the grip, so the
            // player must release and click the shard again. Progress never goes below zero.
            piece.pulledDistance = Math.max(0f, piece.pulledDistance - (SLIP_SETBACK * 2));
            panicTicks = PANIC_JITTER_TICKS;
            playSlipSound();
            heldIndex = -1; // drop the grip — gotta re-anchor.
            return true;
        }

        // CHECK 2: pull direction vs the piece's anchor axis.
        // Vector from embed-point to current cursor.
        double vx = vmx - piece.embedX;
        double vy = vmy - piece.embedY;
        // Project onto the piece's outward axis.
        double rad = Math.toRadians(piece.angleDeg);
        double axisX = Math.cos(rad);
        double axisY = Math.sin(rad);
        // This is the dot product with the unit axis, giving the signed distance along the shard's
        // line. For example, at angle -90 the axis is (0, -1), so a cursor 30 px above the embed
        // point gives axial = 30.
        double axial = vx * axisX + vy * axisY;
        // Perpendicular drift from the axis (absolute).
        double lateral = Math.abs(vx * axisY - vy * axisX);
        boolean crooked = lateral > LATERAL_TOLERANCE;
        // Speeds between MAX_SAFE_SPEED and VIOLENT_SPEED land here. Anything above VIOLENT_SPEED
        // has already returned in the check above.
        boolean tooFast = speed > MAX_SAFE_SPEED;
        if (tooFast || crooked) {
            // An ordinary slip (too fast or off-axis) costs 10 px but keeps the grip. This is why
            // "Careful!" can show in the panel while still gripping.
            piece.pulledDistance = Math.max(0f, piece.pulledDistance - SLIP_SETBACK);
            panicTicks = PANIC_JITTER_TICKS;
            playSlipSound();
            return true;
        }

        // SAFE PULL — only forward motion counts. Going backwards is a no-op, no setback.
        double forward = vdx * axisX + vdy * axisY;
        float candidate = (float) Math.max(0, Math.min(PULL_DISTANCE_FOR_EXTRACTION,
                Math.min(axial, piece.pulledDistance + forward)));
        if (candidate > piece.pulledDistance)
            piece.pulledDistance = candidate;
        if (piece.pulledDistance >= PULL_DISTANCE_FOR_EXTRACTION) {
            // Reaching 40 extracts the piece within this same drag event.
            extractPiece(heldIndex);
        }
        return true;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        if (event.button() == 0) {
            mouseDown = false;
            // NO setback for releasing mid-pull — pause-friendly. Just release the grip.
            heldIndex = -1;
            return true;
        }
        return super
                .mouseReleased(new MouseButtonEvent(toDesignX(event.x()), toDesignY(event.y()), event.buttonInfo()));
    }

    private void extractPiece(int index) {
        pieces[index].extracted = true;
        // The grip is cleared so later drags cannot act on the extracted piece.
        heldIndex = -1;
        playPullSound();
        // Last piece out? We're done.
        if (remainingCount() == 0) {
            triggerSuccess();
        }
    }

    private void triggerSuccess() {
        succeeded = true;
        // At 20 ticks per second this is about 1.5 s.
        closeCountdown = 30; // ~1.5s of "all-clean" feedback before auto-close.
        // This runs only when the last piece comes out. After that, succeeded blocks further grips
        // and drags, so the packet goes out once per screen.
        ClientPacketDistributor.sendToServer(new RemoveShrapnelPacket(mountId, limbOrdinal));
        playCompleteSound();
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // 256 is GLFW's Escape key code.
        if (event.key() == 256) {
            onClose();
            return true;
        }
        return super.keyPressed(event);
    }

    // ===================== SCREEN CONTRACT =====================
    @Override
    public boolean isPauseScreen() {
        // Returning false stops this screen from pausing the game while it is open.
        return false;
    }
    // ===================== PIECE DATA =====================

    /**
     * One embedded shard. {@code embedX/Y} is the attachment point on the limb
     * (virtual px). {@code angleDeg} is the axis along which this shard points outward.
     * {@code pulledDistance} is how far the player has successfully drawn it outward
     * along that axis (0..PULL_DISTANCE_FOR_EXTRACTION).
     */
    private static final class Piece {
        final float embedX;
        final float embedY;
        final float angleDeg;
        float pulledDistance = 0f;
        boolean extracted = false;

        Piece(float embedX, float embedY, float angleDeg) {
            this.embedX = embedX;
            this.embedY = embedY;
            this.angleDeg = angleDeg;
        }
    }
    // ===================== DRAW PRIMITIVES =====================

    private static void fillCircle(GuiGraphicsExtractor gfx, int cx, int cy, int radius, int color) {
        if (radius <= 0)
            return;
        for (int y = -radius; y <= radius; y++) {
            // This is the half-width of the row at height y. The fill end is exclusive, hence +1
            // on the right edge.
            int dx = (int) Math.sqrt((double) radius * radius - (double) y * y);
            gfx.fill(cx - dx, cy + y, cx + dx + 1, cy + y + 1, color);
        }
    }

    /** Approximate a thick line with a stepped fill — fine for placeholder art. */
    private static void drawThickLine(GuiGraphicsExtractor gfx,
            int x1, int y1, int x2, int y2, int color) {
        int dx = x2 - x1;
        int dy = y2 - y1;
        // Stepping by the larger axis delta leaves no gaps between the 3x3 squares. A zero-length
        // line draws nothing.
        int steps = Math.max(Math.abs(dx), Math.abs(dy));
        if (steps == 0)
            return;
        float sx = (float) dx / steps;
        float sy = (float) dy / steps;
        float cx = x1;
        float cy = y1;
        for (int i = 0; i <= steps; i++) {
            gfx.fill((int) cx - 1, (int) cy - 1, (int) cx + 2, (int) cy + 2, color);
            cx += sx;
            cy += sy;
        }
    }

    private void playSlipSound() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null)
            return;
        mc.player.level().playLocalSound(
                mc.player.getX(), mc.player.getY(), mc.player.getZ(),
                SoundEvents.ITEM_BREAK.value(),
                SoundSource.PLAYERS, 0.4f,
                0.8f + (mc.player.getRandom().nextFloat() * 0.2f), false);
    }

    private void playPullSound() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null)
            return;
        mc.player.level().playLocalSound(
                mc.player.getX(), mc.player.getY(), mc.player.getZ(),
                SoundEvents.TRIDENT_HIT_GROUND,
                SoundSource.PLAYERS, 0.5f, 1.1f, false);
    }

    private void playCompleteSound() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null)
            return;
        mc.player.level().playLocalSound(
                mc.player.getX(), mc.player.getY(), mc.player.getZ(),
                SoundEvents.PLAYER_LEVELUP,
                SoundSource.PLAYERS, 0.7f, 1.3f, false);
    }
}
